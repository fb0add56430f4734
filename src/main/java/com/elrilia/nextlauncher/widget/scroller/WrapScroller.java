package com.elrilia.nextlauncher.widget.scroller;

/**
 * A circular PageScroller: past the last page comes the first, and before the first the last.
 * The position stays within the pages, wrapping round, and has no edges to damp or settle at.
 */
public class WrapScroller extends PageScroller {

    public WrapScroller(ScrollContainer container) {
        super(container);
    }

    @Override
    protected void applyScroll(int pos) {
        super.applyScroll(totalScroll > 0 ? Math.floorMod(pos, totalScroll) : pos);
    }

    @Override
    protected int pageForScroll(int scroll) {
        return super.pageForScroll(scroll) % pageCount;
    }

    @Override
    protected int constrainDelta(int delta) {
        return delta;
    }

    @Override
    protected void snapTo(int page, int duration) {
        scrollToPage(page, duration, defaultInterpolator);
    }

    /**
     * The copy of the page, one round before or after, nearest the position, so the scroll goes
     * the short way round.
     */
    @Override
    protected int clampPage(int page) {
        int p = Math.floorMod(page, pageCount);
        int offset = p * pageSize - scrollPos;
        if (offset > totalScroll / 2) {
            p -= pageCount;
        } else if (offset < -totalScroll / 2) {
            p += pageCount;
        }
        return p;
    }

    @Override
    public int getTargetPage() {
        return Math.floorMod(super.getTargetPage(), pageCount);
    }
}
