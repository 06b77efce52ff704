package com.lorsavex.sdk.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Storage helpers for snapshots: free space, and showing a saved picture in the gallery.
 */
public class FileUtil {
    private static FileUtil mFileUtil;

    private FileUtil() {
    }

    public static synchronized FileUtil getInstance() {
        if (mFileUtil == null) {
            mFileUtil = new FileUtil();
        }
        return mFileUtil;
    }

    /**
     * Free space in MB on the SD card, or on the data partition when no card is mounted.
     */
    public long calcAvailableSpare() {
        // Only a mounted card counts; any other state falls back to the data partition.
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
        StatFs stat = new StatFs(dir.getPath());
        // Integer division rounds down: 1,572,864,000 bytes gives 1500, and less than 1 MB gives
        // 0.
        return stat.getAvailableBytes() / (1024 * 1024);
    }

    /**
     * Has the media scanner add the file, so the gallery shows it.
     */
    public void updateGallery(String path, Context context) {
        // A null MIME type lets the scanner go by the file's extension; with no callback, the scan
        // finishes later and unreported.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
