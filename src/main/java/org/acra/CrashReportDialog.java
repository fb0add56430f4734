/*
 * Shows the crash report prompt from the config's layout, title and text. Yes reads the report
 * file named in the intent into an email draft to the configured receiver, then closes; no just
 * closes.
 */
package org.acra;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elrilia.nextlauncher.widget.taskmanager.R;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Asks whether to send a crash report. Yes mails the report and closes; no closes.
 */
public class CrashReportDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, and the icon drawable can
		// only be set after it.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(CrashReportConfig.RES_DIALOG_LAYOUT);
		setTitle(CrashReportConfig.RES_DIALOG_TITLE);
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, CrashReportConfig.RES_DIALOG_ICON);
		((TextView) findViewById(R.id.report_text)).setText(CrashReportConfig.RES_DIALOG_TEXT);

		findViewById(CrashReportConfig.RES_DIALOG_YES_BTN_ID).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mail activity starts in its own task before this one finishes.
				sendReport();
				finish();
			}
		});
		findViewById(CrashReportConfig.RES_DIALOG_NO_BTN_ID).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void sendReport() {
		// ACTION_SENDTO with a mailto URI offers only mail apps. If none is installed, the error
		// is printed and nothing is sent.
		Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + CrashReportConfig.EMAIL_RECEIVER));
		mail.putExtra(Intent.EXTRA_SUBJECT, getString(CrashReportConfig.RES_EMAIL_SUBJECT));
		mail.putExtra(Intent.EXTRA_TEXT, readReport());
		mail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(mail);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	private String readReport() {
		// The path comes from the extra that CrashReport puts on the intent.
		String path = getIntent().getStringExtra(CrashReport.EXTRA_REPORT_FILE);
		StringBuilder text = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new FileReader(path));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					// Lines are rejoined with '\n'. If reading fails, the text read so far,
					// possibly empty, becomes the body.
					text.append(line).append('\n');
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return text.toString();
	}
}
