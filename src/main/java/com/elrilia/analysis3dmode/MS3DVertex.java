package com.elrilia.analysis3dmode;

public class MS3DVertex {
	private Vector3f mvLocation = new Vector3f();
	private int mBoneID;
	/** The location in the current animation frame. */
	public Vector3f mvTransformedLocation = new Vector3f();
	/** Up to three more bones and their weights in percent, from the vertex-extra section; else null. */
	public byte[] mpBoneIndexes;
	public byte[] mpWeights;

	MS3DVertex(float x, float y, float z, int boneID) {
		mvLocation.set(x, y, z);
		mvTransformedLocation.set(mvLocation);
		mBoneID = boneID;
	}

	public Vector3f getLocation() {
		return mvLocation;
	}

	/** -1 when the vertex is bound to no joint. */
	public int getBoneID() {
		return mBoneID;
	}
}
