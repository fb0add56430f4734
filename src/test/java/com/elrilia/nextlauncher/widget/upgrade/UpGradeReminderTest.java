/*
 * Checks UpGradeReminder's two dialogs, which are chosen by the installed version of another
 * task-manager package. If that package is absent or below version 49 the upgrade dialog shows; at
 * 49 or more the uninstall dialog shows. The package name is never written out: upgrade reads it
 * from the store intent's id parameter, and the other tests install it as
 * "package:1000:versionCode" through ShadowDevice.setUp, which resets the device on each start.
 */
package com.elrilia.nextlauncher.widget.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.elrilia.nextlauncher.widget.taskmanager.ShadowDevice;
import com.elrilia.nextlauncher.widget.taskmanager.UpGradeReminderStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpGradeReminderTest {

    static final String UPGRADE = "dialog: Task Manager\nA new version of the task manager is available. Upgrade now?\n[Upgrade]";
    static final String UNINSTALL = "dialog: Task Manager\nThe new task manager is installed. Uninstall this old one?\n[Uninstall]";
    final Application app = RuntimeEnvironment.getApplication();

    UpGradeReminder start(String apps) throws Exception {
        ShadowDevice.setUp(app, apps, 60);
        return Robolectric.buildActivity(UpGradeReminder.class).setup().get();
    }

    /**
     * Shows the upgrade dialog and presses its button, which opens the store page of the other
     * task manager and finishes; returns that package.
     */
    String upgrade() throws Exception {
        UpGradeReminder reminder = start("");
        // With no extra apps the other package is absent, so the upgrade dialog is showing.
        assertEquals(UPGRADE, UpGradeReminderStart.describe(reminder.upgradeDialog));
        reminder.upgradeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the click posted, so the started activity and the finishing state can
        // be checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.vending", intent.getComponent().getPackageName());
        assertTrue(intent.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
        assertTrue(reminder.isFinishing());
        return intent.getData().getQueryParameter("id");
    }

    @Test
    public void upgradeDialogWhileTheOtherTaskManagerIsAbsentOrBelowVersion49AndUninstallFromIt() throws Exception {
        String other = upgrade();
        // Versions 48 and 49 sit on each side of the threshold; 1000 is the memory its process
        // uses, in kB.
        assertEquals(UPGRADE, UpGradeReminderStart.describe(start(other + ":1000:48").upgradeDialog));
        assertEquals(UNINSTALL, UpGradeReminderStart.describe(start(other + ":1000:49").uninstallDialog));
    }

    @Test
    public void uninstallButtonOpensTheUninstallPromptAndFinishes() throws Exception {
        UpGradeReminder reminder = start(upgrade() + ":1000:60");
        reminder.uninstallDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, intent.getAction());
        // The uninstall prompt names this app's own package, not the other task manager.
        assertEquals("package:" + app.getPackageName(), intent.getDataString());
        assertTrue(reminder.isFinishing());
    }

    @Test
    public void backClosesEitherDialogAndFinishesOtherKeysDoNot() throws Exception {
        // upgrade() runs while the array is built, before the loop. Each start then resets the
        // device, giving first the upgrade dialog and then, at version 49, the uninstall one.
        for (String apps : new String[] {"", upgrade() + ":1000:49"}) {
            UpGradeReminder reminder = start(apps);
            AlertDialog dialog = reminder.upgradeDialog != null ? reminder.upgradeDialog : reminder.uninstallDialog;
            // A volume key must not finish the activity; back both finishes it and closes the
            // dialog.
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
            assertFalse(reminder.isFinishing());
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(reminder.isFinishing());
            assertFalse(dialog.isShowing());
        }
    }
}
