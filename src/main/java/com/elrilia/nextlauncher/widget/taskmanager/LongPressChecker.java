/*
 * Performs a long click only while touchFlags bit 0x4000, which PressRunnable sets, is on;
 * longPressFired marks a long click that was handled.
 */
package com.elrilia.nextlauncher.widget.taskmanager;

class LongPressChecker implements Runnable {
    final TaskManager42View view;

    LongPressChecker(TaskManager42View owner) {
        view = owner;
    }

    @Override
    public void run() {
        if((view.touchFlags & 0x4000) == 0x4000 && view.performLongClick())
            view.longPressFired = true;
    }
}
