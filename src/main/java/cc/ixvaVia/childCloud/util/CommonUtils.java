package cc.ixvaVia.childCloud.util;

import android.os.Environment;

public class CommonUtils {

	/** Whether external storage (the SD card) is mounted for reading and writing. */
	public static boolean isExitsSdcard() {
		// A read-only mount reports a different state, so it counts as not mounted.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
