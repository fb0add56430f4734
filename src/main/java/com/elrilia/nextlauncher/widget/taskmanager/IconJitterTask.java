/*
 * One tick of the icon jitter loop that IconAnimator posts on its worker handler. Under the
 * animator's lock, it moves every icon's offsetY up and down between -0.6 and 0.6, requests a
 * redraw and reposts itself 60 ms later.
 */
package com.elrilia.nextlauncher.widget.taskmanager;

import java.util.Iterator;

class IconJitterTask implements Runnable {

    final IconAnimator iconController;

    IconJitterTask(IconAnimator controller) {
        this.iconController = controller;
    }

    public void run() {
        synchronized (this.iconController) {
            Iterator iterator = this.iconController.icons.iterator();
            while (iterator.hasNext()) {
                MsIcon icon = (MsIcon) iterator.next();
                // The step falls between 0.1 and 0.2, so icons drift out of sync with each other.
                float step = 0.1f + iconController.random.nextFloat() / 10.0f;
                // selected acts as the direction flag: true moves the icon up and false moves it
                // down. The last step may overshoot, and the next tick clamps the value and
                // reverses. Example: offsetY 0.55 plus a step of 0.15 gives 0.7, then the next
                // tick sets 0.6 and flips the direction.
                if (icon.selected) {
                    if (icon.offsetY < 0.6f) {
                        icon.offsetY += step;
                    } else {
                        icon.selected = false;
                        icon.offsetY = 0.6f;
                    }
                } else {
                    if (icon.offsetY > -0.6f) {
                        icon.offsetY -= step;
                    } else {
                        icon.selected = true;
                        icon.offsetY = -0.6f;
                    }
                }
            }

            // Invalidates only the first icon, which needs the list to hold at least one icon.
            MsIcon icon = (MsIcon) iconController.icons.get(0);
            icon.postInvalidate();
            iconController.workerHandler.postDelayed(iconController.jitterTask, 60);
        }
    }
}
