// Stand-in for the Easemob SDK's PathUtil: the folders for pictures and voice recordings on external storage.
package com.easemob.util;

import android.os.Environment;

import java.io.File;

public class PathUtil {

	private static final PathUtil instance = new PathUtil();

	public static PathUtil getInstance() {
		return instance;
	}

	public File getImagePath() {
		return dir("image");
	}

	public File getVoicePath() {
		return dir("record");
	}

	private static File dir(String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), "childcloud/" + name);
		dir.mkdirs();
		return dir;
	}
}
