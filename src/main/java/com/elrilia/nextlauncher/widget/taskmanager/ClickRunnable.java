/*
 * Calls performClick on its TaskManager42View when run, so a click can be posted and run later.
 */
package com.elrilia.nextlauncher.widget.taskmanager;

final class ClickRunnable implements Runnable {
 final TaskManager42View view;

    ClickRunnable(TaskManager42View owner) {
        view = owner;
    }

    @Override
    public void run() {
        view.performClick();
    }
}
