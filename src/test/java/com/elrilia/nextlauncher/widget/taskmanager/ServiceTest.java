/*
 * Tests MainService's refresh and clean tasks, its start handling and its refresh alarm, all on a
 * fake device from ShadowDevice. It also tests AppProcessManager's running app list and total
 * memory, TaskCleaner, and AppRunning's parcel round trip. service installs the apps and creates
 * the service. run starts one task by task_id and idles the main looper so posted work and
 * broadcasts finish. results then picks out the result broadcasts the tests count and read.
 */
package com.elrilia.nextlauncher.widget.taskmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import com.elrilia.nextlauncher.widget.taskmanager.model.AppRunning;
import com.elrilia.nextlauncher.widget.taskmanager.process.AppProcessManager;
import com.elrilia.nextlauncher.widget.taskmanager.process.TaskCleaner;
import com.elrilia.nextlauncher.widget.taskmanager.service.MainService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDevice.class)
public class ServiceTest {

    static final String RESULT = "com.elrilia.nextlauncher.widget.taskmanagerex.KILL_APPS_RESULT";
    final Application app = RuntimeEnvironment.getApplication();

    MainService service(String apps) throws Exception {
        ShadowDevice.setUp(app, apps, 60);
        return Robolectric.buildService(MainService.class).create().get();
    }

    void run(MainService service, int taskId) {
        // Task 0 refreshes and task 1 cleans, as the tests below use them.
        service.onStartCommand(new Intent().putExtra("task_id", taskId), 0, 1);
        // Without idling, work posted to the main looper would not yet have run when the test
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    List<Intent> results() {
        List<Intent> results = new ArrayList<Intent>();
        // Robolectric keeps every broadcast sent, so filtering on the action limits the list to
        // this service's results.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (RESULT.equals(intent.getAction())) {
                results.add(intent);
            }
        }
        return results;
    }

    static List<String> names(List<AppRunning> apps) {
        List<String> names = new ArrayList<String>();
        for (AppRunning app : apps) {
            names.add(app.getPackageName());
        }
        return names;
    }

    @Test
    public void refreshTaskBroadcastsTheRunningAppsLargestFirstWithTheMemory() throws Exception {
        // b at 300000 kB must come before a at 100000 kB, with the home app after them.
        run(service("com.example.a:100000,com.example.b:300000"), 0);

        Intent result = results().get(0);
        List<AppRunning> apps = result.getParcelableArrayListExtra("running_app_list");
        assertEquals(Arrays.asList("com.example.b", "com.example.a", ShadowDevice.HOME), names(apps));
        // Available memory is the shadow's figure, and total memory must agree with
        // AppProcessManager's own reading.
        assertEquals(ShadowDevice.availableKb, result.getLongExtra("available_memory", -1));
        assertEquals(AppProcessManager.getInstance(app).getTotalMemory(), result.getLongExtra("total_memory", -1));
        // A refresh only reports; it leaves the processes running.
        assertTrue(ShadowDevice.processes.containsKey("com.example.a"));
    }

    @Test
    public void cleanTaskToastsTheMegabytesFreedOrTheBestText() throws Exception {
        MainService service = service("com.example.small:6000");
        // A lone 6000 kB app gives the best text rather than a freed amount.
        run(service, 1);
        assertEquals("Your phone is already at its best", ShadowToast.getTextOfLatestToast());

        ShadowDevice.install(app, "com.example.big", "");
        // 10240 kB is 10 MB at 1024 kB each, which the toast reports once the process is gone.
        ShadowDevice.processes.put("com.example.big", 10240);
        run(service, 1);
        assertEquals("10 MB of memory freed", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDevice.processes.containsKey("com.example.big"));

        // Reset so the next toast text must come from this run alone.
        ShadowToast.reset();
        run(service, 1);
        assertEquals("Your phone is already at its best", ShadowToast.getTextOfLatestToast());
        // Each of the three runs broadcast one result, even when nothing was freed.
        assertEquals(3, results().size());
    }

    @Test
    public void startWithoutATaskIdOrExtrasRunsNothingAndStaysSticky() throws Exception {
        MainService service = service("com.example.a:1000");
        // Without a task_id the start returns sticky and runs nothing.
        assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(), 0, 1));
        // An unrelated extra alone runs nothing either.
        service.onStartCommand(new Intent().putExtra("other", 1), 0, 2);
        // the system's restart of a sticky service
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 3));
        // Idle so any queued work would have broadcast before the empty check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results().isEmpty());
    }

    @Test
    public void refreshAlarmRefreshesAndSetsTheNextAlarmWhileTheServiceIsCreated() throws Exception {
        ShadowDevice.setUp(app, "com.example.a:1000", 60);
        ServiceController<MainService> controller = Robolectric.buildService(MainService.class).create();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The first alarm is 30 minutes after creation, give or take 5 s of test time.
        assertEquals(30 * 60 * 1000, alarm.getTriggerAtMs() - System.currentTimeMillis(), 5000);

        // Firing the alarm refreshes once and schedules the next alarm, itself a broadcast.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results().size());
        assertTrue(alarms.getNextScheduledAlarm().operation.isBroadcast());

        controller.destroy();
        // Once the service is destroyed, this refresh broadcast produces no result.
        app.sendBroadcast(new Intent("com.elrilia.nextlauncher.widget.taskmanager.ACTION_REFRESH_UI"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results().size());

        // A newly created service answers the next alarm again, giving the second result.
        Robolectric.buildService(MainService.class).create();
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, results().size());
    }

    @Test
    public void runningAppsSkipProtectedAndWhiteListedOnesListEachPackageOnceAndKeepSystemAppsSelected() throws Exception {
        // Entries are package:kB. #remote marks a second process of com.example.a, and :system
        // marks a system app.
        ShadowDevice.setUp(app, "com.example.a:1000,com.example.a#remote:2000,com.android.settings:3000,"
                + "com.elrilia.nextlauncher.widget.clock:4000,com.example.dialer:5000,com.example.sys:6000:system", 60);
        List<AppRunning> apps = AppProcessManager.getInstance(app).getRunningApps();

        // Settings, the clock widget and the dialer are left out, and a appears once although two
        // of its processes run.
        assertEquals(Arrays.asList(ShadowDevice.HOME, "com.example.a", "com.example.sys"), names(apps));
        // The memory is 1000, the first process's, not 1000 + 2000.
        assertEquals(1000, apps.get(1).getMemory());
        // Only the system app comes preselected.
        assertFalse(apps.get(1).isSelected());
        assertTrue(apps.get(2).isSelected());
    }

    @Test
    public void totalMemoryIsTheFirstLineOfProcMeminfo() throws Exception {
        ShadowDevice.setUp(app, "", 60);
        BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
        // Takes the number after the label on the first line, which meminfo gives in kB.
        long total = Long.parseLong(reader.readLine().split("\\s+")[1]);
        reader.close();
        assertEquals(total, AppProcessManager.getInstance(app).getTotalMemory());
    }

    @Test
    public void cleanTasksSparesTheHomeAppSystemAppsAndSystemOrOwnServices() throws Exception {
        ShadowDevice.setUp(app, "com.example.a:1000,com.example.sys:6000:system", 60);
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<ActivityManager.RunningServiceInfo>();
        // One service each for the ordinary app, the system app, this app's MainService and the
        // home app, each given its package's pid.
        for (String name : new String[] {"com.example.a/.Sync", "com.example.sys/.Sync",
                app.getPackageName() + "/.service.MainService", ShadowDevice.HOME + "/.Sync"}) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = ComponentName.unflattenFromString(name);
            info.pid = ShadowDevice.pid(info.service.getPackageName());
            services.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);

        TaskCleaner.getInstance(app).cleanTasks();

        // Only a is killed; the home app and the system app keep their processes.
        assertEquals(Arrays.asList(ShadowDevice.HOME, "com.example.sys"), new ArrayList<String>(ShadowDevice.processes.keySet()));
        // a's service is the only one stopped, so the next poll returns null.
        assertEquals("com.example.a/.Sync", shadowOf(app).getNextStoppedService().getComponent().flattenToShortString());
        assertNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void appRunningSurvivesTheBroadcastParcel() {
        AppRunning app = new AppRunning();
        app.setPackageName("com.example.a");
        app.setMemory(1234);
        app.setSelected(true);
        Parcel parcel = Parcel.obtain();
        app.writeToParcel(parcel, 0);
        // Rewind so reading starts at the first written byte.
        parcel.setDataPosition(0);

        // CREATOR must rebuild the name, memory and selection that were written.
        AppRunning copy = (AppRunning) AppRunning.CREATOR.createFromParcel(parcel);
        assertEquals("com.example.a", copy.getPackageName());
        assertEquals(1234, copy.getMemory());
        assertTrue(copy.isSelected());
    }
}
