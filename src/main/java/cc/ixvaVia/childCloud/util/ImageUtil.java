package cc.ixvaVia.childCloud.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmaps to and from files. saveMyBitmap writes into the pics folder, &lt;external&gt;/childcloud/pics/,
 * where the sharing screens read them back by the name's last URL segment.
 */
public class ImageUtil {

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// A drawable with no intrinsic size reports -1. The floor of 1 keeps createBitmap from
		// getting a size of zero or less, so such a drawable draws into 1x1.
		int w = Math.max(drawable.getIntrinsicWidth(), 1);
		int h = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/** Writes the bitmap as PNG to the absolute path, making its folder. */
	public static void saveBitmapImage(String path, Bitmap bitmap) throws IOException {
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} finally {
			// Closed in finally, so the file handle is released even when compress or flush
			// throws.
			out.close();
		}
	}

	/** Saves the bitmap in the pics folder under the last URL segment of name. */
	public static void saveMyBitmap(String name, Bitmap bitmap) {
		try {
			// The file name is everything after the last "/", so two URLs with the same last
			// segment overwrite one file.
			saveBitmapImage(Environment.getExternalStorageDirectory() + "/childcloud/pics/" + getUrlSuffixStr(name), bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The part after the last "/", e.g. "a.png" for "http://host/x/a.png". */
	public static String getUrlSuffixStr(String url) {
		// With no "/", lastIndexOf gives -1 and the whole string comes back.
		return url.substring(url.lastIndexOf('/') + 1);
	}

	public static Bitmap convertToBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
