/*
 * Holds one group's triangle indexes, handing out the array it was given.
 */
package com.elrilia.analysis3dmode;

public class MS3DGroup {
	private int[] mpTriangleIndicies;

	MS3DGroup(int[] triangleIndicies) {
		mpTriangleIndicies = triangleIndicies;
	}

	public int getTriangleCount() {
		return mpTriangleIndicies.length;
	}

	public int[] getTriangleIndicies() {
		return mpTriangleIndicies;
	}
}
