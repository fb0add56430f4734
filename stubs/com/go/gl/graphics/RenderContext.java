// Stand-in for the launcher's GL engine render context.
package com.go.gl.graphics;

public class RenderContext {
	public Object shader;
	public Texture texture;
	public float[] matrix;
	public float alpha;

	public static RenderContext acquire() {
		return new RenderContext();
	}
}
