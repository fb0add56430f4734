package com.elrilia.analysis3dmode;

public class MS3DMaterial {
	public String mName;
	/** The texture file name the material names. */
	public String mTexture;
}
