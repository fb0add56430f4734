// Stand-in for the device (the host's part under Robolectric): its processes, their memory and its free memory.
package com.elrilia.nextlauncher.widget.taskmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Debug;
import android.os.Looper;

import com.elrilia.nextlauncher.common.init.AppInitializer;
import com.elrilia.nextlauncher.widget.taskmanager.process.AppProcessManager;
import com.elrilia.nextlauncher.widget.taskmanager.process.RefreshScheduler;
import com.elrilia.nextlauncher.widget.taskmanager.process.TaskCleaner;
import com.elrilia.nextlauncher.widget.taskmanager.service.MainService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the device, the host's part under Robolectric: its running processes with the
 * memory each uses, and its free memory. A kill removes the package's process and frees its memory.
 * Register with @Config(shadows = ShadowDevice.class) and call setUp.
 */
@Implements(ActivityManager.class)
public class ShadowDevice extends ShadowActivityManager {

    public static final String HOME = "com.example.home";
    /** Running processes and the memory each uses, in kB; a process "package#name" runs that package. */
    static final Map<String, Integer> processes = new LinkedHashMap<String, Integer>();
    static long availableKb;
    static ServiceController<MainService> service;

    /**
     * Installs a home app and each app of "package:kB,..." (":system" or ":versionCode" may follow),
     * runs them with that memory and leaves usedPercent of the memory in use; then the app's own
     * start-up step runs with fresh singletons. AsyncTasks run on the thread that starts them.
     */
    public static void setUp(Application app, String apps, int usedPercent) throws Exception {
        processes.clear();
        service = null;
        for (Class<?> c : new Class<?>[] {TaskCleaner.class, AppProcessManager.class, RefreshScheduler.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = HOME;
        home.activityInfo.name = HOME + ".Home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        for (String spec : ((HOME + ":80000,") + apps).split(",")) {
            String[] parts = spec.trim().split(":");
            install(app, parts[0].split("#")[0], parts.length > 2 ? parts[2] : "");
            processes.put(parts[0], Integer.valueOf(parts[1]));
        }
        AppInitializer.init(app);
        long total = AppProcessManager.getInstance(app).getTotalMemory();
        // half a percent more in use, so float rounding keeps the widget's percent at usedPercent
        availableKb = total * (100 - usedPercent) / 100 - total / 200;
    }

    static void install(Application app, String packageName, String flag) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = flag.matches("\\d+") ? Integer.parseInt(flag) : 1;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flag.equals("system") ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(app.getPackageManager()).installPackage(info);
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        shadowOf(icon).appendDescription(": " + packageName);
        shadowOf(app.getPackageManager()).setApplicationIcon(packageName, new BitmapDrawable(app.getResources(), icon));
    }

    /**
     * Hands every service intent the app started to MainService and idles the main looper, until
     * nothing more is started.
     */
    public static void pump(Application app) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(MainService.class, intent).create();
            }
            service.get().onStartCommand(intent, 0, 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Advances the clock, drawing the activity every 50 ms as the GL engine would. */
    public static void advance(Activity activity, long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        }
    }

    static int pid(String packageName) {
        return 1000 + new ArrayList<String>(processes.keySet()).indexOf(packageName);
    }

    @Implementation
    protected List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<ActivityManager.RunningAppProcessInfo>();
        for (String packageName : processes.keySet()) {
            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(packageName,
                    pid(packageName), new String[] {packageName.split("#")[0]});
            list.add(info);
        }
        return list;
    }

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] result = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            result[i] = new Debug.MemoryInfo();
            for (Map.Entry<String, Integer> e : processes.entrySet()) {
                if (pid(e.getKey()) == pids[i]) {
                    result[i].otherPrivateDirty = e.getValue();
                }
            }
        }
        return result;
    }

    @Implementation
    @Override
    protected void killBackgroundProcesses(String packageName) {
        super.killBackgroundProcesses(packageName);
        for (String process : new ArrayList<String>(processes.keySet())) {
            if (process.split("#")[0].equals(packageName)) {
                availableKb += processes.remove(process);
            }
        }
    }

    @Implementation
    @Override
    protected void getMemoryInfo(ActivityManager.MemoryInfo outInfo) {
        outInfo.availMem = availableKb << 10;
    }
}
