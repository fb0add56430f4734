/*
 * Forwards touch events and velocity queries to one VelocityTracker, obtained when the helper is
 * made. reset clears its samples.
 */
package com.elrilia.nextlauncher.widget.scroller;

import android.view.MotionEvent;
import android.view.VelocityTracker;

/**
 * Tracks the touch's speed, over Android's VelocityTracker.
 */
public class VelocityHelper {

    private final VelocityTracker tracker = VelocityTracker.obtain();

    public void reset() {
        tracker.clear();
    }

    public void addMovement(MotionEvent event) {
        tracker.addMovement(event);
    }

    /**
     * units sets the time base (1000 gives pixels per second). The getters return the values from
     * the last call.
     */
    public void computeVelocity(int units) {
        tracker.computeCurrentVelocity(units);
    }

    public float getXVelocity() {
        return tracker.getXVelocity();
    }

    public float getYVelocity() {
        return tracker.getYVelocity();
    }
}
