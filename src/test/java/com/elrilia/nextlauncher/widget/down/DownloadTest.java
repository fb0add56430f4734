/*
 * Drives DownLoadActivity under Robolectric. It must finish when either launcher package is
 * installed; otherwise it shows three screens with one indicator dot each. It pages itself every
 * two seconds and wraps after the last screen, and a swipe pages it and pushes the next automatic
 * move back. Its button opens the store page. start installs the apps through ShadowDevice before
 * building the activity, and dots reads the indicator line from DownLoadActivityStart.describe,
 * which the paging tests compare.
 */
package com.elrilia.nextlauncher.widget.down;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.elrilia.nextlauncher.widget.taskmanager.DownLoadActivityStart;
import com.elrilia.nextlauncher.widget.taskmanager.R;
import com.elrilia.nextlauncher.widget.taskmanager.ShadowDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    final Application app = RuntimeEnvironment.getApplication();
    DownLoadActivity activity;
    DownloadShowView view;

    void start(String apps) throws Exception {
        // Apps come as package:kB entries, and 60 is the percent of memory in use. The device must
        // be set up before the activity is built, since the activity is already finishing right
        // after setup when a launcher is installed.
        ShadowDevice.setUp(app, apps, 60);
        activity = Robolectric.buildActivity(DownLoadActivity.class).setup().get();
        // The show view is looked up only when the activity stays open; it is the first child of
        // the content root.
        if (!activity.isFinishing()) {
            view = (DownloadShowView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        }
    }

    String dots() {
        return DownLoadActivityStart.describe(activity).split("\n")[1];
    }

    @Test
    public void finishesWhenEitherLauncherIsInstalled() throws Exception {
        for (String launcher : new String[] {"com.elrilia.nextlauncher", "com.elrilia.nextlauncher.trial"}) {
            // Each launcher alone, at 1000 kB, must be enough to finish the activity.
            start(launcher + ":1000");
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void showsTheScreensWithADotEachAndTheButtonOfTheType() throws Exception {
        start("");
        // A type of "0" means the paid background and any other value the free one, matching
        // describe.
        String type = activity.getString(R.string.type).equals("0") ? "paid" : "free";
        assertEquals("screens: 3\ndots: [*] [ ] [ ]\nbutton: \"Download\", " + type + " download background",
                DownLoadActivityStart.describe(activity));
    }

    @Test
    public void movesOnEveryTwoSecondsAndAfterTheLastScreenComesTheFirst() throws Exception {
        start("");
        // At 1900 ms there is no move yet and by 3000 ms there is, so the first move comes between
        // the two; each later 3000 ms step moves one screen.
        ShadowDevice.advance(activity, 1900);
        assertEquals("dots: [*] [ ] [ ]", dots());
        ShadowDevice.advance(activity, 1100);
        assertEquals("dots: [ ] [*] [ ]", dots());
        ShadowDevice.advance(activity, 3000);
        assertEquals("dots: [ ] [ ] [*]", dots());
        // After the third screen the dots return to the first and the scroll goes back to 0.
        ShadowDevice.advance(activity, 3000);
        assertEquals("dots: [*] [ ] [ ]", dots());
        assertEquals(0, view.scrollGroup.getScrollX());
    }

    @Test
    public void swipePagesTheScreensAndTheAutomaticScrollWaitsTwoSecondsAfterIt() throws Exception {
        start("");
        // The swipe starts 1000 ms in, before the first automatic move.
        ShadowDevice.advance(activity, 1000);
        long t = SystemClock.uptimeMillis();
        // A 200-pixel leftward drag in four events 10 ms apart: down at 300, moves to 250 and 150,
        // up at 100.
        int[] xs = {300, 250, 150, 100};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.scrollGroup.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, xs[i], 100, 0));
        }
        ShadowDevice.advance(activity, 1000);
        assertEquals("dots: [ ] [*] [ ]", dots());
        // The swipe has settled on screen 1, one full group width along.
        assertEquals(view.scrollGroup.getWidth(), view.scrollGroup.getScrollX());

        // 1900 ms after the swipe there is still no move, and 3100 ms after it there is, so the
        // two-second wait counts from the swipe.
        ShadowDevice.advance(activity, 900);
        assertEquals("dots: [ ] [*] [ ]", dots());
        ShadowDevice.advance(activity, 1200);
        assertEquals("dots: [ ] [ ] [*]", dots());
    }

    @Test
    public void buttonOpensTheStorePageOfTheLauncherOfTheType() throws Exception {
        start("");
        String[] ids = {"com.elrilia.nextlauncher", "com.elrilia.nextlauncher.trial"};
        View button = activity.findViewById(R.id.download_button);
        for (int type = 0; type < 2; type++) {
            // Each type is tried directly through the listener, whatever the build's type resource
            // says.
            new DownloadButtonClickListener(activity, type).onClick(button);
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            // The store link carries the package as its id query parameter: type 0 the full
            // launcher, type 1 the trial.
            assertEquals(ids[type], intent.getData().getQueryParameter("id"));
        }
        // The real button must use the type from R.string.type.
        button.performClick();
        int type = Integer.parseInt(activity.getString(R.string.type));
        assertEquals(ids[type], shadowOf(app).getNextStartedActivity().getData().getQueryParameter("id"));
    }

    @Test
    public void indicatorCentresItsDotsAndSelectsOnlyTheGivenOne() {
        Indicator indicator = new Indicator(app, 3);
        indicator.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
        indicator.layout(0, 0, 300, 20);
        // 115 on each side of 300 leaves 70 for the dots, and the third starting 60 after the
        // first puts them 30 apart.
        assertEquals(115, indicator.getChildAt(0).getLeft());
        assertEquals(175, indicator.getChildAt(2).getLeft());

        indicator.setCurrentIndex(1);
        assertEquals(R.drawable.indicator_select, shadowOf(((ImageView) indicator.getChildAt(1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.indicator, shadowOf(((ImageView) indicator.getChildAt(0)).getDrawable()).getCreatedFromResId());
        // Index 3 is past the last dot, so dot 1 goes back to plain rather than keeping the
        // selection.
        indicator.setCurrentIndex(3);
        assertEquals(R.drawable.indicator, shadowOf(((ImageView) indicator.getChildAt(1)).getDrawable()).getCreatedFromResId());
    }
}
