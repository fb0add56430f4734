package com.elrilia.analysis3dmode;

public class Keyframe {
	/** Seconds from the start of the animation. */
	public float mfTime;
	/** Rotation angles in radians, or a position. */
	public Vector3f mvParam = new Vector3f();
}
