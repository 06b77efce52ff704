/*
 * Shows a dialog anchored to the bottom of the screen holding one emoji button, whose tap is
 * forwarded to an Emojiclick callback. The constructor builds the dialog, setonClick must register
 * the callback before the button is tapped, and showDialog and dimssDialog open and close the
 * dialog without animation.
 */
package cc.ixvaVia.childCloud.Dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import cc.ixvaVia.childCloud.R;

public class EmojiBtnDialog {
	private Context context;
	public BaseDialog actionDialog;
	
	private Emojiclick emojiclick;
	private ImageView  EmojiBtn;

	public EmojiBtnDialog(Context context) {
		this.context = context;

	initView();
		setListener();
	}

	private void initView() {
		actionDialog = new BaseDialog(context, R.style.half_transbacs);
		actionDialog.getWindow().setGravity(Gravity.BOTTOM);
		actionDialog.setOnKeyDownListener(new BaseDialog.onKeyDownListner() {

			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				// 4 is the back-key code; unlike the other dialogs here, this one closes at once
				// with no exit animation.
				if (keyCode == 4) {
					actionDialog.dismiss();

					return true;
				}
				return false;
			}
		});
		actionDialog.setContentView(R.layout.emojibtnlayou);
		EmojiBtn = (ImageView) actionDialog.findViewById(R.id.EmojiBtn);
		EmojiBtn.setOnClickListener(new View.OnClickListener()  {
			
			@Override
			public void onClick(View v) {
	// This calls the registered callback without a null check.
	emojiclick.Emclick();
			
			}
		});
		
	}

	public void setonClick(Emojiclick click){
		emojiclick=click;
	}

	private void setListener() {

	
	}

	public void dimssDialog() {
		actionDialog.dismiss();

	}

	public void showDialog() {

		actionDialog.show();
	}

	public interface  Emojiclick {
		public void Emclick();
	}
}
