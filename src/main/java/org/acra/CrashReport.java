/*
 * Installs itself as the default uncaught-exception handler and keeps the one it replaces. On a
 * crash, it writes a text report (a signature, package versions, the thread name and the stack
 * trace) to a new file. It then posts a notification whose intent opens the report dialog with
 * that file's path. Finally it passes the exception to the previous handler, even if reporting
 * failed.
 */
package org.acra;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * The app's crash reporter, set by CrashReportConfig. An uncaught exception is written to a report
 * file under LOG_PATH, a notification that opens the report dialog is posted, and the exception
 * goes on to the handler that was there before.
 */
public class CrashReport implements Thread.UncaughtExceptionHandler {

	static final String EXTRA_REPORT_FILE = "report_file";
	private static final int NOTIFICATION_ID = 666;

	private Context context;
	private Thread.UncaughtExceptionHandler previousHandler;

	public void start(Context context) {
		// The application context is kept, since the handler outlives any activity.
		this.context = context.getApplicationContext();
		// The previous handler is captured before it is replaced, so the crash still reaches it
		// afterwards.
		previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		// A failure while writing or notifying is only logged, so the previous handler always
		// runs.
		try {
			notifyReport(writeReport(thread, e));
		} catch (Exception reportError) {
			Log.e("CrashReport", "could not report the crash", reportError);
		}
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, e);
		}
	}

	private File writeReport(Thread thread, Throwable e) throws IOException {
		File dir = new File(CrashReportConfig.LOG_PATH);
		dir.mkdirs();
		// The millisecond timestamp gives each crash its own file.
		File report = new File(dir, "crash_" + System.currentTimeMillis() + ".txt");
		PrintWriter out = new PrintWriter(new FileWriter(report));
		try {
			if (CrashReportConfig.REPORT_ADDITIONAL_SIGNATURE) {
				out.println(CrashReportConfig.WIDGET_SIGNATURE);
			}
			out.println(context.getPackageName() + " " + versionOf(context.getPackageName()));
			if (CrashReportConfig.REPORT_ADDITIONAL_INFO) {
				out.println(CrashReportConfig.ADDITIONAL_TAG);
				for (String packageName : CrashReportConfig.ADDITIONAL_PACKAGES) {
					out.println(packageName + " " + versionOf(packageName));
				}
			}
			out.println("thread: " + thread.getName());
			e.printStackTrace(out);
		} finally {
			// Closing in finally flushes what was written and releases the file even if writing
			// fails.
			out.close();
		}
		return report;
	}

	private String versionOf(String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A missing package is written as "not installed" instead of stopping the report.
			return "not installed";
		}
	}

	private void notifyReport(File report) {
		Intent intent = new Intent(context, CrashReportDialog.class);
		intent.putExtra(EXTRA_REPORT_FILE, report.getPath());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
		// extras, so it opens the newest report.
		PendingIntent pending = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(CrashReportConfig.RES_NOTIF_ICON)
				.setTicker(context.getText(CrashReportConfig.RES_NOTIF_TICKER_TEXT))
				.setContentTitle(context.getText(CrashReportConfig.RES_NOTIF_TITLE))
				.setContentText(context.getText(CrashReportConfig.RES_NOTIF_TEXT))
				.setContentIntent(pending)
				.setAutoCancel(true)
				.build();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id makes a later crash's notification replace the earlier one.
		manager.notify(NOTIFICATION_ID, notification);
	}
}
