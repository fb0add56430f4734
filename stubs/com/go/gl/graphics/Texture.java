// Stand-in for the launcher's GL engine texture.
package com.go.gl.graphics;

public abstract class Texture {
	public abstract boolean bind();
}
