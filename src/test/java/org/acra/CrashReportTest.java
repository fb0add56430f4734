/*
 * Checks the crash handling the application sets up in onCreate. A thread that dies of an
 * exception leaves a report file under CrashReportConfig.LOG_PATH and a notification whose content
 * intent opens CrashReportDialog with that file's path. The exception is also handed on to the
 * handler that was in place before. crash() drives that path once per test, and restoreHandler
 * puts back the JVM's handler so that the recording handler and the app's handler do not reach
 * later tests.
 */
package org.acra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.elrilia.nextlauncher.widget.taskmanager.GLWidgetApplication;
import com.elrilia.nextlauncher.widget.taskmanager.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the test instance is built, before crash() replaces it.
     */
    final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
    final List<Throwable> passedOn = new ArrayList<Throwable>();

    /** Starts the app over an earlier handler that records, and lets a thread die of an exception. */
    Notification crash() throws Exception {
        // Set before onCreate so the app finds this recorder as the earlier handler; passedOn
        // shows what was handed on.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
        app.onCreate();
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("disk on fire");
        }, "worker");
        thread.start();
        // join returns after the thread's uncaught-exception handling has run, so the file and the
        // notification already exist.
        thread.join();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // This is the first posted notification; if no crash was reported the list is empty and
        // get(0) throws.
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    @Test
    public void uncaughtExceptionIsWrittenNotifiedAndPassedOn() throws Exception {
        assertTrue(app instanceof GLWidgetApplication);
        Notification notification = crash();

        assertEquals("disk on fire", passedOn.get(0).getMessage());
        String path = shadowOf(notification.contentIntent).getSavedIntent().getStringExtra(CrashReport.EXTRA_REPORT_FILE);
        assertTrue(path.startsWith(CrashReportConfig.LOG_PATH));
        String report = new String(Files.readAllBytes(new File(path).toPath()));
        // The report opens with the signature on its own line, then names the dying thread before
        // the stack trace.
        assertTrue(report.startsWith(CrashReportConfig.WIDGET_SIGNATURE + "\n"));
        assertTrue(report.contains("thread: worker\njava.lang.IllegalStateException: disk on fire"));
        assertEquals(app.getString(R.string.crash_notif_title), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.crash_notif_ticker_text), notification.tickerText.toString());
    }

    @Test
    public void notificationOpensTheDialogWhoseYesMailsTheReport() throws Exception {
        Intent open = shadowOf(crash().contentIntent).getSavedIntent();
        assertEquals(CrashReportDialog.class.getName(), open.getComponent().getClassName());
        // The dialog is built from the notification's own intent, so it gets the report file path.
        CrashReportDialog dialog = Robolectric.buildActivity(CrashReportDialog.class, open).setup().get();
        assertEquals(app.getString(R.string.crash_dialog_title), dialog.getTitle().toString());
        assertEquals(app.getString(R.string.crash_dialog_text), ((TextView) dialog.findViewById(R.id.report_text)).getText().toString());

        dialog.findViewById(CrashReportConfig.RES_DIALOG_YES_BTN_ID).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        // Yes starts a mailto intent to the configured receiver whose body carries the exception
        // text, then finishes the dialog.
        assertEquals("mailto:" + CrashReportConfig.EMAIL_RECEIVER, mail.getDataString());
        assertEquals(app.getString(R.string.crash_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("IllegalStateException: disk on fire"));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void dialogNoClosesWithoutMailing() throws Exception {
        CrashReportDialog dialog = Robolectric.buildActivity(CrashReportDialog.class,
                shadowOf(crash().contentIntent).getSavedIntent()).setup().get();
        dialog.findViewById(CrashReportConfig.RES_DIALOG_NO_BTN_ID).performClick();
        // No starts nothing, so the next started activity is null.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(dialog.isFinishing());
    }
}
