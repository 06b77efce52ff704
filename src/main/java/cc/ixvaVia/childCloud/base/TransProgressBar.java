/*
 * Full-screen dialog that covers the activity with a progress layout. It sizes its window to the
 * display and consumes every touch. The back key cancels it, and it also closes when dismissed.
 */
package cc.ixvaVia.childCloud.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import cc.ixvaVia.childCloud.R;

public class TransProgressBar extends Dialog {

	private Context mContext;

	protected int screenWidth = 0;
	protected int screenHeight = 0;

	/**
	 * The context must be an Activity, because it is cast to read the display size; any other
	 * Context throws ClassCastException.
	 */
	public TransProgressBar(Context context) {
		super(context, R.style.transbac);
		this.mContext = context;
		this.screenWidth = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getWidth();
		this.screenHeight = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay().getHeight();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning true consumes each touch without passing it on, so nothing inside or under the
		// dialog reacts.
		return true;
	}

	@Override
	public void show() {
		getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		super.show();
		// Size is applied after super.show, and only when both dimensions are non-zero.
		if (screenWidth != 0 && screenHeight != 0)
			getWindow().setLayout(screenWidth, screenHeight);
		this.setContentView(initLayout());
	}

	private View initLayout() {
		View view = View.inflate(mContext, R.layout.http_request_progressbar, null);
		return view;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.cancel();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

}
