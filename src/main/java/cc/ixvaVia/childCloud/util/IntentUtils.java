/*
 * Wraps common Android intents in static helpers: installing an APK file, starting activities with
 * an optional custom transition, capturing a photo to a file, dialing a number, opening a web
 * link, checking whether a package is installed, opening the store page and picking a contact.
 * Most launchers catch every exception and only print its stack trace, so a failed launch is
 * silent to the caller. The camera and contact pickers use fixed request codes 204 and 221, which
 * the calling Activity's onActivityResult must match.
 */
package cc.ixvaVia.childCloud.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import cc.ixvaVia.childCloud.application.ANIMATION_TYPE;

import java.io.File;

public class IntentUtils {
	/**
	 * 安装
	 * 
	 * @param context
	 * @param file
	 */
	public static void installApk(Context context, File file) {
		try {
			// A path containing "data/" is made mode 644 (owner read-write, everyone else read)
			// through FileUtil.chmod, so that the installer process can read a file held in app
			// storage.
			if (file.getAbsolutePath().contains("data/")) {
				FileUtil.chmod("644", file.getAbsolutePath());
				Intent intentInstall = new Intent(Intent.ACTION_VIEW);
				// FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
				intentInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentInstall.setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive");
				context.startActivity(intentInstall);
			} else {
				Uri uri = Uri.fromFile(file);
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(uri, "application/vnd.android.package-archive");
				install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(install);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startActivity(Activity activity,
			Class<? extends Activity> cls, ANIMATION_TYPE type) {
		activity.startActivity(new Intent(activity, cls));
		// overridePendingTransition only takes effect when called right after startActivity;
		// TYPE_NONE keeps the system default animation.
		if (type != ANIMATION_TYPE.TYPE_NONE)
			activity.overridePendingTransition(type.getEnterAnim(),
					type.getExitAnim());
	}

	/**
	 * 
	 * @Title: startActivity
	 * @Description: 带有数据的activity跳转
	 * @param activity
	 * @param intent
	 * @param type
	 */
	public static void startActivity(Activity activity, Intent intent,
			ANIMATION_TYPE type) {
		activity.startActivity(intent);
		if (type != ANIMATION_TYPE.TYPE_NONE)
			activity.overridePendingTransition(type.getEnterAnim(),
					type.getExitAnim());
	}

	/**
	 * 
	 * @Title: startActivityForResult
	 * @Description: 带有数据的activity跳转：Activity
	 * @param activity
	 * @param intent
	 * @param requestCode
	 * @param type
	 */
	public static void startActivityForResult(Activity activity, Intent intent,
			int requestCode, ANIMATION_TYPE type) {

		activity.startActivityForResult(intent, requestCode);
		if (type != ANIMATION_TYPE.TYPE_NONE)
			activity.overridePendingTransition(type.getEnterAnim(),
					type.getExitAnim());
	}

	/**
	 * 
	 * @Title: startActivityForResult
	 * @param activity
	 * @param clazz
	 * @param requestCode
	 * @param type
	 */
	public static void startActivityForResult(Activity activity,
			Class<? extends Activity> clazz, int requestCode,
			ANIMATION_TYPE type) {
		activity.startActivityForResult(new Intent(activity, clazz),
				requestCode);
		if (type != ANIMATION_TYPE.TYPE_NONE)
			activity.overridePendingTransition(type.getEnterAnim(),
					type.getExitAnim());
	}

	/**
	 * 
	 * @Title: openCamera
	 * @Description: 打开摄像机
	 * @param activty
	 * @param f
	 */
	public static void openCamera(Activity activty, File f) {
		try {
			Intent open = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera app write the full-size image to f, and "return-data"
			// false asks it not to return a bitmap in the result, so the caller reads the file
			// after result code 204.
			open.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
			open.putExtra("return-data", false);
			activty.startActivityForResult(open, 204);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @Title: phoneIntent
	 * @Description: 拨打电话
	 * @param number
	 */
	public static void phoneIntent(String number, Context context) {
		try {
			Uri uri = Uri.parse("tel:" + number);
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call,
			// so no call permission is involved.
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @Title: netIntent
	 * @Description: 打开网络链接
	 */
	public static void netIntent(String webPageInfo, Context context) {
		try {
			if (webPageInfo != null) {
				Intent i = null;
				if (webPageInfo.startsWith("http://") || webPageInfo.startsWith("https://"))
					i = new Intent(Intent.ACTION_VIEW,
							Uri.parse(webPageInfo));
				else
					i = new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://" + webPageInfo));

				context.startActivity(i);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @Title: checkBrowser
	 * @Description: 检查指定包名的应用是否已安装
	 * @return boolean
	 */
	public static boolean checkBrowser(String packageName, Activity activity) {
		boolean isInstalled = false;
		// A null or empty name returns false without querying the PackageManager.
		if (packageName != null && !"".equals(packageName)) {
			try {
				// getApplicationInfo throws NameNotFoundException when the package is absent;
				// GET_UNINSTALLED_PACKAGES also matches apps uninstalled with their data kept.
				activity.getPackageManager().getApplicationInfo(packageName,
						PackageManager.GET_UNINSTALLED_PACKAGES);
				isInstalled = true;
			} catch (PackageManager.NameNotFoundException e) {
				isInstalled = false;
			}
		}
		return isInstalled;
	}

	/**
	 * @param context
	 *            used to get package name
	 * @Description: 到应用商店
	 */
	public static void toSoftwareRating(Context context) {
		Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 打开通讯录选择联系人
	 */
	public static void startContactsIntent(Activity context) {
		try {
			Intent intent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			// The picked contact's URI comes back to the Activity's onActivityResult under request
			// code 221.
			context.startActivityForResult(intent, 221);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}



}
