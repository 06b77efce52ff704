package cc.ixvaVia.childCloud.view.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of actions shown to the left of the view tapped (like, comment, share). The actions
 * added before a show() make up that popup; a tap dismisses it and reports the action and its
 * index in the order added.
 */
public class TitlePopup extends PopupWindow {

	public interface OnItemOnClickListener {
		void onItemClick(ActionItem item, int position);
	}

	private final Context mContext;
	private final LinearLayout mRow;
	/**
	 * Emptied by every show(), so actions must be added again before the next one.
	 */
	private final List<ActionItem> mActions = new ArrayList<ActionItem>();
	private OnItemOnClickListener mListener;

	public TitlePopup(Context context, int width, int height) {
		super(context);
		mContext = context;
		mRow = new LinearLayout(context);
		setContentView(mRow);
		setWidth(width);
		setHeight(height);
		setFocusable(true);
		setOutsideTouchable(true);
		// A non-null background is what lets outside taps and back dismiss the popup.
		setBackgroundDrawable(new ColorDrawable(0xEE333333));
	}

	public void addAction(ActionItem action) {
		mActions.add(action);
	}

	public void setItemOnClickListener(OnItemOnClickListener listener) {
		mListener = listener;
	}

	/** Shows the actions added since the last show; their titles already hold the like label. */
	public void show(View anchor, String likeLabel) {
		mRow.removeAllViews();
		for (int i = 0; i < mActions.size(); i++) {
			final ActionItem item = mActions.get(i);
			final int position = i;
			TextView button = new TextView(mContext);
			button.setText(item.mTitle);
			button.setTextColor(0xFFFFFFFF);
			button.setGravity(Gravity.CENTER);
			// The icon is a square half the popup's height: a height of 80 gives 40×40.
			item.mDrawable.setBounds(0, 0, getHeight() / 2, getHeight() / 2);
			button.setCompoundDrawables(item.mDrawable, null, null, null);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismisses before the callback, so the listener may open another popup.
					dismiss();
					if (mListener != null) {
						mListener.onItemClick(item, position);
					}
				}
			});
			// Width 0 with weight 1 splits the row evenly among the actions.
			mRow.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		mActions.clear();
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// The popup's right edge meets the anchor's left edge, centred vertically. With the anchor
		// at y 500, height 40, and the popup 80 high, y = 480.
		showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - getWidth(),
				location[1] - (getHeight() - anchor.getHeight()) / 2);
	}
}
