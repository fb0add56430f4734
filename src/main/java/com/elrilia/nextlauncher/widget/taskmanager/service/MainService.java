/*
 * Background service that turns numbered start-intent requests and RefreshScheduler callbacks into
 * AsyncTasks. onCreate must run first: it fetches the shared TaskCleaner and RefreshScheduler for
 * the application context and registers itself as the listener, and onDestroy unregisters it. Task
 * 0 (startRefresh and every scheduler refresh) runs KillAllAppsTask, which refreshes and
 * broadcasts. Task 1 (startKillWithToast) runs MemoryCleanTask, which also cleans and may show a
 * toast. Both tasks call broadcastResult from their background thread, and it reads the manager
 * field.
 */
package com.elrilia.nextlauncher.widget.taskmanager.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.elrilia.nextlauncher.widget.taskmanager.process.RefreshListener;
import com.elrilia.nextlauncher.widget.taskmanager.process.RefreshScheduler;
import com.elrilia.nextlauncher.widget.taskmanager.process.TaskCleaner;

/**
 * Runs task-manager work in AsyncTasks and receives refresh requests from RefreshScheduler.
 */
public class MainService extends Service implements RefreshListener {

    /**
     * Package-private so the tasks in this package can reach it; it is assigned in onCreate and is
     * null before then.
     */
    TaskCleaner manager;
    private RefreshScheduler monitor;

    @Override
    public void onCreate() {
        super.onCreate();

        manager = TaskCleaner.getInstance(getApplicationContext());

        monitor = RefreshScheduler.getInstance(getApplicationContext());
        // The listener is set before scheduleRefresh, so a refresh fired by the schedule has this
        // service to notify.
        monitor.setListener(this);
        monitor.scheduleRefresh();

    }

    @Override
    public void onDestroy() {
        monitor.unregister();
        super.onDestroy();
    }

    public static void startRefresh(Context context) {
        Intent intent = new Intent("com.elrilia.nextlauncher.widget.taskmanager.MainService");
        // Limits the intent to this app's own package.
        intent.setPackage(context.getPackageName());
        Bundle bundle = new Bundle();
        // 0 selects KillAllAppsTask in runTask.
        bundle.putInt("task_id", 0);
        intent.putExtras(bundle);
        context.startService(intent);


    }

    public static void startKillWithToast(Context context) {
        Intent intent = new Intent("com.elrilia.nextlauncher.widget.taskmanager.MainService");
        intent.setPackage(context.getPackageName());
        Bundle bundle = new Bundle();
        // 1 selects MemoryCleanTask with its toast enabled.
        bundle.putInt("task_id", 1);
        intent.putExtras(bundle);
        context.startService(intent);

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns no binder, so clients reach the service through startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stays START_STICKY, what super returns, if the intent or its extras are null (a sticky
        // restart delivers a null intent), and then no task runs. A missing task_id reads as -1
        // and is ignored.
        int ret = START_STICKY;
        if (intent != null) {
            Bundle b = intent.getExtras();
            if (b != null) {
                int taskId = b.getInt("task_id", -1);
                runTask(taskId);


                ret = super.onStartCommand(intent, flags, startId);
            }
        }

        return ret;
    }

    private void runTask(int taskId) {
        // Each accepted request starts a fresh AsyncTask instance, since an AsyncTask can execute
        // only once; unknown ids such as -1 do nothing.
        switch (taskId) {
            case 0:
                new KillAllAppsTask(this).execute();
                break;

            case 1:
                new MemoryCleanTask(this).execute(true);
                break;

            default:
                break;
        }

    }

    public void broadcastResult() {
        Intent result = new Intent("com.elrilia.nextlauncher.widget.taskmanagerex.KILL_APPS_RESULT");

        // Receivers read three extras by key: the sorted running apps as a parcelable list, then
        // available memory and total memory.
        result.putParcelableArrayListExtra("running_app_list", manager.getSortedRunningApps());
        result.putExtra("available_memory", manager.getAvailableMemory());
        result.putExtra("total_memory", manager.getTotalMemory());
        sendBroadcast(result);
    }

    @Override
    public void onRefresh() {
        // Each scheduler refresh runs the same refresh-and-broadcast task as a task_id 0 request.
        new KillAllAppsTask(this).execute();
    }
}
