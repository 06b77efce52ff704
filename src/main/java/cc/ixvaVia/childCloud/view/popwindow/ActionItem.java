package cc.ixvaVia.childCloud.view.popwindow;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** One action of a popup: its title and icon. */
public class ActionItem {
	public CharSequence mTitle;
	public Drawable mDrawable;

	public ActionItem(Context context, CharSequence title, int drawableId) {
		mTitle = title;
		// The drawable is loaded once. TitlePopup sets its bounds on each show.
		mDrawable = context.getResources().getDrawable(drawableId);
	}
}
