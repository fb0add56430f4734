// Stand-in for the launcher's GL engine frame layout.
package com.go.gl.view;

import android.content.Context;
import android.util.AttributeSet;

public class GLFrameLayout extends GLView {

	public GLFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
