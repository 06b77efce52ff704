package cc.ixvaVia.childCloud.view.popwindow;

import android.content.Context;
import android.view.View;

/** The two-action popup (like, then comment or share). */
public class TitlePopup2 extends TitlePopup {

	public TitlePopup2(Context context, int width, int height) {
		super(context, width, height);
	}

	/** The labels name the actions already added. */
	public void show(View anchor, String likeLabel, String secondLabel) {
		// Same as show(anchor, likeLabel); secondLabel changes nothing shown.
		show(anchor, likeLabel);
	}
}
