/*
 * Sizes and draws five grey discs with a quarter-disc gap between them, and paints the rating over
 * them in orange. Each disc is clipped to the part of the score it covers.
 */
package cc.ixvaVia.childCloud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

/** Five marks in a row showing a score of 0 to 5; a fraction fills part of a mark. */
public class RatingBarView extends View {
	private static final int COUNT = 5;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mStar;

	public RatingBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStar(float starCount, boolean animation) {
		// Clamping keeps onDraw's per-disc fraction in range. For example, 7 becomes 5 and -1
		// becomes 0.
		mStar = Math.max(0, Math.min(COUNT, starCount));
		invalidate();
		if (animation) {
			startAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// At density 2, size is 40 px, so the wanted width is 5·40 + 10·4 = 240 and the height is
		// 40.
		int size = (int) (20 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size * COUNT + size / 4 * (COUNT - 1), widthMeasureSpec),
				resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The width must hold five discs plus four quarter gaps, which is six disc widths. For
		// example, 240 / 6 = 40.
		float size = Math.min(getHeight(), getWidth() / (COUNT + (COUNT - 1) / 4f));
		float r = size / 2;
		for (int i = 0; i < COUNT; i++) {
			float left = i * size * 1.25f;
			mPaint.setColor(0xFFDDDDDD);
			canvas.drawCircle(left + r, r, r, mPaint);
			// For a score of 3.5, disc 3 gets 0.5 (left half filled) and disc 4 gets -0.5
			// (skipped).
			float part = Math.min(1, mStar - i);
			if (part > 0) {
				canvas.save();
				canvas.clipRect(left, 0, left + size * part, size);
				mPaint.setColor(0xFFFF9900);
				canvas.drawCircle(left + r, r, r, mPaint);
				canvas.restore();
			}
		}
	}
}
