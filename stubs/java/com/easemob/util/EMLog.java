// Stand-in for the Easemob SDK's EMLog: writes to the Android log.
package com.easemob.util;

import android.util.Log;

public class EMLog {

	public static void e(String tag, String msg) {
		Log.e(tag, "" + msg);
	}
}
