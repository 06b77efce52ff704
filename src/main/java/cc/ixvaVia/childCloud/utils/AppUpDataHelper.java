/*
 * Starts the app download service from a given activity.
 */
package cc.ixvaVia.childCloud.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cc.ixvaVia.childCloud.constant.Constants;
import cc.ixvaVia.childCloud.service.AppDownLoadService;

public class AppUpDataHelper {
	public static final String APP_URL = "app_url";

	/**
	 * Logs Constants.APPURL beside the key name, then starts AppDownLoadService with an intent
	 * that carries no extras.
	 */
	public void goUpdate(Activity mActivity) {
		Log.e("wwwww", "wfffffffffw==" + Constants.APPURL + "           "
				+ APP_URL);

		Intent intent = new Intent(mActivity, AppDownLoadService.class);
		mActivity.startService(intent);
	}

}
