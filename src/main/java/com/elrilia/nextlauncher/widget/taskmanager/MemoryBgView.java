/*
 * Draws an animated backdrop over its children. After the normal child drawing, each MemoryBgItem
 * in particles stamps bgDrawable at its own vertical position and alpha. The items are created
 * once, on the first draw with a usable height, and then MemoryBgAnimator is started; both the
 * items and the animator are given this view. scrollOffset advances on each drawn frame and wraps
 * around.
 */
package com.elrilia.nextlauncher.widget.taskmanager;

import android.content.Context;
import android.util.AttributeSet;

import com.go.gl.graphics.BitmapGLDrawable;
import com.go.gl.graphics.GLCanvas;
import com.go.gl.view.GLLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MemoryBgView extends GLLinearLayout {
    public MemoryBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    float scrollOffset = 16;
    boolean running = true;
    private BitmapGLDrawable bgDrawable;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private int rowLimit = -1;

    @Override
    protected void dispatchDraw(GLCanvas canvas) {
        super.dispatchDraw(canvas);
        if (particles.size() > 0) {
            for (int i = 0; i < particles.size(); i++) {
                MemoryBgItem item = particles.get(i);
                canvas.save();
                canvas.translate(0, item.position);
                canvas.setAlpha(item.alpha);
                // The drawable is inset 15 px on each side, is one intrinsic height tall and is
                // shifted down by the item's position.
                bgDrawable.setBounds(15, 0, getWidth() - 15, bgDrawable.getIntrinsicHeight());
                bgDrawable.draw(canvas);
                canvas.restore();
            }
            scrollOffset += 0.3f;
            // scrollOffset grows by 0.3 per drawn frame and wraps to 0 once it reaches the item
            // count plus 7.
            if (scrollOffset >= particles.size() + 7) {
                scrollOffset = 0;
            }
        }

        // build the rows once the height is known
        if (rowLimit < 0) {
            // Creates one item per pixel row from 16 to height-17. Example: height 100 gives
            // rowLimit 84 and 68 items. Once rowLimit is 0 or more it is never rebuilt, even if
            // the height changes later.
            rowLimit = getHeight() - 16;
            if (rowLimit > 0) {
                for (int i = 16; i < rowLimit; i++) {
                    particles.add(new MemoryBgItem(this, i, 0, particles.size()));
                }
                scrollOffset = 0;
                animator.start();
            }
        }
    }

    List<MemoryBgItem> particles = new ArrayList<MemoryBgItem>();
    private MemoryBgAnimator animator = new MemoryBgAnimator(this);

    @Override
    public void cleanup() {
        // running is cleared before the base cleanup runs.
        running = false;
        super.cleanup();
    }
}
