package cc.ixvaVia.childCloud.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Head-picture helpers: cut to a square, round the corners, save as JPEG.
 */
public class ImageHelper {

	/** The centred square of the bitmap, scaled to size x size. */
	public static Bitmap cutButMap(Bitmap bitmap, int size) {
		// The shorter side is the square's edge, centred on the longer side: a 400x300 bitmap is
		// cut at x=50, y=0 to 300x300.
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
				(bitmap.getHeight() - side) / 2, side, side);
		return Bitmap.createScaledBitmap(square, size, size, true);
	}

	/**
	 * Saves as JPEG. A full path is used as it is; a bare file name goes to
	 * &lt;external storage&gt;/childcloud/pics/, where the avatar upload reads it.
	 */
	public static void savaBitmap(Bitmap bitmap, String path) {
		// A path starting with "/" is used as it is. Any other path is a file name inside the pics
		// folder.
		File file = path.startsWith("/") ? new File(path)
				: new File(Environment.getExternalStorageDirectory() + "/childcloud/pics/", path);
		// The result of mkdirs is not checked. A missing folder makes the open below fail, and
		// that failure is caught and printed.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		// The rounded rectangle is drawn first as a mask. SRC_IN then keeps the bitmap's pixels
		// only inside it, so the corners stay transparent.
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
