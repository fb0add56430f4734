/*
 * Its only step is calling hidePressedView on its TaskManager42View.
 */
package com.elrilia.nextlauncher.widget.taskmanager;

final class RefreshRunnable implements Runnable {
    final TaskManager42View view;

    RefreshRunnable(TaskManager42View owner) {
        view = owner;
    }

    @Override
    public void run() {
        view.hidePressedView();
    }

}
