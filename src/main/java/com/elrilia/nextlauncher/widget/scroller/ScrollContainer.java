package com.elrilia.nextlauncher.widget.scroller;

/**
 * The view a PageScroller moves, and the events it is told of.
 */
public interface ScrollContainer {

    void scrollBy(int x, int y);

    int getScrollX();

    int getScrollY();

    void postInvalidate();

    PageScroller getScroller();

    void setScroller(PageScroller scroller);

    void onScrollChanged(int newScroll, int oldScroll);

    void onCurrentPageChanged(int newPage, int oldPage);

    /** The scroll heads for, or has settled on, the page. */
    void onPageChanged(int page);

    void onScrollStart();

    void onAnimationStart();

    /** A touch came down while an animation ran. */
    void onTouchDown();
}
