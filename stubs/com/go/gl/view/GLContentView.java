// Stand-in for the launcher's GL surface: a plain Android FrameLayout holding the GL views.
package com.go.gl.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class GLContentView extends FrameLayout {

	public GLContentView(Context context, boolean translucent) {
		super(context);
	}

	public void setOverlayedViewGroup(ViewGroup group) {
	}

	public void addContentView(GLView view, ViewGroup.LayoutParams params) {
		addView(view, params);
	}
}
