package cc.ixvaVia.childCloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The comment input box (an EditText). */
public class PasteEditText extends EditText {

	/**
	 * Adds nothing to EditText, so it behaves exactly like one.
	 */
	public PasteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
