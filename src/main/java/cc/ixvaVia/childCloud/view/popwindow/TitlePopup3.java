/*
 * Adds nothing to TitlePopup but its own constructor, which passes the popup's size through.
 */
package cc.ixvaVia.childCloud.view.popwindow;

import android.content.Context;

/** The one-action popup (like). */
public class TitlePopup3 extends TitlePopup {

	public TitlePopup3(Context context, int width, int height) {
		super(context, width, height);
	}
}
