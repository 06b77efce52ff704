/*
 * Draws a grey ring in a 4 dp stroke, with a blue arc over it from the top whose sweep is progress
 * as a share of max.
 */
package cc.ixvaVia.childCloud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills clockwise from the top as progress goes from 0 to max (recording time). */
public class RoundProgress extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private int mMax = 100;
	private int mProgress;

	public RoundProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
	}

	public void setMax(int max) {
		mMax = max;
		postInvalidate();
	}

	public void setProgress(int progress) {
		mProgress = progress;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke is centred on the oval's edge, so insetting by half its width keeps the ring
		// inside the view bounds.
		float inset = mPaint.getStrokeWidth() / 2;
		mRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
		mPaint.setColor(0xFFDDDDDD);
		canvas.drawOval(mRect, mPaint);
		mPaint.setColor(0xFF2D8FE0);
		// The sweep is 360·progress/max. For example, max 30 and progress 15 give 180 degrees.
		// With max 0 or below, no arc is drawn, which avoids a division by zero.
		canvas.drawArc(mRect, -90, mMax > 0 ? 360f * mProgress / mMax : 0, false, mPaint);
	}
}
