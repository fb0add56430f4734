/*
 * The callback Ms3dModelHolder fires when the model's continuous animation ends.
 */
package com.elrilia.nextlauncher.widget.component;

public interface AnimationEndListener {

	void onAnimationEnd();

}
