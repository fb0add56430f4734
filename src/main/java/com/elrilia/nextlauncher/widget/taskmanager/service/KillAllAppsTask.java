package com.elrilia.nextlauncher.widget.taskmanager.service;

import android.os.AsyncTask;

class KillAllAppsTask extends AsyncTask<Void, Void, Void> {

    final MainService service;

    KillAllAppsTask(MainService service) {
        this.service = service;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        return killAllApps(arg0);
    }

    /**
     * Only refreshes the lists and broadcasts them; no task is cleaned here.
     */
    protected Void killAllApps(Void... arg0) {
        service.manager.refreshLists();
        service.broadcastResult();
        return null;
    }
}
