// Stand-in for the launcher's GL engine bitmap texture. Its first bind counts as the upload.
package com.go.gl.graphics;

import android.graphics.Bitmap;

public class BitmapTexture extends Texture {

	private Bitmap bitmap;
	private boolean loaded;
	private TextureLoadedListener loadedListener;

	private BitmapTexture(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public static BitmapTexture createSharedTexture(Bitmap bitmap) {
		return bitmap == null ? null : new BitmapTexture(bitmap);
	}

	public void register() {
	}

	public void unregister() {
	}

	public void resetBitmap() {
		bitmap = null;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setLoadedListener(TextureLoadedListener listener) {
		loadedListener = listener;
	}

	@Override
	public boolean bind() {
		if (!loaded) {
			loaded = true;
			if (loadedListener != null) {
				loadedListener.onTextureLoaded(this);
			}
		}
		return true;
	}
}
