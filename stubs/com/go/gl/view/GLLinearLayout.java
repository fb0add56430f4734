// Stand-in for the launcher's GL engine linear layout.
package com.go.gl.view;

import android.content.Context;
import android.util.AttributeSet;

public class GLLinearLayout extends GLView {

	public GLLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
