// Stand-in for the launcher's GL canvas: wraps the Android canvas. Transforms, depth and culling
// are no-ops, renderables run at once, and only the alpha is kept.
package com.go.gl.graphics;

import android.graphics.Canvas;

import java.util.ArrayDeque;

public class GLCanvas {

	private final Canvas canvas;
	private final ArrayDeque<Integer> savedAlpha = new ArrayDeque<Integer>();
	private int alpha = 255;

	public GLCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	public Canvas getCanvas() {
		return canvas;
	}

	public void save() {
		savedAlpha.push(alpha);
	}

	public void restore() {
		alpha = savedAlpha.pop();
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public int getAlpha() {
		return alpha;
	}

	public void translate(float x, float y) {
	}

	public void translate(float x, float y, float z) {
	}

	public void scale(float x, float y, float z) {
	}

	public void rotateAxisAngle(float angle, float x, float y, float z) {
	}

	public void clearBuffer(boolean color, boolean depth, boolean stencil) {
	}

	public void setDepthEnable(boolean enable) {
	}

	public void setCullFaceEnabled(boolean enable) {
	}

	public void getFinalMatrix(RenderContext context) {
		context.matrix = new float[16];
		android.opengl.Matrix.setIdentityM(context.matrix, 0);
	}

	public void addRenderable(Renderable renderable, RenderContext context) {
		renderable.run(System.currentTimeMillis(), context);
	}
}
