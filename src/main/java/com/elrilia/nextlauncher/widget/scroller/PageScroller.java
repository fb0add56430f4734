/*
 * Moves a ScrollContainer page by page, along x when orientation is 0 and along y otherwise, and
 * keeps the offset in scrollPos. Touch moves shift scrollPos directly; past either end the
 * movement is halved and clamped. On release, a fling or the nearest-page rule picks a page, and a
 * ScrollerBase animation carries scrollPos there through updateAnimation. Every position change
 * passes through applyScroll, which scrolls the container by the difference and reports scroll and
 * page changes. Geometry is derived in a chain, resetScroll to setPageCount to setOffset, and each
 * step forces the next to recompute. attachScroller swaps between this class and WrapScroller and
 * copies state across.
 */
package com.elrilia.nextlauncher.widget.scroller;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;

public class PageScroller extends ScrollerBase {

    protected int currentPage;
    protected int pageCount;
    protected int pageWidth; // view width
    protected int pageHeight; // view height
    protected int scrollRange; // scrollable range
    protected int totalScroll; // total size of all pages
    protected int minScroll; // minimum scroll
    protected int maxScroll; // maximum scroll
    /**
     * Left at 0 when the span is empty, so nothing divides by zero.
     */
    protected float scrollFactor; // reciprocal of the min-max span
    protected float pageFactor;

    protected int lastPosition; // last touch position (x or y)
    /**
     * Holds the position before the latest applyScroll, which is handed to onScrollChanged as the
     * old value.
     */
    protected int lastScroll;

    /**
     * Holds the page under the finger at ACTION_DOWN, so a fling snaps to that page's neighbour
     * rather than to the page shown at release.
     */
    protected int pageOnDown;
    protected int eventX;
    protected int eventY;
    protected int downX;
    protected int downY;
    protected int downPosition; // starting position in pixels
    protected int downScrollPos;
    protected int velocity; // starting velocity

    protected int pageSize; // view size (in scroll direction)
    protected float invTotal;
    /**
     * setPageCount briefly sets this to -1 so that setOffset never sees an unchanged value and
     * always recomputes the bounds.
     */
    protected float dragRatio = 0.5f; // ratio from outside range (0-0.5)
    protected int snapDuration = 1000; // time taken to snap, in ms
    protected int settleDuration = 500; // time taken to bounce back at the edges, in ms
    /**
     * scrollToPage keeps this within 0..pageCount-1, and setOffset uses it to place the scroll
     * again after geometry changes.
     */
    protected int targetPage;

    protected Interpolator interpolator; // current interpolator
    protected Interpolator defaultInterpolator;

    protected boolean wrapEnabled;
    protected boolean animating;
    boolean fadeEnabled = true;
    boolean overshootEnabled = true;
    /**
     * A value of 0 or less means the default interpolator; any higher value up to maxOvershoot
     * selects an OvershootInterpolator.
     */
    protected int overshootLevel;
    protected int maxOvershoot = 49;
    protected boolean overshooting;

    protected ScrollContainer container;
    protected VelocityHelper velocityHelper;

    protected Drawable backgroundDrawable;
    protected Bitmap backgroundBitmap;
    protected Paint paint;
    protected int drawableWidth;
    protected int drawableHeight;
    protected int verticalOffset;
    protected int drawableY;

    public PageScroller(ScrollContainer container) {
        this(container, null);
    }

    public PageScroller(ScrollContainer container, VelocityHelper velocityHelper) {
        assert container != null;
        pageCount = 1; // prevent divide by 0
        pageSize = 1; // prevent divide by 0
        defaultInterpolator = ScrollerBase.DEFAULT_INTERPOLATOR;
        interpolator = defaultInterpolator;
        this.container = container;
        this.velocityHelper = velocityHelper == null ? new VelocityHelper() : velocityHelper;
    }

    public void setViewSize(int w, int h) {
        // Ending any animation first lets it land on its target with the old geometry before the
        // sizes change.
        finishAnimation();
        if (pageWidth != w || pageHeight != h) {
            if (w > 0 && h > 0) { // just in case
                pageWidth = w;
                pageHeight = h;
                centerDrawable();
                resetScroll();
            }
        }
    }

    @Override
    public void setOrientation(int o) {
        finishAnimation();
        if (o != orientation) {
            scrollPos = 0;
            // Clears the offset on the axis being left, so orientation 0 zeroes y and any other
            // value zeroes x; resetScroll then zeroes the new axis.
            if (o == 0) {
                container.scrollBy(0, -container.getScrollY());
            } else {
                container.scrollBy(-container.getScrollX(), 0);
            }
            orientation = o;
            resetScroll();
        }
    }

    protected void resetScroll() {
        scrollPos = 0;
        if (orientation == 0) {
            pageSize = pageWidth;
            container.scrollBy(-container.getScrollX(), 0);
        } else {
            pageSize = pageHeight;
            container.scrollBy(0, -container.getScrollY());
        }
        // Setting pageCount to -1 makes setPageCount see a change even for the same count, so the
        // ranges are rebuilt for the new pageSize.
        int pc = pageCount;
        pageCount = -1;
        setPageCount(pc);
    }

    public void setPageCount(int count) {
        finishAnimation();
        if (pageCount != count && count > 0) {
            pageCount = count;
            pageFactor = pageCount > 0 ? 1f / pageCount : 0;
            // Example: pageSize 480 and 5 pages give scrollRange 1920, which is the offset of the
            // last page, and totalScroll 2400. Counts of 0 or less are ignored.
            scrollRange = pageSize * (pageCount - 1);
            totalScroll = pageSize * pageCount;
            invTotal = totalScroll > 0 ? 1f / totalScroll : 0;
            float ratio = dragRatio;
            dragRatio = -1;
            setOffset(ratio);
        }
    }

    public void setOffset(float percent) {
        finishAnimation();
        // dragRatio is clamped to 0..0.5, and each bound is further capped at half a page.
        // Example: pageSize 480, scrollRange 1920 and percent 0.5 give minScroll -240 and
        // maxScroll 2159, one pixel short of halfway past the last page.
        if (dragRatio != percent) {
            dragRatio = Math.max(0, Math.min(percent, 0.5f));
            minScroll = Math.max(-(int) (pageSize * percent), -pageSize / 2);
            maxScroll = Math.min(scrollRange + (int) (pageSize * percent), scrollRange + pageSize / 2 - 1);
            maxScroll = Math.max(minScroll, maxScroll);
            scrollFactor = maxScroll > minScroll ? 1f / (maxScroll - minScroll) : 0;
            // Jumps without animation to the target page's offset under the new geometry.
            applyScroll(getTargetPage() * pageSize);
        }
    }

    protected void applyScroll(int pos) {
        lastScroll = scrollPos;
        scrollPos = pos;
        if (scrollPos != lastScroll) {
            if (orientation == 0) {
                container.scrollBy(scrollPos - lastScroll, 0);
            } else {
                container.scrollBy(0, scrollPos - lastScroll);
            }
            container.onScrollChanged(scrollPos, lastScroll);
            int page = currentPage;
            // currentPage is the page nearest the offset, so it changes once the scroll passes a
            // page's midpoint.
            currentPage = pageForScroll(scrollPos);
            if (currentPage != page) {
                container.onCurrentPageChanged(currentPage, page);
            }
        }
    }

    public void setInterpolator(Interpolator t) {
        // A null interpolator falls back to DEFAULT_INTERPOLATOR. The result also becomes the
        // default used by later snaps, which is how updateOvershoot takes effect.
        interpolator = t == null ? ScrollerBase.DEFAULT_INTERPOLATOR : t;
        defaultInterpolator = interpolator;
    }

    public void setSnapDuration(int duration) {
        snapDuration = Math.max(1, duration);
    }

    protected void snapTo(int page, int duration) {
        Interpolator transition = defaultInterpolator;
        // Going past either end, by requested page or by current offset, replaces the requested
        // duration and interpolator with the settle ones. A scrollPos equal to scrollRange,
        // resting on the last page, also takes the second branch.
        if (scrollPos < 0 || page < 0) {
            page = 0;
            duration = settleDuration;
            transition = SETTLE_INTERPOLATOR;
        } else if (scrollPos >= scrollRange || page >= pageCount) {
            page = pageCount - 1;
            duration = settleDuration;
            transition = SETTLE_INTERPOLATOR;
        }
        scrollToPage(page, duration, transition);
    }

    protected int clampPage(int page) {
        return Math.max(0, Math.min(page, pageCount - 1));
    }

    protected void scrollToPage(int page, int duration, Interpolator transition) {
        interpolator = transition == null ? ScrollerBase.DEFAULT_INTERPOLATOR : transition;
        targetPage = clampPage(page);
        int delta = targetPage * pageSize - scrollPos;
        // With no distance and no velocity there is nothing to animate, so the state goes straight
        // to 0 and the page is reported at once.
        if (delta == 0 && getVelocity() == 0) {
            state = 0;
            container.onPageChanged(getTargetPage());
        } else {
            // A fling velocity can only shorten the duration, and it is consumed here so the next
            // snap starts without it; settle bounces keep their fixed length.
            if (velocity != 0 && interpolator != SETTLE_INTERPOLATOR) {
                duration = Math.min(duration, computeDuration(delta, velocity));
                velocity = 0;
            }
            startScroll(scrollPos, delta, duration);
            container.onAnimationStart();
            container.postInvalidate();
        }
    }

    public final Interpolator getDefaultInterpolator() {
        return defaultInterpolator;
    }

    public final int getViewWidth() {
        return pageWidth;
    }

    public final int getViewHeight() {
        return pageHeight;
    }

    public final int getPageSize() {
        return pageSize;
    }

    public int getTargetPage() {
        return targetPage;
    }

    /**
     * Positive while the offset is short of currentPage's offset, negative once it is past, and 0
     * when resting on it.
     */
    public final int getRemainingDistance() {
        return currentPage * pageSize - scrollPos;
    }

    protected int pageForScroll(int scroll) {
        // Rounds to the nearest page. Example: with pageSize 480, scroll 239 gives 479/480 = 0 and
        // scroll 240 gives 1. Negative offsets down to -240 also give 0, because integer division
        // truncates toward zero.
        return (pageSize / 2 + (scroll)) / pageSize;
    }

    public boolean isAnimating() {
        return animating;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event, int action) {
        eventX = (int) event.getX();
        eventY = (int) event.getY();
        // Only the coordinate on the scroll axis counts. d is the previous position minus the new
        // one, so moving the finger left or up by 10 gives d = 10 and scrolls forward.
        int c = orientation == 0 ? eventX : eventY;
        int d = lastPosition - c;
        lastPosition = c;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                velocityHelper.reset();
                velocityHelper.addMovement(event);
                downPosition = lastPosition;
                downX = eventX;
                downY = eventY;
                downScrollPos = scrollPos;
                pageOnDown = currentPage;
                if (state == 1) {
                    container.onTouchDown();
                }
                if (state != 0) {
                    state = 2;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                velocityHelper.addMovement(event);
                scrollDelta(d);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                velocityHelper.addMovement(event);
                // The velocity is read along the scroll axis after computeVelocity(1000).
                velocityHelper.computeVelocity(1000);
                velocity = (int) (orientation == 0 ? velocityHelper.getXVelocity() : velocityHelper
                        .getYVelocity());
                // A move toward increasing x or y with speed over 500, matching the finger's net
                // travel since down, goes to the page before pageOnDown. The mirror case goes to
                // the page after. Anything else snaps to the nearest page.
                if (velocity > 500 && downPosition < c) {
                    snapTo(pageOnDown - 1, snapDuration);
                } else if (velocity < -500 && downPosition > c) {
                    snapTo(pageOnDown + 1, snapDuration);
                } else {
                    // The fixed 500 feeds computeDuration in scrollToPage, so a slow release still
                    // caps the snap time. Example: a linear interpolator and 240 px to go give
                    // 240*1000/500 = 480 ms, under the 1000 ms default.
                    velocity = 500;
                    snapTo(pageForScroll(scrollPos), snapDuration);
                }
                break;
            default:
                return false;
        }
        return true;
    }

    protected int constrainDelta(int delta) {
        // Past the ends, the page moves half as far as the finger, and the result is clamped so
        // scrollPos stays within minScroll..maxScroll. Example: scrollPos -230 and delta -40 give
        // d = -20, which is clamped to -10 with minScroll -240.
        final int d = delta / 2;
        return Math.max(minScroll - scrollPos, Math.min(d, maxScroll - scrollPos));
    }

    @Override
    protected void scrollDelta(int delta) {
        int pos = scrollPos + delta;
        // Resistance applies only when the new offset falls outside 0..scrollRange-1, so a move
        // landing exactly on scrollRange is also halved.
        if (pos < 0 || pos >= scrollRange) {
            delta = constrainDelta(delta);
        }
        if (delta != 0) {
            // The first movement from idle prepares the scroller and reports onScrollStart before
            // the offset changes.
            if (state == 0) {
                prepareScroll();
                container.onScrollStart();
            }
            applyScroll(scrollPos + delta);
        }
    }

    @Override
    protected void updateAnimation(float f) {
        f = interpolator.getInterpolation(f);
        // Once finished, the exact finalPos is used so rounding cannot drift. With an overshoot
        // interpolator the fraction can exceed 1, which is what overshooting records.
        final int s = isFinished() ? finalPos : startPos + Math.round(distance * f);
        overshooting = !isFinished() && f > 1;
        applyScroll(s);
        if (isActive()) {
            container.onPageChanged(getTargetPage());
        }
        container.postInvalidate();
    }

    @Override
    protected void onRedraw() {
        container.postInvalidate();
    }

    @Override
    public void finishAnimation() {
        // Only state 1 is finished here; updateAnimation(1) then applies the end position.
        if (state == 1) {
            super.finishAnimation();
            updateAnimation(1);
        }
    }

    public void setBackground(Drawable d) {
        backgroundDrawable = d;
        backgroundBitmap = null;
        if (backgroundDrawable != null) {
            drawableWidth = backgroundDrawable.getIntrinsicWidth();
            drawableHeight = backgroundDrawable.getIntrinsicHeight();
            backgroundDrawable.setBounds(0, 0, drawableWidth, drawableHeight);
            centerDrawable();

            // Only BitmapDrawable backgrounds keep a direct bitmap; any other drawable leaves
            // backgroundBitmap null.
            if (backgroundDrawable instanceof BitmapDrawable) {
                backgroundBitmap = ((BitmapDrawable) backgroundDrawable).getBitmap();
            }
        }
    }

    public void setFadeEnabled(Boolean fadeEnabled) {
        this.fadeEnabled = fadeEnabled;
    }

    protected void centerDrawable() {
        // Example: drawableHeight 800, pageHeight 600 and verticalOffset 0 give drawableY 100,
        // which is half the extra height.
        drawableY = (verticalOffset + drawableHeight - pageHeight) / 2;
    }

    public void updateOvershoot(int overshoot) {
        // A value equal to maxOvershoot is applied even when overshootEnabled is false, so
        // setMaxOvershoot always takes effect. Values above the maximum are cut down to it.
        if (overshootEnabled || overshoot == maxOvershoot) {
            overshoot = Math.min(overshoot, maxOvershoot);
            if (overshootLevel != overshoot) {
                overshootLevel = overshoot;
                if (overshoot <= 0) {
                    setInterpolator(DEFAULT_INTERPOLATOR);
                } else {
                    setInterpolator(new OvershootInterpolator(getOvershootFactor(overshoot)));
                }
            }
        }
    }

    public void setMaxOvershoot(int overshoot) {
        // Clamped to 0..49, the range the factor table covers.
        maxOvershoot = Math.max(0, Math.min(overshoot, 49));
        updateOvershoot(maxOvershoot);
    }

    public void setWrapEnabled(boolean enable) {
        wrapEnabled = enable;
    }

    void release() {
    }

    public int getCurrentPage() {
        int p = currentPage;
        // Example: pageSize 480 and scrollPos 300 give currentPage 1 and remaining 180, so page 0
        // is returned, since it still fills most of the view. -1 means the result falls outside
        // 0..pageCount-1.
        if (getRemainingDistance() > 0) {
            p--;
        }
        return p < 0 || p >= pageCount ? -1 : p;
    }

    public int getNextPage() {
        int p = -1;
        int c = currentPage;
        final int r = getRemainingDistance();
        // Between pages, this returns the other page in view: currentPage while the offset is
        // short of it, and currentPage+1 once past it. It returns -1 when resting on a page or
        // when out of range. Example: scrollPos 300 with pageSize 480 returns 1.
        if (r != 0) {
            if (r < 0) {
                c++;
            }
            if (c >= 0 && c < pageCount) {
                p = c;
            }
        }
        return p;
    }

    protected int computeDuration(int deltaPixels, int velocity) {
        // Sampling the interpolator at a tiny step and scaling back estimates its starting slope,
        // so the initial speed matches velocity taken as pixels per second. Example: a linear
        // interpolator, 480 px and velocity 2400 give 200 ms. Callers pass a non-zero velocity.
        return (int) Math.abs(interpolator.getInterpolation(0.000001f) * 1000000 * deltaPixels * 1000 / velocity);
    }

    public static void attachScroller(ScrollContainer container, boolean wrap) {
        if (container != null) {
            PageScroller old = container.getScroller();
            // A new scroller is made only when none is attached or when the attached one's wrap
            // kind differs from the request; the old state is copied before the old scroller is
            // released.
            if (old == null || (old instanceof WrapScroller) != wrap) {
                PageScroller s = wrap ? new WrapScroller(container) : new PageScroller(container);
                container.setScroller(s);
                if (old != null) {
                    copyState(old, s);
                    old.release();
                }
            }
        }
    }

    private static void copyState(PageScroller src, PageScroller dst) {
        // Raw fields are set before setViewSize because its resetScroll chain reads orientation
        // and pageCount, then places the scroll at targetPage using dragRatio. setViewSize acts
        // only when the source size is positive and differs from the new scroller's.
        dst.targetPage = src.getTargetPage();
        dst.verticalOffset = src.verticalOffset;
        dst.dragRatio = src.dragRatio;
        dst.pageCount = src.pageCount;
        dst.orientation = src.orientation;
        dst.setViewSize(src.pageWidth, src.pageHeight);
        dst.setInterpolator(src.getDefaultInterpolator());
        dst.setSnapDuration(src.snapDuration);
        dst.setTargetScroll(src.targetScroll);
        dst.setBackground(src.backgroundDrawable);
        dst.setWrapEnabled(src.wrapEnabled);
        dst.setMaxOvershoot(src.maxOvershoot);
        dst.setFadeEnabled(Boolean.valueOf(src.fadeEnabled));
    }

    private static float getOvershootFactor(int overshoot) {
        final float OVERSHOOT_FACTOR_TABLE[] = {
                0.0F, 1.1652954F, 1.7015402F, 2.1642938F, 2.5923889F,
                3.0F, 3.3940518F, 3.7784798F, 4.155745F, 4.5274878F,
                4.8948593F
        };
        // A piecewise-linear lookup with one table entry per 5 levels. Example: overshoot 12 gives
        // i = 2 and blends entries 2 and 3 at 0.4; overshoot 49 gives i = 9 and blends entries 9
        // and 10, so i+1 stays inside the 11 entries.
        overshoot = Math.max(0, Math.min(overshoot, 49));
        final int i = overshoot / 5;
        final float start = OVERSHOOT_FACTOR_TABLE[i];
        final float range = OVERSHOOT_FACTOR_TABLE[i + 1] - start;
        return range * (overshoot / 5.0f - i) + start;
    }
}
