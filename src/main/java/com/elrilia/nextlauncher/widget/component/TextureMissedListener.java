/*
 * The callback Ms3dModelHolder forwards when its model reports a missing texture.
 */
package com.elrilia.nextlauncher.widget.component;

public interface TextureMissedListener
{

	void onTextureMissed();
	
}
