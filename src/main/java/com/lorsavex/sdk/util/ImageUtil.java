package com.lorsavex.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Picture conversion for snapshots.
 */
public class ImageUtil {

    /**
     * Converts the snapshot name.bmp to name.jpg in the same folder and deletes the .bmp.
     *
     * @return false when the .bmp can't be read or the .jpg can't be written
     */
    public static boolean bitmap2jpeg(String bmpPath) {
        Bitmap bitmap = BitmapFactory.decodeFile(bmpPath);
        if (bitmap == null) {
            return false;
        }
        try {
            FileOutputStream out = new FileOutputStream(bmpPath.replace(".bmp", ".jpg"));
            // Quality 90 on the 0 to 100 scale.
            boolean result = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            // The .bmp is deleted only after a successful compress, so a failed conversion keeps
            // the source.
            if (result) new File(bmpPath).delete();
            return result;
        } catch (Exception e) {
            CLog.v("bitmap2jpeg " + e);
            return false;
        } finally {
            // Frees the pixels on every path once decoding succeeded.
            bitmap.recycle();
        }
    }
}
