/*
 * Prints what the task manager widget view shows after MainActivity starts. ShadowDevice.setUp
 * runs before the activity is built and pump runs after setup, and only then does
 * WidgetScreen.describe read the view.
 */
package com.elrilia.nextlauncher.widget.taskmanager;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Starts MainActivity under Robolectric on a device running the apps given in -Dapps
 * ("package:kB,...") with -Dused percent of memory in use, and prints what the widget shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowDevice.class, ShadowTextCanvas.class})
public class MainActivityStart {

    // Nine example packages with their memory in kB, largest first; DownLoadActivityStart also
    // uses this list as its default.
    static final String DEFAULT_APPS = "com.example.game:210000,com.example.browser:180000,"
            + "com.example.chat:140000,com.example.mail:120000,com.example.maps:90000,"
            + "com.example.camera:75000,com.example.music:60000,com.example.weather:45000,com.example.notes:30000";

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowDevice.setUp(app, System.getProperty("apps", DEFAULT_APPS),
                Integer.parseInt(System.getProperty("used", "60")));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowDevice.pump(app);
        TaskManager42View view = controller.get().taskView;
        System.out.println(WidgetScreen.describe(view));
    }
}
