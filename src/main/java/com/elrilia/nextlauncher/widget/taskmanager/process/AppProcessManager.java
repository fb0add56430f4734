/*
 * Reads running processes and services from ActivityManager, filters out protected and
 * white-listed packages, and turns the rest into AppRunning and AppTaskInfo records that carry
 * pid, package and private dirty memory. It also reports available and total memory in kB, and
 * offers killProcess and stopService to act on those records. A single shared instance, created
 * lazily by getInstance, holds the ActivityManager, PackageManager and Context taken from the
 * first caller's Context. Both list builders apply the same filters in the same order: isProtected
 * first, then the white list, then the system-app name test.
 */
package com.elrilia.nextlauncher.widget.taskmanager.process;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.util.Log;

import com.elrilia.nextlauncher.widget.taskmanager.model.AppRunning;
import com.elrilia.nextlauncher.widget.taskmanager.model.AppTaskInfo;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AppProcessManager {

    /**
     * Created by the first getInstance call; later calls return it and ignore their Context
     * argument.
     */
    private static AppProcessManager instance;
    private ActivityManager activityManager;
    private PackageManager packageManager;
    private Context context;
    /**
     * Package names that getRunningApps and getRunningServices skip. Both methods test only
     * containsKey, so the Integer value (1 or 3) does not change their outcome. A name put twice,
     * such as com.android.mms, still leaves a single key.
     */
    private static HashMap whiteList = new HashMap();//不能结束白名单中程序
    static {
        whiteList.put("com.android.phone", new Integer(1));
        whiteList.put("system", new Integer(1));
        whiteList.put("android.process.acore", new Integer(1));
        whiteList.put("com.android.settings", new Integer(1));
        whiteList.put("com.android.systemui", new Integer(1));
        whiteList.put("android.process.media", new Integer(1));
        whiteList.put("com.android.mms", new Integer(1));
        whiteList.put("com.android.voicedialer", new Integer(1));
        whiteList.put("com.android.nfc3", new Integer(1));
        whiteList.put("com.android.alarmclock", new Integer(1));
        whiteList.put("com.android.deskclock", new Integer(1));
        whiteList.put("com.google.android.deskclock", new Integer(1));
        whiteList.put("com.htc.android.worldclock", new Integer(1));
        whiteList.put("com.htc.widget.clockwidget", new Integer(1));
        whiteList.put("com.android.htccontacts", new Integer(1));
        whiteList.put("com.htc.messagecs", new Integer(1));
        whiteList.put("zte.com.cn.alarmclock", new Integer(1));
        whiteList.put("com.sonyericsson.eventstream.calllogplugin",new Integer(1));
        whiteList.put("com.sonyericsson.customization",new Integer(1));
        whiteList.put("com.sonyericsson.alarm",new Integer(1));
        whiteList.put("com.samsung.inputmethod",new Integer(1));
        whiteList.put("com.sec.android.app.controlpanel",new Integer(1));        
        whiteList.put("com.motorola.numberlocation",new Integer(1));
        whiteList.put("com.sec.android.app.FileTransferManager",new Integer(1));
        whiteList.put("com.motorola.process.system",new Integer(1));
        whiteList.put("com.motorola.blur.conversations",new Integer(1));
        whiteList.put("com.motorola.blur.alarmclock",new Integer(1));
        whiteList.put("com.motorola.blur.home.clock",new Integer(1));
        whiteList.put("com.motorola.widgetapp.worldclock",new Integer(1));
        whiteList.put("com.motorola.contacts",new Integer(1));
        whiteList.put("com.motorola.blur.contacts.data",new Integer(1));
        whiteList.put("com.motorola.blur.contacts",new Integer(1));
        whiteList.put("com.huawei.android.gpms", new Integer(1));
        whiteList.put("com.lge.simcontacts", new Integer(1));
        whiteList.put("com.android.SmsService", new Integer(1));
        whiteList.put("com.sonyericsson.secureclockservice", new Integer(1));
        whiteList.put("com.sonyericsson.widget.digitalclock", new Integer(1));
        whiteList.put("com.sonyericsson.digitalclockwidget", new Integer(1));
        whiteList.put("com.huawei.widget.localcityweatherclock", new Integer(1));
        whiteList.put("com.sec.android.widgetapp.stockclock", new Integer(1));
        whiteList.put("com.sec.android.widgetapp.weatherclock", new Integer(1));
        whiteList.put("com.sec.android.app.clockpackage", new Integer(1));
        whiteList.put("com.motorola.usb", new Integer(1));
        whiteList.put("com.motorola.blur.friendfeed", new Integer(1));
        whiteList.put("com.motorola.android.phoneportal.androidui",new Integer(1));
        whiteList.put("com.android.stk",new Integer(1));
        whiteList.put("android.tts",new Integer(1));
        whiteList.put("com.google.android.gsf", new Integer(1));                        
        whiteList.put("com.google.android.backup", new Integer(1));
        whiteList.put("com.android.keychain", new Integer(1));
        whiteList.put("com.google.android.inputmethod.latin.dictionarypack",new Integer(1));
        whiteList.put("com.android.providers.downloads",new Integer(1));
        whiteList.put("com.android.providers.drm",new Integer(1));
        whiteList.put("com.android.vending.updater",new Integer(1));
        whiteList.put("com.android.mms",new Integer(1));
        whiteList.put("com.android.bluetooth",new Integer(1));
        whiteList.put("com.android.certinstaller",new Integer(1));        
        whiteList.put("com.android.alarmclock",new Integer(1));
        whiteList.put("com.google.android.providers.subsriber",new Integer(1));
        whiteList.put("com.google.android.apps.uploader",new Integer(1));
        whiteList.put("com.google.android.systemupdater",new Integer(1));
        whiteList.put("com.android.providers.subscribedfeeds",new Integer(1));        
        whiteList.put("com.google.android.syncadapters.contacts",new Integer(1));
        whiteList.put("com.google.android.location", new Integer(1));
        whiteList.put("com.google.android.apps.gtalkservice", new Integer(1));
        whiteList.put("com.youlu", new Integer(3));
        whiteList.put("com.htc.quicklaunchwidget", new Integer(3));
        whiteList.put("com.kunpeng.hipb", new Integer(3));
        whiteList.put("com.jbapps.contactpro", new Integer(3));
        whiteList.put("com.towalds.android", new Integer(3));
        whiteList.put("com.baidu.input", new Integer(3));
        whiteList.put("com.cootek.smartinputv5", new Integer(3));
        whiteList.put("com.sohu.inputmethod.sogou", new Integer(3));
        whiteList.put("com.jb.goime", new Integer(3));
        whiteList.put("com.jb.gokeyboard", new Integer(3));
        whiteList.put("com.tencent.qqpinyin", new Integer(3));
        whiteList.put("com.google.android.inputmethod.pinyin", new Integer(3));
        whiteList.put("com.iflytek.inputmethod", new Integer(3));
        whiteList.put("com.bitfire.development.calendarsnooze", new Integer(3));
        whiteList.put("com.koushikdutta.klaxon", new Integer(3));
        whiteList.put("com.alarmclock.xtreme", new Integer(3));
        whiteList.put("com.zdworks.android.zdclock", new Integer(3));
        whiteList.put("org.woodroid.alarmbird", new Integer(3));
        whiteList.put("org.woodroid.alarmlady", new Integer(3));
        whiteList.put("com.splunchy.android.alarmclock", new Integer(3));
        whiteList.put("com.huawei.accountagent", new Integer(3));
        whiteList.put("com.motorola.blur.news", new Integer(3));
    }

    /**
     * The Context from the first call is kept by the instance and is used for every later
     * system-service and stopService call.
     */
    public static AppProcessManager getInstance(Context context){
        if (instance == null){
            instance = new AppProcessManager(context);
        }
        return instance;
    }

    /**
     * Resolves ActivityManager and PackageManager once, so every query reuses them.
     */
    private AppProcessManager(Context context) {
        this.context = context;
        activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        packageManager = context.getPackageManager();
    }

    /**
     * 获取系统中正在运行的应用软件
     *
     * @return List<AppRunning>
     */
    public List getRunningApps(){
        // Each package ends up here at most once, and the list is returned even when empty.
        List list = new ArrayList();
        try {
            List runningAppProcesses = activityManager.getRunningAppProcesses();
            //遍历进程列表
            Iterator processes = runningAppProcesses.iterator();
            // One process can host several packages through pkgList, so the inner loop judges each
            // package separately; two packages sharing one process each get that process's memory
            // figure.
            while (processes.hasNext()) {
                ActivityManager.RunningAppProcessInfo appProcess = (ActivityManager.RunningAppProcessInfo)processes.next();
                //遍历包名列表
                String[] pkgNameList = appProcess.pkgList;
                for (int i = 0; i < pkgNameList.length; i++) {
                    String pkgName = pkgNameList[i];
                    if (isProtected(pkgName)) {
                        continue;
                    }
                    if (whiteList != null && whiteList.containsKey(pkgName)) {
                        continue;
                    }
                    //查看是否已经加到 list 中了
                    boolean needToAdd = true;
                    // This linear scan keeps package names unique: a package found in several
                    // processes is kept only for the first process met, with that process's pid
                    // and memory.
                    Iterator added = list.iterator();
                    while (added.hasNext()) {
                        AppRunning appRunning = (AppRunning)added.next();
                        if (appRunning.getPackageName().equals(pkgName)) {
                            needToAdd = false;
                            break;
                        }
                    }
                    if (needToAdd) {
                        try {
                            // getApplicationInfo throws NameNotFoundException for a package the
                            // PackageManager does not know; the catch below then skips only that
                            // package.
                            ApplicationInfo appInfo = packageManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
                            int[] pids = new int[1];
                            pids[0] = appProcess.pid;
                            // getProcessMemoryInfo answers in the order of the pid array, so index
                            // 0 is this process; getTotalPrivateDirty gives its private dirty
                            // memory in kB.
                            Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(pids);
                            int memory = memoryInfo[0].getTotalPrivateDirty();
                            // An app counts as system when either FLAG_SYSTEM or
                            // FLAG_UPDATED_SYSTEM_APP is set, so an updated preinstalled app still
                            // counts.
                            boolean system = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
                            //电话程序,不显示
                            if (system && (pkgName.contains("dialer") || pkgName.contains("phone") || pkgName.contains("contacts")
                                    || pkgName.equalsIgnoreCase("android"))) {
                                // isProtected has already rejected names containing dialer, phone
                                // or contacts, so only a system package named android, in any
                                // letter case, reaches this skip.
                                continue;
                            }
                            AppRunning appRunning = new AppRunning();
                            appRunning.setPid(appProcess.pid);
                            appRunning.setPackageName(appInfo.packageName);
                            appRunning.setMemory(memory);
                            // selected is set for system apps, and TaskCleaner.cleanTasks kills
                            // only apps whose selected flag is false, so system apps are left
                            // running by a clean.
                            appRunning.setSelected(system);
                            appRunning.setLocked(false);
                            appRunning.setHidden(false);
                            list.add(appRunning);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError the method logs, requests a garbage collection and falls through
            // to return the partial list built so far. Any other exception returns null, so
            // callers must handle both a partial list and null.
            Log.d("GWJ", "生成运行中程序列表出错：OutOfMemoryError");
            //让虚拟机回收垃圾
            System.gc();
        } catch (Exception e) {
            Log.d("GWJ", "生成运行中程序列表异常", e);
            return null;
        }
        return list;
    }

    /**
     * 获取系统中正在运行的Service列表
     *
     * @return List<AppTaskInfo>
     */
    public List getRunningServices(){
        // Unlike getRunningApps there is no duplicate check here, so a package running several
        // services yields one AppTaskInfo per service.
        List list = new ArrayList();

        // Asks for at most 100 services; any services beyond that are not seen.
        List runningService = activityManager.getRunningServices(100);
        for (Iterator iter = runningService.iterator(); iter.hasNext();)
        {

            ActivityManager.RunningServiceInfo info = (ActivityManager.RunningServiceInfo)iter.next();
            // Entries without a ComponentName are skipped, because both the package name and the
            // later stopService call come from it.
            if (info.service == null)
            {
                continue;
            }
            String packageName = info.service.getPackageName();
            if (isProtected(packageName)) {
                continue;
            }
            if (whiteList != null && whiteList.containsKey(packageName)) {
                continue;
            }
            // A NameNotFoundException drops only this service and the loop goes on. Unlike
            // getRunningApps, no other exception is caught here, so it reaches the caller.
            try {
                //获取程序信息
                ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);

                //对内存的使用情况
                int pid = info.pid;
                int[] pids = new int[]{
                    pid
                };
                Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(pids);
                int memory = memoryInfo[0].getTotalPrivateDirty();

                // The same test as in getRunningApps.
                boolean system = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;

                //电话程序排除
                if (system && (packageName.contains("dialer") ||
                    packageName.contains("phone") ||
                    packageName.contains("contacts") ||
                    packageName.equalsIgnoreCase("android")))
                {
                    continue;
                }

                AppTaskInfo appTaskInfo = new AppTaskInfo();
                appTaskInfo.setTaskId(pid);
                appTaskInfo.setPackageName(appInfo.packageName);
                appTaskInfo.setUid(memory);
                // TaskCleaner.cleanTasks later reads these two values: it stops only entries that
                // are not system, and it does so through stopService with this component.
                appTaskInfo.setSystem(system);
                appTaskInfo.setComponent(info.service);
                list.add(appTaskInfo);
            }
            catch (PackageManager.NameNotFoundException e){
                e.printStackTrace();
            }

        }
        return list;
    }

    /***
     * 结束指定包名的程序
     * 
     * @param packageName
     */
    public void killProcess(String packageName) {
        // From Froyo (API 8), killBackgroundProcesses is used, which affects only background
        // processes. Older releases fall back to restartPackage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            activityManager.killBackgroundProcesses(packageName);
        } else {
            activityManager.restartPackage(packageName);
        }
    }

    public void stopService(ComponentName cn)
    {
        try
        {
            // An explicit intent naming the component targets that one service, which is stopped
            // through the application Context. Any exception, such as a SecurityException, is
            // printed and swallowed, so a clean carries on.
            Intent intent = new Intent();
            intent.setComponent(cn);
            context.getApplicationContext().stopService(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public long getAvailableMemory()
    {
        // availMem is in bytes, and shifting right by 10 divides by 1024 to give kB, the same unit
        // as getTotalMemory. For example, 536,870,912 bytes >> 10 is 524,288 kB.
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(outInfo);
        return outInfo.availMem >> 10;
    }

    public long getTotalMemory(){
        // memTotal stays 0 when the file is missing, cannot be read or holds a non-numeric field;
        // each of these failures is printed and callers get 0 rather than an exception.
        long memTotal = 0;
        String path = "/proc/meminfo";

        try {
            // Only the first line of /proc/meminfo is read, which on Linux is the MemTotal line,
            // for example "MemTotal:  1882008 kB". Splitting it on runs of whitespace gives
            // "MemTotal:", "1882008" and "kB", and index 1 is parsed.
            BufferedReader reader = new BufferedReader(new FileReader(path), 4096);
            String firstLine = reader.readLine(); // 读取meminfo的第一行
            reader.close();
            if (firstLine != null) {
                String[] memoryParts = firstLine.split("\\s+");
                if (memoryParts != null && memoryParts.length >= 1) {
                    // 将总内存用kB为单位的字符串转为long型数据
                    memTotal = Long.parseLong(memoryParts[1]);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return memTotal;//结果：kb
    }

    /**
     * 判断是否是受保护的应用
     *
     * @param packageName
     * @return
     */
    public static boolean isProtected(String packageName) {
        // A package is protected when it starts with one of three prefixes, equals one of the
        // listed names ignoring case, or contains providers, usb, dialer, phone, contacts or
        // batterymanager. The substring tests are case-sensitive and match anywhere, so
        // com.example.phonebook is protected, and com.android.providers.telephony matches both an
        // exact name and a substring. packageName must not be null, because the first startsWith
        // call dereferences it.
        if(packageName.startsWith("com.elrilia.nextlauncher.widget.") || packageName.startsWith("com.elrilia.nextlauncher.liverpaper")
            || packageName.equalsIgnoreCase("com.elrilia.nextlauncher")
            || packageName.equalsIgnoreCase("com.elrilia.nextlauncher.notification")

            || packageName.startsWith("com.gau.go.launcherex.gowidget")
            || packageName.equalsIgnoreCase("com.gau.go.launcherex")
            || packageName.equalsIgnoreCase("com.gau.go.launcherex.gowidget.taskmanagerex")
            || packageName.equalsIgnoreCase("com.android.providers.telephony")
            || packageName.equalsIgnoreCase("com.gau.golauncherex.notification")
            || packageName.equalsIgnoreCase("com.jb.gokeyboard")
            || packageName.equalsIgnoreCase("com.go.launcherpad")
            || packageName.equalsIgnoreCase("com.jiubang.goscreenlock")
            || packageName.contains("providers") || packageName.contains("usb")
            || packageName.contains("dialer") || packageName.contains("phone")
            || packageName.contains("contacts")
            || packageName.contains("batterymanager")) {
            return true;
        }
        return false;
    }

}
