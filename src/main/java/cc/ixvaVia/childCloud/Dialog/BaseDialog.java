/*
 * Lets a caller take over key handling through a listener, and makes every show stretch the window
 * to the full display width and full height. The context passed to any constructor is kept for
 * show. That context must be an Activity, because show casts it to read the display width.
 */
package cc.ixvaVia.childCloud.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.ViewGroup;

public class BaseDialog extends Dialog {
	private Context mActivity;

public interface onKeyDownListner{
		boolean onKeyDown(int keyCode, KeyEvent event);
	}
private onKeyDownListner monKeyDownListner;
	public void setOnKeyDownListener(onKeyDownListner mListner) {
		monKeyDownListner = mListner;
	}
	protected BaseDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init(context);
	}
	public BaseDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}
	public BaseDialog(Context context) {
		super(context);
		init(context);
	}
	private void init(Context context) {
		mActivity = context;
	}
	/**
	 * When a listener is set, only its return value decides whether the key is consumed, and the
	 * default dialog handling never runs; without one, keys go to the standard Dialog behaviour.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return monKeyDownListner != null ? monKeyDownListner.onKeyDown(
				keyCode, event) : super.onKeyDown(keyCode, event);
	}

	@Override
	public void show() {
		super.show();
		// Runs after super.show(), so the size applies to the window as displayed; a non-Activity
		// context fails here with a ClassCastException.
		getWindow().setLayout(((Activity) mActivity).getWindowManager().getDefaultDisplay().getWidth(),
				ViewGroup.LayoutParams.MATCH_PARENT);
		
	}
	
	
}
