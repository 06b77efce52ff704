/*
 * Clips the image's normal drawing to a rounded rectangle filling the view, with a corner radius
 * of 6 dp.
 */
package cc.ixvaVia.childCloud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView drawn with rounded corners (list pictures). */
public class SelectableRoundedImageView extends ImageView {
	private final Path mClip = new Path();
	private final RectF mRect = new RectF();

	public SelectableRoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Scaled by density, so at density 2 the radius is 12 px. The path is rebuilt each draw,
		// so it tracks the current size.
		float radius = 6 * getResources().getDisplayMetrics().density;
		mRect.set(0, 0, getWidth(), getHeight());
		mClip.reset();
		mClip.addRoundRect(mRect, radius, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mClip);
		super.onDraw(canvas);
		// Restoring the canvas stops the clip from reaching later drawing.
		canvas.restore();
	}
}
