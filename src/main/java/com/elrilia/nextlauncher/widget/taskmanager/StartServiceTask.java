/*
 * Runnable that calls the activity's taskView.onStart with a new, empty Bundle.
 */
package com.elrilia.nextlauncher.widget.taskmanager;

import android.os.Bundle;

class StartServiceTask implements Runnable {
	final MainActivity activity;

	StartServiceTask(MainActivity activity) {
		this.activity = activity;
	}
    
    public void run() {
    	Bundle bundle = new Bundle();
        activity.taskView.onStart(bundle);
    }
}
