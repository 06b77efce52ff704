/*
 * Draws the content of the parent RoundImageView, then a stroked circle over it as a border ring,
 * which stays transparent until a color is set.
 */
package cc.ixvaVia.childCloud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/** A round ImageView with a ring around it; the ring is clear until setBorderColor. */
public class CircleImageView extends RoundImageView {
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBorderPaint.setStyle(Paint.Style.STROKE);
		// The ring is 2dp thick, converted to pixels with the screen density.
		mBorderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
		mBorderPaint.setColor(Color.TRANSPARENT);
	}

	public void setBorderColor(int borderColor) {
		mBorderPaint.setColor(borderColor);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A stroke is centred on its path, so the radius is reduced by half the stroke width to
		// keep the ring inside the view. For a 100px view with a 4px stroke, the radius is 50 - 2
		// = 48.
		float half = mBorderPaint.getStrokeWidth() / 2;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f - half, mBorderPaint);
	}
}
