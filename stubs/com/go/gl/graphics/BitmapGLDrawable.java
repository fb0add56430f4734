// Stand-in for the launcher's GL engine bitmap drawable.
package com.go.gl.graphics;

import android.graphics.drawable.BitmapDrawable;

public class BitmapGLDrawable extends BitmapDrawable {

	public BitmapGLDrawable(BitmapDrawable drawable) {
		super(drawable.getBitmap());
	}

	public void draw(GLCanvas canvas) {
		draw(canvas.getCanvas());
	}
}
