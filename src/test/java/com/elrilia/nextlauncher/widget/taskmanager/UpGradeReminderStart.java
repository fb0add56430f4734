/*
 * Builds a device with ShadowDevice.setUp, starts UpGradeReminder on it and prints the dialog it
 * shows; describe gives the text form that UpGradeReminderTest also compares against.
 */
package com.elrilia.nextlauncher.widget.taskmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.elrilia.nextlauncher.widget.upgrade.UpGradeReminder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts UpGradeReminder under Robolectric on a device with the apps given in -Dapps installed
 * ("package:kB:versionCode"), and prints the dialog it shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDevice.class)
public class UpGradeReminderStart {

    @Test
    public void start() throws Exception {
        // Without -Dapps the device gets MainActivityStart.DEFAULT_APPS; 60 is the percent of
        // memory left in use.
        ShadowDevice.setUp(RuntimeEnvironment.getApplication(), System.getProperty("apps", MainActivityStart.DEFAULT_APPS), 60);
        Robolectric.buildActivity(UpGradeReminder.class).setup();
        System.out.println(describe((AlertDialog) ShadowAlertDialog.getLatestDialog()));
    }

    /**
     * Three lines: the title, the message, then the positive button's text in brackets, e.g.
     * "[Upgrade]".
     */
    public static String describe(AlertDialog dialog) {
        return "dialog: " + shadowOf(dialog).getTitle() + "\n" + shadowOf(dialog).getMessage()
                + "\n[" + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "]";
    }
}
