/*
 * Downloads the app's APK through the system DownloadManager as soon as the service is created,
 * then polls the download's status on each timer tick. The download ID is saved in JPrefreUtil,
 * and each poll reads it back to query DownloadManager. On success the poll stops the timer, opens
 * the package installer for the file, marks a new version in preferences and stops the service. On
 * failure it stops the timer and removes both the download and its saved ID.
 */
package cc.ixvaVia.childCloud.service;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import cc.ixvaVia.childCloud.base.ApplicationData;
import cc.ixvaVia.childCloud.constant.Constants;
import cc.ixvaVia.childCloud.util.JPrefreUtil;
import cc.ixvaVia.childCloud.util.TimeCounter;

import java.io.File;

public class AppDownLoadService extends Service {
	public static final String TAG = "AppDownLoadService";

	/** 间隔200毫秒计数 */
	public static final int DOWNLOAD_TICK_TIME = 200;

	public static final int MAX_PROGRESS = 100; // 最大100

	public static final String APP_URL = "app_url";

	private DownloadManager dm;
	private Context mContext;

	/** 下载状态轮询计时器 */
	private TimeCounter timeCounter;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		initEnv();
	}

	private void initEnv() {
		removeApk();
		mContext = getApplicationContext();
		dm = (DownloadManager) mContext
				.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri resource = Uri.parse(Constants.APPURL);
		DownloadManager.Request request = new DownloadManager.Request(resource);
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
				| DownloadManager.Request.NETWORK_WIFI);
		// 禁止漫游
		request.setAllowedOverRoaming(false);
		// 设置文件存放目录（Android 10 起公共目录只能是标准目录，故放在 Download/childcloud/ 下）
		File file = new File("/sdcard/childcloud/");
		if (file.isDirectory()) {
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
					"childcloud/childCloud.apk");
		} else {
			file.mkdirs();
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
					"childcloud/childCloud.apk");
		}
		request.setTitle("childCloud.apk");
		// enqueue returns the ID that every later query filters on; saving it in preferences is
		// how queryDownloadStatus finds this download.
		long reqId = dm.enqueue(request);

		JPrefreUtil.getInstance(getApplicationContext()).setAppDLId(reqId);
		timeCounter = new TimeCounter(Integer.MAX_VALUE, DOWNLOAD_TICK_TIME);
		notifiOpr();
	}

	private void notifiOpr() {
		// The only calls that end this timer in this class are the directFinish calls in
		// queryDownloadStatus; until one runs, every tick polls the status again.
		timeCounter = new TimeCounter(Integer.MAX_VALUE, DOWNLOAD_TICK_TIME);
		timeCounter.setOnTickListener(new TimeCounter.OnTickListener() {
			@Override
			public void onTick() {
				Log.d(TAG, "OnTickListener()");
				queryDownloadStatus();
			}
		});
		timeCounter.start();
	}

	/** 删除原有的apk */
	private void removeApk() {
		String fileString = ApplicationData.getApkDir(getApplicationContext());
		File file = new File(fileString);
		if (file.exists()) {
			file.delete();
		}
	}

	@SuppressLint("NewApi")
	private void queryDownloadStatus() {
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(JPrefreUtil.getInstance(getApplicationContext())
				.getAppDLId());
		Cursor c = null;
		try {
			c = dm.query(query);
			// An empty cursor does nothing this tick. Pending, running and paused statuses fall to
			// default and wait for the next tick.
			if (c.moveToFirst()) {
				int status = c.getInt(c
						.getColumnIndex(DownloadManager.COLUMN_STATUS));
				switch (status) {

				case DownloadManager.STATUS_SUCCESSFUL:
					Log.e("更新", "下载完成");
					try {
						// The timer is stopped before the installer starts so that later ticks
						// cannot launch it a second time.
						timeCounter.directFinish();
						Uri uri = dm.getUriForDownloadedFile(JPrefreUtil
								.getInstance(getApplicationContext())
								.getAppDLId());
						Intent installIntent = new Intent();
						installIntent.setAction(Intent.ACTION_VIEW);
						// The read-permission flag lets the installer open the content URI from
						// getUriForDownloadedFile; NEW_TASK is needed to start an activity from a
						// service.
						installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_GRANT_READ_URI_PERMISSION);
						installIntent.setDataAndType(uri,
								"application/vnd.android.package-archive");

						AppDownLoadService.this.startActivity(installIntent);
						Log.e("eeeeeeee", "下载完成");
						JPrefreUtil.getInstance(getApplicationContext())
								.setVersionStatus(JPrefreUtil.VERSION_HASNEWVERSION);
						stopSelf();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case DownloadManager.STATUS_FAILED:
					// On failure the service keeps running; only the timer ends, the download
					// entry is removed and the saved ID is cleared.
					timeCounter.directFinish();
					dm.remove(JPrefreUtil.getInstance(getApplicationContext())
							.getAppDLId());
					JPrefreUtil.getInstance(getApplicationContext())
							.removeAppDlId();
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed in every case, including when the query or a column read
			// throws.
			if (c != null) {
				c.close();
			}
		}
	}

}
