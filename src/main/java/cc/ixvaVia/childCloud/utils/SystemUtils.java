package cc.ixvaVia.childCloud.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class SystemUtils {

	/** The installed package's info (versionCode, versionName), or null when it is not installed. */
	public static PackageInfo getPackageInfo(Context context, String packageName) {
		try {
			// Flags of 0 ask for the basic fields only, without activities, permissions or
			// signatures.
			return context.getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
