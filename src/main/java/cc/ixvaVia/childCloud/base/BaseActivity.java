package cc.ixvaVia.childCloud.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cc.ixvaVia.childCloud.util.DemiTools;

/**
 * Parent of StepActivity: a main-thread handler whose messages reach onHandleMessage, and a
 * showDialog that is skipped once the screen is finishing.
 */
public class BaseActivity extends Activity {

	/**
	 * The handler is bound to the main looper whichever thread builds the activity, so
	 * onHandleMessage always runs on the UI thread.
	 */
	private final Handler defaultHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			onHandleMessage(msg);
		}
	};

	public Handler getDefaultHandler() {
		return defaultHandler;
	}

	protected void onHandleMessage(Message msg) {
	}

	public void showDialogSafe(int id) {
		// A finishing screen has no usable window for a new dialog, so the call is skipped then.
		if (!isFinishing()) {
			showDialog(id);
		}
	}

	public int dip2px(float dpValue) {
		return DemiTools.dip2px(this, dpValue);
	}
}
