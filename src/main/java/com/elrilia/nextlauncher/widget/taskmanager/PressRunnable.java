/*
 * Marks TaskManager42View as pressed by clearing touchFlags bit 0x02000000 and setting bit 0x4000,
 * which LongPressChecker requires, and then shows the pressed view.
 */
package com.elrilia.nextlauncher.widget.taskmanager;

import android.view.ViewConfiguration;

final class PressRunnable implements Runnable {
    final TaskManager42View view;

    PressRunnable(TaskManager42View owner) {
        view = owner;
    }

    @Override
    public void run() {
        view.touchFlags &= ~0x02000000;
        view.touchFlags |= 0x4000;
        view.showPressedView();
        // In touch mode 0 it schedules another press after the tap timeout; otherwise it resets
        // longPressFired.
        if (view.touchMode == 0)
            view.schedulePress(ViewConfiguration.getTapTimeout());
        else
            view.longPressFired = false;
    }
}
