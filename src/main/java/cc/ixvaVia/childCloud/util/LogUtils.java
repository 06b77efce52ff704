package cc.ixvaVia.childCloud.util;

import android.util.Log;

import cc.ixvaVia.childCloud.BuildConfig;

/**
 * Log output that is written only in debug builds.
 */
public class LogUtils {

	public static boolean DEBUG = BuildConfig.DEBUG;

	public static void e(String tag, String msg) {
		// The "" + msg turns a null message into the text "null".
		if (DEBUG)
			Log.e(tag, "" + msg);
	}

	public static void d(String tag, String msg) {
		if (DEBUG)
			Log.d(tag, "" + msg);
	}
}
