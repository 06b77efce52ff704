package cc.ixvaVia.childCloud.view;

import android.content.Context;

import cc.ixvaVia.childCloud.view.popwindow.TitlePopup;

/** The like / comment popup of a homework reply: the same row of actions as TitlePopup. */
public class CommentPopWindow extends TitlePopup {

	/**
	 * Width and height are in pixels. All behaviour comes from TitlePopup.
	 */
	public CommentPopWindow(Context context, int width, int height) {
		super(context, width, height);
	}
}
