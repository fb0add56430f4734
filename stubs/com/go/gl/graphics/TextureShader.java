// Stand-in for the launcher's GL engine texture shader: binds and takes its inputs, draws nothing.
package com.go.gl.graphics;

import java.nio.FloatBuffer;

public class TextureShader {

	private static final TextureShader SHADER = new TextureShader();

	public static TextureShader getShader(int mode) {
		return SHADER;
	}

	public boolean bind() {
		return true;
	}

	public void setMatrix(float[] matrix, int offset) {
	}

	public void setAlpha(float alpha) {
	}

	public void setPosition(FloatBuffer buffer, int size) {
	}

	public void setTexCoord(FloatBuffer buffer, int size) {
	}
}
