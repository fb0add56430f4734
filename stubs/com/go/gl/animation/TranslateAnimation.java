// Stand-in for the launcher's GL engine translate animation.
package com.go.gl.animation;

import android.view.animation.Transformation;

public class TranslateAnimation extends Animation {

	private final float fromX;
	private final float toX;
	private final float fromY;
	private final float toY;

	public TranslateAnimation(float fromX, float toX, float fromY, float toY) {
		this.fromX = fromX;
		this.toX = toX;
		this.fromY = fromY;
		this.toY = toY;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		t.getMatrix().setTranslate(fromX + (toX - fromX) * interpolatedTime, fromY + (toY - fromY) * interpolatedTime);
	}
}
