/*
 * Builds a plain message box in code: a vertical layout holding a bold title, a message and a
 * clickable text that acts as the only button. builder() creates every view and the Dialog, so it
 * must run before any setter or show(). Until then the fields are null and any of those calls
 * throws a NullPointerException.
 */
package cc.ixvaVia.childCloud.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message box with a title, a message and one button: new AlertDialog2(ctx).builder()
 * .setTitle(..).setMsg(..).setNegativeButton(text, listener).show(). The button runs the
 * listener and closes the box.
 */
public class AlertDialog2 {
	private final Context mContext;
	private Dialog mDialog;
	private TextView mTitle;
	private TextView mMsg;
	private TextView mNegative;

	public AlertDialog2(Context context) {
		mContext = context;
	}

	public AlertDialog2 builder() {
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Converts 16 dp to pixels for the outer padding. For example, density 2.0 gives 32 px.
		int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		mTitle = addText(layout, 18);
		mTitle.setTypeface(Typeface.DEFAULT_BOLD);
		mMsg = addText(layout, 15);
		// The message gets half that padding above it and the full padding below, which separates
		// it from the button text.
		mMsg.setPadding(0, pad / 2, 0, pad);
		mNegative = addText(layout, 17);
		mNegative.setTextColor(0xFF2D8FE0);
		mDialog = new Dialog(mContext);
		// Hides the window's own title bar, so only this layout shows. It must come before
		// setContentView.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(layout);
		return this;
	}

	private TextView addText(LinearLayout layout, int sp) {
		TextView text = new TextView(mContext);
		text.setTextSize(sp);
		text.setTextColor(0xFF333333);
		text.setGravity(Gravity.CENTER);
		layout.addView(text);
		return text;
	}

	public AlertDialog2 setTitle(String title) {
		mTitle.setText(title);
		return this;
	}

	public AlertDialog2 setMsg(String msg) {
		mMsg.setText(msg);
		return this;
	}

	public AlertDialog2 setNegativeButton(String text, final View.OnClickListener listener) {
		mNegative.setText(text);
		mNegative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener runs before the box is dismissed. A null listener throws here when
				// the text is tapped, and the box then stays open.
				listener.onClick(v);
				mDialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		mDialog.show();
	}
}
