package com.elrilia.analysis3dmode;

public class Joint {
	public String mName;
	/** Index of the parent joint, -1 for a root. */
	public int mParentId = -1;
	/** Bind pose relative to the parent, and its product with the parents' poses. */
	public Matrix4f mMatJointRelative = new Matrix4f();
	public Matrix4f mMatJointAbsolute = new Matrix4f();
	/** Pose in the current animation frame. */
	public Matrix4f mMatGlobal = new Matrix4f();
	public int mNumRotationKeyframes;
	public int mNumTranslationKeyframes;
	public Keyframe[] mpRotationKeyframes;
	public Keyframe[] mpTranslationKeyframes;
}
