// Stand-in for the launcher's GL engine animation: an Android view animation whose listener is
// told with this class.
package com.go.gl.animation;

public abstract class Animation extends android.view.animation.Animation {

	public void setAnimationListener(final AnimationListener listener) {
		setAnimationListener(listener == null ? null : new android.view.animation.Animation.AnimationListener() {
			@Override
			public void onAnimationStart(android.view.animation.Animation animation) {
				listener.onAnimationStart(Animation.this);
			}

			@Override
			public void onAnimationEnd(android.view.animation.Animation animation) {
				listener.onAnimationEnd(Animation.this);
			}

			@Override
			public void onAnimationRepeat(android.view.animation.Animation animation) {
				listener.onAnimationRepeat(Animation.this);
			}
		});
	}

	public interface AnimationListener {
		void onAnimationStart(Animation animation);

		void onAnimationEnd(Animation animation);

		void onAnimationRepeat(Animation animation);
	}
}
