/*
 * builder() inflates the layout and creates the Dialog, and every setter writes into views it
 * found, so builder() must run before any setter or show(). The setters return this so calls can
 * be chained.
 */
package cc.ixvaVia.childCloud.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cc.ixvaVia.childCloud.R;

/**
 * iOS-style confirm dialog: new AlertDialog(ctx).builder().setTitle(..).setMsg(..)
 * .setPositiveButton(..).setNegativeButton(..).show(). A button runs its listener, then closes the
 * dialog.
 */
public class AlertDialog {
	private Context context;
	private Dialog dialog;
	private TextView txt_title, txt_msg, btn_neg, btn_pos;

	public AlertDialog(Context context) {
		this.context = context;
	}

	/**
	 * Until this runs, the TextView fields and dialog are null, so calling a setter or show()
	 * first throws NullPointerException.
	 */
	public AlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		btn_neg = (TextView) view.findViewById(R.id.btn_neg);
		btn_pos = (TextView) view.findViewById(R.id.btn_pos);
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);
		return this;
	}

	public AlertDialog setTitle(String title) {
		txt_title.setText(title);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		txt_msg.setText(msg);
		return this;
	}

	public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		return button(btn_pos, text, listener);
	}

	public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		return button(btn_neg, text, listener);
	}

	private AlertDialog button(TextView button, String text, final View.OnClickListener listener) {
		button.setText(text);
		// A button is made visible only when its setter is called, so a dialog built with only
		// setPositiveButton shows just that button.
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The caller's listener runs first and the dialog closes after it. The listener
				// must not be null, because it is called without a check.
				listener.onClick(v);
				dialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		dialog.show();
	}
}
