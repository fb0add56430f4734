/*
 * Exercises PageScroller on a plain group of three 100-pixel pages. It covers rounding a scroll
 * position to a page, halved drag past either edge with a limit near half a page, settling back
 * after a release past an edge, and overshoot tension between table levels. It also covers
 * swapping in a WrapScroller that keeps the scroll state and wraps past the last page. The
 * constructor adds the views, calls initScreens, then measures and lays out, so the page width is
 * known before any test reads the scroller.
 */
package com.elrilia.nextlauncher.widget.scroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PageScrollerTest {

    /** Three pages of 100 x 100 in a plain (not circular) group. */
    final WeatherDetailScrollGroup group = new WeatherDetailScrollGroup(RuntimeEnvironment.getApplication(), null);
    final PageScroller scroller;

    public PageScrollerTest() {
        for (int i = 0; i < 3; i++) {
            group.addView(new View(RuntimeEnvironment.getApplication()));
        }
        group.initScreens();
        group.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        // The 100 x 100 layout puts page n at scroll n * 100.
        group.layout(0, 0, 100, 100);
        scroller = group.getScroller();
    }

    @Test
    public void scrollPositionRoundsToTheNearestPage() {
        // 149 is 1.49 pages and rounds to 1, while 150 is 1.5 and rounds up to 2.
        assertEquals(1, scroller.pageForScroll(149));
        assertEquals(2, scroller.pageForScroll(150));
    }

    @Test
    public void dragPastTheEdgesIsHalvedAndStopsHalfAPageOut() {
        // From 0, a drag of -40 past the left edge counts half, -20. A further -100 would reach
        // -70 but stops at -50, half a page out, and the group's own scroll follows.
        scroller.scrollDelta(-40);
        assertEquals(-20, scroller.scrollPos);
        scroller.scrollDelta(-100);
        assertEquals(-50, scroller.scrollPos);
        assertEquals(-50, group.getScrollX());

        // Two large pushes right end at 249, one short of half a page past the last page at 200.
        scroller.scrollDelta(400);
        scroller.scrollDelta(400);
        assertEquals(249, scroller.scrollPos);
    }

    @Test
    public void releasePastAnEdgeSettlesBackOntoTheEdgePage() {
        long t = SystemClock.uptimeMillis();
        // Down at 50, a 40-pixel move right past the left edge, then release at the same spot 500
        // ms later.
        scroller.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0), MotionEvent.ACTION_DOWN);
        scroller.onTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 90, 50, 0), MotionEvent.ACTION_MOVE);
        scroller.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 90, 50, 0), MotionEvent.ACTION_UP);

        // A release outside the pages uses the settle curve back to page 0; finishAnimation jumps
        // to the end so the scroll can be checked at once.
        assertSame(ScrollerBase.SETTLE_INTERPOLATOR, scroller.interpolator);
        assertEquals(0, scroller.getTargetPage());
        scroller.finishAnimation();
        assertEquals(0, group.getScrollX());
    }

    @Test
    public void overshootLevelsBetweenTableEntriesInterpolateTheTension() {
        // Level 7 falls 0.4 of the way between the two tensions written out below, so the tension
        // is blended linearly. The expected value is the overshoot curve t * t * ((T + 1) * t + T)
        // + 1 with t = x - 1, taken at x = 0.5.
        scroller.updateOvershoot(7);
        float tension = 1.1652954f + 0.4f * (1.7015402f - 1.1652954f);
        float t = 0.5f - 1;
        assertEquals(t * t * ((tension + 1) * t + tension) + 1, scroller.interpolator.getInterpolation(0.5f), 0.0001f);
    }

    @Test
    public void attachingAWrapScrollerKeepsTheStateWrapsPastTheLastPageAndIsSwappedOnlyForAPlainOne() {
        // Snap duration 300 and a finished scroll to page 2 leave the scroll at 200, which the
        // wrap scroller must carry over.
        scroller.setSnapDuration(300);
        scroller.scrollToPage(2, 300, null);
        scroller.finishAnimation();

        // Replaces the group's scroller with a WrapScroller that starts from the current one's
        // state.
        PageScroller.attachScroller(group, true);
        PageScroller wrap = group.getScroller();
        assertTrue(wrap instanceof WrapScroller);
        assertEquals(2, wrap.getTargetPage());
        assertEquals(3, wrap.pageCount);
        assertEquals(300, wrap.snapDuration);
        assertEquals(200, group.getScrollX());

        // Page 3 is one past the last of three, so the wrap scroller lands on page 0 at scroll 0.
        group.gotoScreen(3);
        wrap.finishAnimation();
        assertEquals(0, wrap.getTargetPage());
        assertEquals(0, group.getScrollX());

        // Attaching a wrap scroller again keeps the same object; asking for a plain one swaps it
        // out.
        PageScroller.attachScroller(group, true);
        assertSame(wrap, group.getScroller());
        PageScroller.attachScroller(group, false);
        assertFalse(group.getScroller() instanceof WrapScroller);
    }
}
