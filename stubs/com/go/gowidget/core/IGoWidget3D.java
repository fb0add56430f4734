// Stand-in for the launcher's 3D widget interface: the calls the launcher makes on a widget.
package com.go.gowidget.core;

import android.os.Bundle;

import com.go.gl.view.GLView;

public interface IGoWidget3D {
	int getVersion();

	GLView getContentView();

	void setWidgetCallback(WidgetCallback callback);

	void onStart(Bundle savedState);

	void onStop();

	void onDelete();

	void onRemove();

	void onClearMemory();

	boolean onApplyTheme(Bundle themeContext);

	void onEnter();

	void onLeave();

	boolean onActivate(boolean directly, Bundle args);

	boolean onDeactivate(boolean directly, Bundle args);

	int getBackgroundAnimationType();

	void onEnableInvalidate();

	void onDisableInvalidate();

	GLView getKeepView();

	boolean isSupportDisableInvalidate();

	Object action(int resId, int arg1, boolean obj, Object... params);
}
