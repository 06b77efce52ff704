package cc.ixvaVia.childCloud.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import cc.ixvaVia.childCloud.R;

/**
 * A small dialog with a spinner and a line of text, shown while a screen waits.
 */
public class LoadingDialog extends Dialog {

	private final TextView loadText;

	/**
	 * The spinner and text come from loading_dialog in the transbac style.
	 */
	public LoadingDialog(Activity activity) {
		super(activity, R.style.transbac);
		setContentView(R.layout.loading_dialog);
		// The content view has to be set first, or findViewById finds nothing.
		loadText = (TextView) findViewById(R.id.loading_text);
	}

	public void setLoadText(String text) {
		loadText.setText(text);
	}

	/**
	 * resId is a string resource.
	 */
	public void setLoadText(int resId) {
		loadText.setText(resId);
	}
}
