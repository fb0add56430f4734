/*
 * Exposes the external storage root path, read once when the nested class loads.
 */
package org.acra.environment;

import android.os.Environment;

public final class LauncherEnv {

	public static final class Path {
		/** The external storage root. */
		public static final String SDCARD = Environment.getExternalStorageDirectory().getPath();
	}
}
