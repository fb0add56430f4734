package com.elrilia.nextlauncher.common.init;

import android.content.Context;

import com.elrilia.nextlauncher.widget.taskmanager.process.TaskCleaner;

/**
 * The app's start-up step, run after the crash reporter.
 */
public class AppInitializer {

	/**
	 * TaskCleaner and its AppProcessManager keep their first caller's context for good, so they
	 * are made here with the application's.
	 */
	public static void init(Context context) {
		TaskCleaner.getInstance(context.getApplicationContext());
	}
}
