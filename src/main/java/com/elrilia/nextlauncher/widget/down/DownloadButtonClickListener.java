/*
 * A click builds a view intent for the store page of one of two packages, chosen by type, and
 * starts it in a new task from the activity.
 */
package com.elrilia.nextlauncher.widget.down;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the store page of the launcher the user lacks: type 0 the paid one, 1 the free one.
 */
class DownloadButtonClickListener implements View.OnClickListener {
	final DownLoadActivity activity;
	private final int type;

	DownloadButtonClickListener(DownLoadActivity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		String packageName = type == 0 ? "com.elrilia.nextlauncher" : "com.elrilia.nextlauncher.trial";
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
		// Naming the Play Store app's class means the link goes only to that app. If the app is
		// missing, the error is just printed.
		intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
