/*
 * Static constants for crash reporting: two on/off flags, a log directory, identifying strings, a
 * package list, a report mail address, and the icon, text, layout and view ids for a crash
 * notification, dialog and mail subject.
 */
package org.acra;

import com.elrilia.nextlauncher.widget.taskmanager.R;

import org.acra.environment.LauncherEnv;

public final class CrashReportConfig {
	/**
	 * Both flags are compile-time constants, so Java copies their values into any class that reads
	 * them, and a change here needs those classes rebuilt too.
	 */
	public static final boolean REPORT_ADDITIONAL_INFO = false;
	public static final boolean REPORT_ADDITIONAL_SIGNATURE = true;
	/**
	 * Built from another class's field at class load, so it is not an inlined constant; the
	 * trailing slash lets a file name be appended directly.
	 */
	public static final String LOG_PATH = LauncherEnv.Path.SDCARD + "/NextLauncher_Data/log/";

	public static final String WIDGET_SIGNATURE = "XData";
	public static final String ADDITIONAL_TAG = "GOWidget";
	/**
	 * The final modifier fixes only the array reference; its elements can still be reassigned at
	 * run time.
	 */
	public static final String[] ADDITIONAL_PACKAGES = new String[] { "com.gau.go.launcherex.gowidget.taskmanager",
			"com.gau.go.launcherex.gowidget.contactwidget", "com.gau.go.launcherex.gowidget.calendarwidget",
			"com.gau.go.launcherex.gowidget.smswidget", "com.gau.go.launcherex.gowidget.searchwidget",
			"com.gau.go.launcherex.gowidget.fbwidget", "com.gau.go.launcherex.gowidget.twitterwidget",
			"com.gau.go.launcherex.gowidget.switchwidget", "com.gau.go.launcherex.gowidget.clockwidget",
			"com.gau.go.launcherex.gowidget.bookmark", "com.gau.go.launcherex.gowidget.notewidget",
			"com.gau.go.launcherex.gowidget.weibowidget", "com.gau.go.launcherex.gowidget.newswidget",
			"com.gau.go.launcherex.gowidget.qqweibowidget", "com.gau.go.launcherex.gowidget.emailwidget" };

	public static final String EMAIL_RECEIVER = "bugreports@mail.example";

	// Notification
	public static final int RES_NOTIF_ICON = android.R.drawable.stat_notify_error;
	/**
	 * The ids come from the application's generated R class, so these strings must exist in its
	 * resources or the build fails.
	 */
	public static final int RES_NOTIF_TEXT = R.string.crash_notif_text;
	public static final int RES_NOTIF_TICKER_TEXT = R.string.crash_notif_ticker_text;
	public static final int RES_NOTIF_TITLE = R.string.crash_notif_title;

	// Dialog
	public static final int RES_DIALOG_ICON = android.R.drawable.ic_dialog_info;

	public static final int RES_DIALOG_TITLE = R.string.crash_dialog_title;

	public static final int RES_DIALOG_TEXT = R.string.crash_dialog_text;

	public static final int RES_DIALOG_LAYOUT = R.layout.report;

	/**
	 * These two are view ids, separate from the layout id above.
	 */
	public static final int RES_DIALOG_YES_BTN_ID = R.id.sure_report;
	public static final int RES_DIALOG_NO_BTN_ID = R.id.cancel_report;

	// Email
	public static final int RES_EMAIL_SUBJECT = R.string.crash_subject;

	
}
