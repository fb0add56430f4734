package com.elrilia.nextlauncher.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

	/**
	 * True if any of the packages is installed.
	 */
	public static boolean isAppInstalled(Context context, String... packageNames) {
		PackageManager pm = context.getPackageManager();
		for (String packageName : packageNames) {
			try {
				pm.getPackageInfo(packageName, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				// not this one
			}
		}
		return false;
	}
}
