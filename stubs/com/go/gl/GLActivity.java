// Stand-in for the launcher's GL activity: holds the GL content view and cleans its views up.
package com.go.gl;

import android.app.Activity;

import com.go.gl.view.GLContentView;
import com.go.gl.view.GLView;

public class GLActivity extends Activity {

	private GLContentView surfaceView;

	public void setSurfaceView(GLContentView view, boolean translucent) {
		surfaceView = view;
	}

	@Override
	protected void onDestroy() {
		if (surfaceView != null) {
			for (int i = 0; i < surfaceView.getChildCount(); i++) {
				((GLView) surfaceView.getChildAt(i)).cleanup();
			}
		}
		super.onDestroy();
	}
}
