/*
 * Starts crash reporting through CrashReport, then runs AppInitializer, when the application
 * process is created.
 */
package com.elrilia.nextlauncher.widget.taskmanager;

import android.app.Application;

import com.elrilia.nextlauncher.common.init.AppInitializer;

import org.acra.CrashReport;

public class GLWidgetApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        new CrashReport().start(this);
        AppInitializer.init(this);
    }
}
