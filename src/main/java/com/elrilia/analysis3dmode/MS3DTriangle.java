/*
 * Holds a triangle's three vertex indexes and its per-corner texture coordinates. The getters
 * return the live arrays that the loader fills.
 */
package com.elrilia.analysis3dmode;

public class MS3DTriangle {
	private int[] mpVertexIndicies = new int[3];
	private float[] mpS = new float[3];
	private float[] mpT = new float[3];

	public int[] getVertexIndicies() {
		return mpVertexIndicies;
	}

	/** Texture coordinates of the three corners. */
	public float[] getS() {
		return mpS;
	}

	public float[] getT() {
		return mpT;
	}
}
