/*
 * Runs as a background thread that, while view.running stays true, recomputes particle alpha
 * values from view.scrollOffset about every 10 ms and asks the view to redraw. Only particles from
 * seven below to two above the floor of the offset are changed; all others keep their current
 * alpha.
 */
package com.elrilia.nextlauncher.widget.taskmanager;

class MemoryBgAnimator extends Thread {
    final MemoryBgView view;

    MemoryBgAnimator(MemoryBgView owner) {
        view = owner;
    }

    @Override
    public void run() {
        while (view.running) {
            int center = (int)Math.floor(view.scrollOffset);
            for (int i = 0;i < view.particles.size();i++) {
                // Alpha peaks at 48 at index center and drops by 5 per step away from it, minus
                // five times the fractional part of the offset, truncated to int. Example:
                // scrollOffset 3.4 gives center 3 and a fraction of 0.4, so particle 3 gets 48,
                // particles 2 and 4 get 41, and particle 1 gets 36.
                if (i == center)
                    view.particles.get(i).alpha = 48;
                else if (i == center - 1)
                    view.particles.get(i).alpha = (int)(43F - (view.scrollOffset - center) * 5F);
                else if (i == center - 2)
                    view.particles.get(i).alpha = (int)(38F - (view.scrollOffset - center) * 5F);
                else if (i == center - 3)
                    view.particles.get(i).alpha = (int)(33F - (view.scrollOffset - center) * 5F);
                else if (i == center - 4)
                    view.particles.get(i).alpha = (int)(28F - (view.scrollOffset - center) * 5F);
                else if (i == center - 5)
                    view.particles.get(i).alpha = (int)(23F - (view.scrollOffset - center) * 5F);
                else if (i == center - 6)
                    view.particles.get(i).alpha = (int)(18F - (view.scrollOffset - center) * 5F);
                else if (i == center - 7)
                    view.particles.get(i).alpha = (int)(13F - (view.scrollOffset - center) * 5F);
                else if (i == center + 1)
                    view.particles.get(i).alpha = (int)(43F - (view.scrollOffset - center) * 5F);
                else if (i == center + 2)
                    view.particles.get(i).alpha = (int)(38F - (view.scrollOffset - center) * 5F);
            }
            // postInvalidate is the View call meant for non-UI threads, so the redraw runs on the
            // UI thread.
            view.postInvalidate();
            try {
                // An interrupt is only printed and the loop carries on; the thread ends only when
                // view.running becomes false.
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
