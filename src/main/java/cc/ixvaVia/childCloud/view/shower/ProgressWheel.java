/*
 * Draws a white 6 px arc clockwise from the top, with the stored progress as its sweep in degrees.
 */
package cc.ixvaVia.childCloud.view.shower;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** 看图时的下载进度圈：progress 为 0 到 360 度 */
public class ProgressWheel extends View {
	private int progress;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(6);
	}

	public void resetCount() {
		// Zero progress draws an empty ring.
		setProgress(0);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		// Uses invalidate, not postInvalidate, so it should be called on the UI thread.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The 6 px inset keeps the 6 px stroke inside the view. For example, 180 draws the right
		// half.
		canvas.drawArc(new RectF(6, 6, getWidth() - 6, getHeight() - 6), -90, progress, false, paint);
	}
}
