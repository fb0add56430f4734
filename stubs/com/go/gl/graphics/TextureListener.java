// Stand-in for the launcher's GL engine texture listener, told when the GL context loses its textures.
package com.go.gl.graphics;

public interface TextureListener {
	void onTextureInvalidate();
}
