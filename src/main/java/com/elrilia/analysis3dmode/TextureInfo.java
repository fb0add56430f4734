/*
 * Holds a texture id, its reference count and a bitmap; the id starts invalid.
 */
package com.elrilia.analysis3dmode;

import android.graphics.Bitmap;

public class TextureInfo {
	public static final int INVALID_TEXTURE = -1;
	// tex id
	public int mTexID = INVALID_TEXTURE;
	// reference count
	public int mReferCount = 0;

	public Bitmap bitmap = null;
}
