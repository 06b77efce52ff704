/*
 * Draws a translucent dark disc over the whole view, with a light wedge on top whose angle is the
 * stored progress.
 */
package cc.ixvaVia.childCloud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A pie that fills clockwise from the top; the progress is in degrees, 0 to 360 (downloads). */
public class PieProgress extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private int mProgress;

	public PieProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		mProgress = progress;
		// postInvalidate lets progress be set from a non-UI thread, such as a download callback.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mRect.set(0, 0, getWidth(), getHeight());
		mPaint.setColor(0x88000000);
		canvas.drawOval(mRect, mPaint);
		mPaint.setColor(0xCCFFFFFF);
		// A start angle of -90 is twelve o'clock. With useCenter true the sweep is drawn as a
		// wedge. For example, 90 fills the top-right quarter.
		canvas.drawArc(mRect, -90, mProgress, true, mPaint);
	}
}
