package com.elrilia.nextlauncher.widget.taskmanager.process;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the refresh alarm's broadcast: tells the scheduler's listener and sets the next alarm.
 */
class RefreshReceiver extends BroadcastReceiver {
    final RefreshScheduler scheduler;

    RefreshReceiver(RefreshScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (scheduler.listener != null) {
            scheduler.listener.onRefresh();
        }
        scheduler.rescheduleRefresh();
    }
}
