// Stand-in for the launcher's GL engine renderable.
package com.go.gl.graphics;

public interface Renderable {
	void run(long timeMillis, RenderContext context);
}
