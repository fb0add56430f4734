/*
 * Passes each memory broadcast to TaskManager42View, with missing memory extras read as -1. It
 * refreshes the view at once, or, while the laser view runs or the icons fade out, stores the data
 * in the view's pending fields and sets refreshPending.
 */
package com.elrilia.nextlauncher.widget.taskmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

class MemoryReceiver extends BroadcastReceiver {
    final TaskManager42View view;

    MemoryReceiver(TaskManager42View owner) {
        view = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Removing before sending leaves a single message 0 queued however many broadcasts arrive;
        // TaskViewHandler answers it with onDataTick.
        view.uiHandler.removeMessages(0);
        view.uiHandler.sendEmptyMessage(0);
        ArrayList runningApps = intent.getParcelableArrayListExtra("running_app_list");
        long totalMemory = intent.getLongExtra("total_memory", -1L);
    	long availableMemory = intent.getLongExtra("available_memory", -1L);
    	if(!view.laserView.isRunning() && !view.iconController.isFadingOut()) {
            view.refreshPending = false;
            view.refreshApps(runningApps, totalMemory, availableMemory);
        } else {
            view.pendingAvailableMemory = availableMemory;
            view.pendingTotalMemory = totalMemory;
            view.runningApps = runningApps;
            view.refreshPending = true;
        }
    }
}
