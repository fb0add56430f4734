package com.elrilia.nextlauncher.widget.scroller;

import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * A scroll position along one axis, moved by touch deltas or by a timed animation from startPos
 * to finalPos. The container calls computeScrollOffset once a drawn frame to step the animation.
 */
public abstract class ScrollerBase {

    public static final Interpolator DEFAULT_INTERPOLATOR = new DecelerateInterpolator(1.5f);
    /** Used to bounce back at the edges. */
    public static final Interpolator SETTLE_INTERPOLATOR = new DecelerateInterpolator(2.5f);

    /** 0 at rest, 1 animating, 2 moved by the touch. */
    protected int state;
    protected int orientation;
    protected int scrollPos;
    protected int startPos;
    protected int finalPos;
    protected int distance;
    protected int targetScroll;
    private long startTime;
    private int duration;

    public void setOrientation(int o) {
        orientation = o;
    }

    public void setTargetScroll(int scroll) {
        targetScroll = scroll;
    }

    /**
     * Starts an animation from start over delta pixels.
     */
    protected void startScroll(int start, int delta, int duration) {
        startPos = start;
        distance = delta;
        finalPos = start + delta;
        this.duration = Math.max(1, duration);
        startTime = AnimationUtils.currentAnimationTimeMillis();
        state = 1;
        onRedraw();
    }

    /**
     * A touch starts moving the position.
     */
    protected void prepareScroll() {
        state = 2;
    }

    /** True unless an animation is running. */
    public boolean isFinished() {
        return state != 1;
    }

    /** True unless the touch holds the position: the scroller itself moves it. */
    public boolean isActive() {
        return state != 2;
    }

    /** The running animation's mean speed in pixels a second, 0 when none runs. */
    public float getVelocity() {
        return state == 1 ? distance * 1000f / duration : 0;
    }

    /**
     * Steps the running animation to the current time, the last step ending it. Returns false
     * when no animation runs.
     */
    public boolean computeScrollOffset() {
        if (state != 1) {
            return false;
        }
        float t = (AnimationUtils.currentAnimationTimeMillis() - startTime) / (float) duration;
        if (t >= 1) {
            finishAnimation();
        } else {
            updateAnimation(t);
        }
        return true;
    }

    /** Ends the animation; subclasses then apply its end. */
    public void finishAnimation() {
        state = 0;
    }

    public abstract boolean onTouchEvent(MotionEvent event, int action);

    protected abstract void scrollDelta(int delta);

    /** Applies the animation at t, from 0 to 1. */
    protected abstract void updateAnimation(float t);

    protected abstract void onRedraw();
}
