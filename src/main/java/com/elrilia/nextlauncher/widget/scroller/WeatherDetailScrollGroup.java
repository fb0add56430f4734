/*
 * A horizontal pager. Children are measured to the group's size and laid out one width apart, and
 * the attached scroller moves the group's scroll position between them. Touch events and per-frame
 * animation steps go to the scroller, which calls back through the ScrollContainer methods. A
 * scrolling flag turns those callbacks into one start and one finish report per scroll. For a
 * circular scroller, dispatchDraw paints the first screen again past the last one.
 */
package com.elrilia.nextlauncher.widget.scroller;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * Lays its child screens side by side, each as large as the group, and pages them with a
 * PageScroller on touch. Its listener is told when a scroll starts, when the current screen
 * changes and once when the scroll settles.
 */
public class WeatherDetailScrollGroup extends ViewGroup implements ScrollContainer {

    private PageScroller scroller;
    private ScreenScrollListener scrollListener;
    private boolean scrolling;

    public WeatherDetailScrollGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Measure, layout, size, draw and touch all use the scroller, so one is attached during
        // construction.
        PageScroller.attachScroller(this, false);
    }

    /**
     * A circular group goes from its last screen on to the first.
     */
    public void setCircular(boolean circular) {
        PageScroller.attachScroller(this, circular);
    }

    public void initScreens() {
        // The page count is read once, so this must be called again after children are added or
        // removed.
        scroller.setPageCount(getChildCount());
    }

    public void setScrollListener(ScreenScrollListener listener) {
        scrollListener = listener;
    }

    /**
     * Scrolls to the screen as a snap does.
     */
    public void gotoScreen(int screen) {
        scroller.snapTo(screen, scroller.snapDuration);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child is forced to exactly the group's measured size.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i spans i*width to (i+1)*width. With width 480, child 2 spans 960 to 1440, and
            // scrolling moves the visible window over that strip.
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The scroller needs the new view size whenever the group's size changes.
        scroller.setViewSize(w, h);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Past the last screen of a circular group the first one shows.
        int count = getChildCount();
        // With 3 screens of width 480, scrollX 1000 is past 960. Child 0 is drawn shifted by 1440,
        // so it fills the gap to the right of the last screen.
        if (scroller instanceof WrapScroller && count > 1 && getScrollX() > (count - 1) * getWidth()) {
            canvas.save();
            canvas.translate(count * getWidth(), 0);
            drawChild(canvas, getChildAt(0), getDrawingTime());
            canvas.restore();
        }
    }

    @Override
    public void computeScroll() {
        // The framework calls this on each draw, and each call steps the scroller's animation.
        scroller.computeScrollOffset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The masked action drops the pointer index.
        return scroller.onTouchEvent(event, event.getActionMasked());
    }

    @Override
    public PageScroller getScroller() {
        return scroller;
    }

    @Override
    public void setScroller(PageScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void onScrollChanged(int newScroll, int oldScroll) {
    }

    @Override
    public void onCurrentPageChanged(int newPage, int oldPage) {
        if (scrollListener != null) {
            scrollListener.onScreenChanged(this, newPage);
        }
    }

    @Override
    public void onPageChanged(int page) {
        // onPageChanged also fires when a scroll only heads for a page. isFinished limits the
        // finish report to the scroll settling, and clearing the flag sends it only once.
        if (scrolling && scroller.isFinished()) {
            scrolling = false;
            if (scrollListener != null) {
                scrollListener.onScrollFinish(this, page);
            }
        }
    }

    @Override
    public void onScrollStart() {
        // Both a touch start and an animation start come through here. The flag means a drag
        // followed by its snap reports only one start.
        if (!scrolling) {
            scrolling = true;
            if (scrollListener != null) {
                scrollListener.onScrollStart(this, scroller.getCurrentPage());
            }
        }
    }

    @Override
    public void onAnimationStart() {
        onScrollStart();
    }

    @Override
    public void onTouchDown() {
    }
}
