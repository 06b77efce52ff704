/*
 * A Dialog that can hand key presses to an outside listener and stretches its window to the
 * display width once shown. Every constructor records the context through init, and show later
 * casts that context to Activity, so the dialog has to be built with an Activity context.
 */
package cc.ixvaVia.childCloud.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

public class BaseDialog extends Dialog {
	private Context mActivity; 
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

	private void init(Context context){
		mActivity = context; 
	} 

	/**
	 * When a listener is set, its return value alone decides whether the key is consumed, and the
	 * default Dialog key handling, such as back-to-dismiss, does not run.
	 */
	public boolean onKeyDown(int keyCaode, KeyEvent event) { 
		if (monKeyDownListner != null) { 
			return monKeyDownListner.onKeyDown(keyCaode, event);
		}
		else { 
			return super.onKeyDown(keyCaode, event);
		}
	} 

	public void show() {
		super.show(); 
		Window dialogWindow = getWindow(); 
		// Runs after super.show, so this size replaces whatever layout showing applied: width
		// equals the default display width and height matches the parent.
		dialogWindow.setLayout(((Activity)mActivity).getWindowManager().getDefaultDisplay().getWidth(), 
				LayoutParams.MATCH_PARENT);  
	} 

	public interface onKeyDownListner {
		public boolean onKeyDown(int keyCaode, KeyEvent event); 
	} 
}
