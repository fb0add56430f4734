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

    static final String OTHER = "com.gau.go.launcherex.gowidget.taskmanagerex";
    static final String UPGRADE = "dialog: Task Manager\nA new version of the task manager is available. Upgrade now?\n[Upgrade]";
    static final String UNINSTALL = "dialog: Task Manager\nThe new task manager is installed. Uninstall this old one?\n[Uninstall]";
    final Application app = RuntimeEnvironment.getApplication();

    UpGradeReminder start(String apps) throws Exception {
        ShadowDevice.setUp(app, apps, 60);
        return Robolectric.buildActivity(UpGradeReminder.class).setup().get();
    }

    @Test
    public void upgradeDialogWhileTheOtherTaskManagerIsAbsentOrBelowVersion49AndUninstallFromIt() throws Exception {
        assertEquals(UPGRADE, UpGradeReminderStart.describe(start("").upgradeDialog));
        assertEquals(UPGRADE, UpGradeReminderStart.describe(start(OTHER + ":1000:48").upgradeDialog));
        assertEquals(UNINSTALL, UpGradeReminderStart.describe(start(OTHER + ":1000:49").uninstallDialog));
    }

    @Test
    public void upgradeButtonOpensTheStorePageAndFinishes() throws Exception {
        UpGradeReminder reminder = start("");
        reminder.upgradeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.vending", intent.getComponent().getPackageName());
        assertEquals(OTHER, intent.getData().getQueryParameter("id"));
        assertTrue(reminder.isFinishing());
    }

    @Test
    public void uninstallButtonOpensTheUninstallPromptAndFinishes() throws Exception {
        UpGradeReminder reminder = start(OTHER + ":1000:60");
        reminder.uninstallDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, intent.getAction());
        assertEquals("package:" + app.getPackageName(), intent.getDataString());
        assertTrue(reminder.isFinishing());
    }

    @Test
    public void backClosesEitherDialogAndFinishesOtherKeysDoNot() throws Exception {
        for (String apps : new String[] {"", OTHER + ":1000:49"}) {
            UpGradeReminder reminder = start(apps);
            AlertDialog dialog = reminder.upgradeDialog != null ? reminder.upgradeDialog : reminder.uninstallDialog;
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
            assertFalse(reminder.isFinishing());
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(reminder.isFinishing());
            assertFalse(dialog.isShowing());
        }
    }
}
