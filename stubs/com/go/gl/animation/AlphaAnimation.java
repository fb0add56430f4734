// Stand-in for the launcher's GL engine alpha animation.
package com.go.gl.animation;

import android.view.animation.Transformation;

public class AlphaAnimation extends Animation {

	private final float fromAlpha;
	private final float toAlpha;

	public AlphaAnimation(float fromAlpha, float toAlpha) {
		this.fromAlpha = fromAlpha;
		this.toAlpha = toAlpha;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		t.setAlpha(fromAlpha + (toAlpha - fromAlpha) * interpolatedTime);
	}
}
