// Stand-in for the launcher's GL engine bitmap recycler.
package com.go.gl.graphics;

import android.graphics.Bitmap;

public class BitmapRecycler {

	public static void recycleBitmapDeferred(Bitmap bitmap) {
		if (bitmap != null) {
			bitmap.recycle();
		}
	}
}
