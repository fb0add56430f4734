package com.elrilia.analysis3dmode;

/**
 * The file header: "MS3D000000" and the format version, 4.
 */
public class MS3DHeader {
	public String mId;
	public int mVersion;
}
