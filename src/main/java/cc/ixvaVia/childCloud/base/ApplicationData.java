package cc.ixvaVia.childCloud.base;

import android.content.Context;
import android.os.Environment;

import cc.ixvaVia.childCloud.util.SDcardUtils;

import java.io.File;

/**
 * Folders and files the app keeps on external storage.
 */
public class ApplicationData {

	/** The folder of saved head pictures, ending with a separator. */
	public static String getPersnalPicPathDir() {
		return dir(SDcardUtils.photoCache);
	}

	/** The folder for a picture being taken or cropped, ending with a separator. */
	public static String getTempPhotoPath() {
		return dir(SDcardUtils.imageCache);
	}

	/** The downloaded update, where service.AppDownLoadService has DownloadManager put it. */
	public static String getApkDir(Context context) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "childcloud/childCloud.apk").getAbsolutePath();
	}

	private static String dir(String cache) {
		// The parts are joined as plain strings, so rootDir and cache must carry their own
		// separators.
		File file = new File(Environment.getExternalStorageDirectory() + SDcardUtils.rootDir + cache);
		// The mkdirs result is not checked, so the path comes back even if the folder could not be
		// made.
		file.mkdirs();
		return file.getAbsolutePath() + File.separator;
	}
}
