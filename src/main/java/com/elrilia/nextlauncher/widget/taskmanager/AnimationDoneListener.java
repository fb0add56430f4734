/*
 * Callback that IconAnimator calls when its icon fade-out animation finishes.
 */
package com.elrilia.nextlauncher.widget.taskmanager;

public interface AnimationDoneListener {

	void onAnimationDone();
	
}
