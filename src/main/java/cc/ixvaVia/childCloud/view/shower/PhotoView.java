/*
 * An ImageView that fits its image centred and applies rotation and scale as view transforms.
 * Every touch event is consumed, and each finger lift is reported to the tap listener.
 */
package cc.ixvaVia.childCloud.view.shower;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 看图控件：按给定比例缩放显示，可以按 90 度旋转，轻点回调 OnViewTapListener。
 */
public class PhotoView extends ImageView {
	private float rotationDegree;
	private float minScale = 1f, mediumScale = 1.5f, maxScale = 2f;
	private PhotoViewAttacher.OnViewTapListener onViewTapListener;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
	}

	public void setRotationBy(float degree) {
		// Keeps the running angle within one turn. For example, 270 + 180 gives 90.
		rotationDegree = (rotationDegree + degree) % 360;
		setRotation(rotationDegree);
	}

	public float getRotationDegree() {
		return rotationDegree;
	}

	public void setMinimumScale(float scale) {
		minScale = scale;
	}

	public void setMediumScale(float scale) {
		mediumScale = scale;
	}

	public void setMaximumScale(float scale) {
		maxScale = scale;
	}

	/** 缩放到 scale（限制在最小与最大之间） */
	public void setScale(float scale, boolean animate) {
		scale = Math.max(minScale, Math.min(maxScale, scale));
		// Scale is applied relative to the minimum. With min 1, max 2 and a request of 3, the
		// value clamps to 2, so scaleX is 2.
		setScaleX(scale / minScale);
		setScaleY(scale / minScale);
	}

	public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
		onViewTapListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && onViewTapListener != null) {
			onViewTapListener.onViewTap(this, event.getX(), event.getY());
		}
		// Returning true claims every gesture, so parents and click listeners do not receive these
		// touches.
		return true;
	}
}
