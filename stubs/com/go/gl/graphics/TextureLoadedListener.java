// Stand-in for the launcher's GL engine listener told when a texture is uploaded.
package com.go.gl.graphics;

public interface TextureLoadedListener {
	void onTextureLoaded(Texture texture);
}
