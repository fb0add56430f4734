/*
 * Checks what TaskManager42View shows and does on a device faked by ShadowDevice, with
 * ShadowTextCanvas recording drawn text so that number textures can be read. Most tests call
 * start, which resets the device, builds MainActivity and pumps the service intents it started, so
 * the first app list has reached the view before anything is asserted. Touches go straight to
 * onTouchEvent, and the main clock moves through ShadowDevice.advance. The icon controller's
 * worker looper is idled separately.
 */
package com.elrilia.nextlauncher.widget.taskmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.elrilia.nextlauncher.widget.taskmanager.model.AppRunning;
import com.go.gl.view.GLLayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowDevice.class, ShadowTextCanvas.class})
public class WidgetTest {

    // Three apps at 300000, 200000 and 100000 kB, the last a system app; setUp adds the home app
    // at 80000 kB.
    static final String APPS = "com.example.a:300000,com.example.b:200000,com.example.c:100000:system";
    final Application app = RuntimeEnvironment.getApplication();
    MainActivity activity;

    TaskManager42View start(String apps, int used) throws Exception {
        ShadowDevice.setUp(app, apps, used);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDevice.pump(app);
        return activity.taskView;
    }

    static void touch(View view, int action, float x, float y) {
        view.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** Taps the middle of a button band: -1 the refresh button on the left, 1 the clean one on the right. */
    static void tapButton(TaskManager42View view, int side) throws Exception {
        // getWidth() / 2 is integer division done before the float is added; for side -1, a width
        // of 480 and a contentWidth of 400 this gives x = 240 - 200 = 40.
        float x = view.getWidth() / 2 + side * 0.5f * (Float) WidgetScreen.field(view, "contentWidth");
        float y = view.getHeight() / 2 + 0.475f * (Float) WidgetScreen.field(view, "contentHeight");
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsTheRunningAppsUsingMostMemoryAndTheMemoryInUse() throws Exception {
        TaskManager42View view = start(APPS, 60);

        // Slots follow memory from most to least: a, b, c, then home. setUp's extra half percent
        // in use keeps the number at 60%.
        assertEquals("slot 1: com.example.a\nslot 2: com.example.b\nslot 3: com.example.c\n"
                + "slot 4: com.example.home\nslot 5: hidden\nslot 6: hidden\nslot 7: hidden\n"
                + "memory in use: 60%, texture normal_mem_texture\nbuttons: enabled", WidgetScreen.describe(view));
    }

    @Test
    public void launcherEntryGivesAWidgetThatRefreshesTheSameWay() throws Exception {
        ShadowDevice.setUp(app, APPS, 60);
        // There is no activity here, so pump is still needed to hand the started service intents
        // to MainService before the slots fill.
        TaskManager42View view = (TaskManager42View) MainActivity.create3DWidget(app, GLLayoutInflater.from(app), null);
        ShadowDevice.pump(app);

        assertSame(view, view.getContentView());
        assertEquals("com.example.a", WidgetScreen.slot(view, 0));
        assertEquals("hidden", WidgetScreen.slot(view, 4));
        view.onDelete();
    }

    @Test
    public void memoryPercentPicksTheTextureBand() throws Exception {
        TaskManager42View view = start(APPS, 60);
        MsMemoryView memory = view.findViewById(R.id.memoryView);
        String[] bands = new String[101];
        // These are the values on each side of the two band edges: 80 is normal, 81 to 90 warn,
        // and 91 danger.
        for (int p : new int[] {80, 81, 90, 91}) {
            memory.setPercent(p);
            bands[p] = WidgetScreen.texture(memory);
        }
        assertEquals("normal_mem_texture", bands[80]);
        assertEquals("warn_mem_texture", bands[81]);
        assertEquals("warn_mem_texture", bands[90]);
        assertEquals("danger_mem_texture", bands[91]);
    }

    @Test
    public void appsShownBeforeRankWithTheirMemoryDividedByHowOftenTheyWereShown() throws Exception {
        // With no apps given, the device still runs the home process, because split drops the
        // trailing empty entry after the home spec.
        TaskManager42View view = start("", 60);
        List<AppRunning> apps = new ArrayList<AppRunning>();
        for (int i = 1; i <= 8; i++) {
            AppRunning app = new AppRunning();
            app.setPackageName("com.example.p" + i);
            // p1 to p7 use 800 down to 200 and p8 uses 120, so the first refresh shows p1 to p7
            // and leaves p8 out.
            app.setMemory(i == 8 ? 120 : 900 - 100 * i);
            ShadowDevice.install(this.app, app.getPackageName(), "");
            apps.add(app);
        }
        view.refreshApps(apps, 1000, 400);
        assertEquals("com.example.p7", WidgetScreen.slot(view, 6));

        // p1..p7 were shown once: 200 ranks as 100 for p7, below p8's 120
        view.refreshApps(apps, 1000, 400);
        // After the halving p1 still leads with 800 / 2 = 400.
        assertEquals("com.example.p1", WidgetScreen.slot(view, 0));
        assertEquals("com.example.p8", WidgetScreen.slot(view, 6));
    }

    @Test
    public void refreshButtonSlidesTheIconsDownAndUpWithTheNewList() throws Exception {
        TaskManager42View view = start(APPS, 60);
        ShadowDevice.install(app, "com.example.new", "");
        // At 400000 kB the new app beats a's 300000, so it must take slot 1 once a refresh reads
        // the process list again.
        ShadowDevice.processes.put("com.example.new", 400000);

        tapButton(view, -1);
        MsIcon icon = (MsIcon) view.iconController.icons.get(0);
        assertSame(WidgetScreen.field(view.iconController, "slideDownAnim"), icon.getAnimation());
        assertFalse(view.actionEnabled);

        // Pumping hands the refresh's service intent to MainService; the new list arrives and the
        // icons slide up.
        ShadowDevice.pump(app);
        assertEquals("com.example.new", WidgetScreen.slot(view, 0));
        assertSame(WidgetScreen.field(view.iconController, "slideUpAnim"), icon.getAnimation());
        assertTrue(view.actionEnabled);
    }

    @Test
    public void cleanButtonKillsAppsAndBringsTheIconsBackAfterTheLaser() throws Exception {
        TaskManager42View view = start(APPS, 60);
        MsIcon icon = (MsIcon) view.iconController.icons.get(0);

        tapButton(view, 1);
        ShadowDevice.pump(app);
        // a and b are killed; c (system) and the home app stay
        assertEquals((300000 + 200000) / 1024 + " MB of memory freed", ShadowToast.getTextOfLatestToast());
        assertTrue(view.laserView.isRunning());
        assertTrue(view.refreshPending);
        // The new list waits for the laser, so slot 1 still shows a.
        assertEquals("com.example.a", WidgetScreen.slot(view, 0));

        ShadowDevice.advance(activity, 1200);
        assertSame(WidgetScreen.field(view.iconController, "blinkAnim"), icon.getAnimation());
        // Idling the worker looper runs the jitter steps, which move the icons off their rest
        // offset while the blink runs.
        shadowOf(view.iconController.workerHandler.getLooper()).idle();
        assertNotEquals(0f, icon.offsetY, 0f);

        // At 1200 + 2700 = 3900 ms after the tap the laser has ended and the pending list is
        // shown.
        ShadowDevice.advance(activity, 2700);
        assertFalse(view.laserView.isRunning());
        assertFalse(view.refreshPending);
        assertEquals("com.example.c", WidgetScreen.slot(view, 0));
        assertEquals("com.example.home", WidgetScreen.slot(view, 1));
        assertEquals("hidden", WidgetScreen.slot(view, 2));
        assertSame(WidgetScreen.field(view.iconController, "fadeInAnim"), icon.getAnimation());
        // the jitter ended with the blink: the icons rest level
        shadowOf(view.iconController.workerHandler.getLooper()).idle();
        assertEquals(0f, icon.offsetY, 0f);
        shadowOf(view.iconController.workerHandler.getLooper()).idleFor(Duration.ofMillis(60));
        assertEquals(0f, icon.offsetY, 0f);
        view.cleanup();
    }

    @Test
    public void dragTiltsTheWidgetWithinItsLimitsAndReleaseSpringsBack() throws Exception {
        TaskManager42View view = start(APPS, 60);
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2, 10);
        touch(view, MotionEvent.ACTION_MOVE, view.getWidth() / 2, 50);
        // A 40 px drag down from y 10 to y 50 adds 40 × 0.5625 = 22.5 degrees to the resting 30,
        // giving 52.5.
        assertEquals(30 + 40 * 0.5625f, (Float) WidgetScreen.field(view, "rotation"), 0.001f);
        touch(view, MotionEvent.ACTION_MOVE, view.getWidth() / 2, 500);
        // Large drags clamp at 90 downward and at -30 upward.
        assertEquals(90f, (Float) WidgetScreen.field(view, "rotation"), 0f);
        touch(view, MotionEvent.ACTION_MOVE, view.getWidth() / 2, -500);
        assertEquals(-30f, (Float) WidgetScreen.field(view, "rotation"), 0f);

        touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2, -500);
        // 1100 ms after release the rotation is back at its rest value of 30.
        ShadowDevice.advance(activity, 1100);
        assertEquals(30f, (Float) WidgetScreen.field(view, "rotation"), 0f);
    }

    @Test
    public void pressInAButtonBandShowsThePressedModelUntilRelease() throws Exception {
        TaskManager42View view = start(APPS, 60);
        View pressed = view.findViewById(R.id.pressedView);
        // This is the point tapButton uses for side -1, pressed and released in two steps so the
        // pressed model can be seen in between.
        float x = view.getWidth() / 2 - 0.5f * (Float) WidgetScreen.field(view, "contentWidth");
        float y = view.getHeight() / 2 + 0.475f * (Float) WidgetScreen.field(view, "contentHeight");

        touch(view, MotionEvent.ACTION_DOWN, x, y);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, pressed.getVisibility());
        touch(view, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, pressed.getVisibility());
    }
}
