package cc.ixvaVia.childCloud.help;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import cc.ixvaVia.childCloud.util.DemiTools;

/**
 * Screen size, status bar height and dp/px conversions.
 */
public class DeviceHelper {

	public static DisplayMetrics getScreenResolution(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static int dip2px(Context context, float dpValue) {
		return DemiTools.dip2px(context, dpValue);
	}

	public static int px2dip(Context context, float pxValue) {
		return DemiTools.px2dip(context, pxValue);
	}

	/** The status bar height in px, or -1 when the system does not say. */
	public static int getStatusHeight(Activity activity) {
		int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : -1;
	}
}
