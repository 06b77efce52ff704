package cc.ixvaVia.childCloud.help;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Page and session reports to Umeng analytics.
 */
public class UmengHelper {

	public static void onResume(Context context) {
		MobclickAgent.onResume(context);
	}

	public static void onPause(Context context) {
		MobclickAgent.onPause(context);
	}

	public static void onPageStart(String page) {
		MobclickAgent.onPageStart(page);
	}

	public static void onPageEnd(String page) {
		MobclickAgent.onPageEnd(page);
	}
}
