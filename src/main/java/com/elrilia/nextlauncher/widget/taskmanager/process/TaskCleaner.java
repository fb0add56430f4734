/*
 * Keeps a snapshot of running apps, running services and memory figures gathered through
 * AppProcessManager, and uses it to kill background apps and stop services. refreshLists fills the
 * snapshot; getSortedRunningApps, getTotalMemory and getAvailableMemory read it; and cleanTasks
 * acts on it and then refreshes it. The single instance comes from the synchronized getInstance,
 * and the methods that touch the snapshot are synchronized on that instance, apart from
 * getSortedRunningApps. A clean leaves home-screen packages, system apps, system services and this
 * app's own services running.
 */
package com.elrilia.nextlauncher.widget.taskmanager.process;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.elrilia.nextlauncher.widget.taskmanager.model.AppRunning;
import com.elrilia.nextlauncher.widget.taskmanager.model.AppTaskInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class TaskCleaner {

    /**
     * Public static; getInstance fills it once and then keeps returning it, along with the first
     * Context it was given.
     */
    public static TaskCleaner instance = null;

    private AppProcessManager processManager;
    /**
     * Snapshot from the last refreshLists call; null before the first refresh, or when
     * getRunningApps ended with an exception.
     */
    private List runningApps = null;
    private List runningServices = null;
    /**
     * Both values are in kB and stay 0 until refreshLists first runs.
     */
    private long availableMemory;
    private long totalMemory;
    private Context context = null;

    public static synchronized TaskCleaner getInstance(Context context) {
        if (instance == null) {
            instance = new TaskCleaner(context);
        }
        return instance;
    }
    /**
     * Sorts AppRunning entries by memory, largest first, for getSortedRunningApps.
     */
    Comparator comparator= new AppRunningComparator(this);
    private TaskCleaner(Context context){
        this.context = context;
        processManager = AppProcessManager.getInstance(context);
    }

    public synchronized long getTotalMemory() {
        return totalMemory;
    }

    public synchronized long getAvailableMemory(){
        return availableMemory;
    }

    /**
     * Builds a new list from AppRunning.copy() of each snapshot entry and sorts it, so sorting
     * does not reorder runningApps. Returns null when there is no snapshot. Example: memories
     * 5000, 30000 and 12000 come back as 30000, 12000, 5000.
     */
    public ArrayList getSortedRunningApps(){
        ArrayList result = null;
        if (runningApps != null) {
            result = new ArrayList();

            for(Iterator iterator = runningApps.iterator(); iterator.hasNext();){
                AppRunning appRunning = ((AppRunning)iterator.next()).copy();
                result.add(appRunning);
            }
            Collections.sort(result, comparator);
        }
        return result;
    }

    public synchronized void cleanTasks()
    {
        // Home packages are looked up first, so any package that answers the home intent is
        // skipped by both loops below.
        List homePackages = getHomePackages();
 
        // A missing or empty snapshot triggers one refresh; if it is still empty, nothing is
        // killed and no service is stopped.
        if(runningApps == null || runningApps.size() == 0)
        {
            refreshLists();
        }

        if(runningApps == null || runningApps.size() == 0)
        {
            return;
        }
        if (runningApps != null)
        {
            for(Iterator itr= runningApps.iterator();itr.hasNext();)
            {
                AppRunning app = (AppRunning)itr.next();
                String packageName = app.getPackageName();
                if(homePackages.contains(packageName))
                {
                    continue;
                }
                // selected is true for system apps (see AppProcessManager.getRunningApps), so only
                // non-system apps are killed. The kill targets the package name, not the single
                // pid stored in the entry.
                if(!app.isSelected())
                {
                    processManager.killProcess(packageName);
                }
            }
        }

        if (runningServices != null)
        {
            for(Iterator itr= runningServices.iterator();itr.hasNext();)
            {
                AppTaskInfo taskInfo = (AppTaskInfo)itr.next();
                String packageName = taskInfo.getPackageName();
                if(homePackages.contains(packageName))
                {
                    continue;
                }
                // System services are kept; of the remaining services, those in this app's own
                // package are skipped, so a clean does not stop this app's own services.
                if (!taskInfo.isSystem())
                {
                    if (packageName.equals(context.getPackageName())){
                        Log.d("GWJ", "过滤掉Next任务管理器的后台服务");
                        continue;
                    }
                    processManager.stopService(taskInfo.getComponent());
                }
            }
        }

        // Refreshing after the kills and stops lets the memory getters and getSortedRunningApps
        // show what is still running once these calls return.
        refreshLists();
    }

 
    /**
     * Replaces all four fields in one synchronized call, so the synchronized memory getters never
     * see a total from one refresh alongside an available figure from another.
     */
    public synchronized void refreshLists()
    {
 
        runningApps = processManager.getRunningApps();
        runningServices = processManager.getRunningServices();
        availableMemory = processManager.getAvailableMemory();
        totalMemory = processManager.getTotalMemory();
    }

    /**
     * Lists the package of every activity that handles ACTION_MAIN with CATEGORY_HOME; a package
     * with several such activities appears more than once. Returns null, not an empty list, when
     * no activity resolves.
     */
    public List getHomePackages(){
        List list = null;
        PackageManager pm = context.getPackageManager();
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        List resolveInfos = pm.queryIntentActivities(startMain, 0);
        if (resolveInfos.size() != 0){
            list = new ArrayList();
            for(int i = 0; i < resolveInfos.size(); i++){
                list.add(((ResolveInfo)resolveInfos.get(i)).activityInfo.packageName);
            }
        }
        return list;
    }

}
