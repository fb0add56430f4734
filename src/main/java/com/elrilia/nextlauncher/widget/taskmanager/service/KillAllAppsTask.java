/*
 * Runs, off the main thread, a refresh of the service's TaskCleaner lists followed by
 * MainService.broadcastResult, so the broadcast carries the freshly refreshed lists. The params
 * are ignored, and there is no main-thread step.
 */
package com.elrilia.nextlauncher.widget.taskmanager.service;

import android.os.AsyncTask;

class KillAllAppsTask extends AsyncTask<Void, Void, Void> {

    final MainService service;

    KillAllAppsTask(MainService service) {
        this.service = service;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return refreshAndBroadcast(params);
    }

    protected Void refreshAndBroadcast(Void... params) {
        service.manager.refreshLists();
        service.broadcastResult();
        return null;
    }
}
