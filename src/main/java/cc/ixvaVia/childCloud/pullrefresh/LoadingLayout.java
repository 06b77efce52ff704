package cc.ixvaVia.childCloud.pullrefresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import cc.ixvaVia.childCloud.R;

/**
 * The header (pull down) or footer (pull up) line of a pull-to-refresh view: one text telling its
 * state. Its height is set by the PullToRefreshBase holding it.
 */
public class LoadingLayout extends TextView implements ILoadingLayout {
	private final boolean mHeader;
	private State mState = State.NONE;

	public LoadingLayout(Context context, boolean header) {
		super(context);
		mHeader = header;
		setGravity(Gravity.CENTER);
		setTextColor(0xFF888888);
		setState(State.RESET);
	}

	@Override
	public int getContentSize() {
		return (int) (50 * getResources().getDisplayMetrics().density);
	}

	@Override
	public State getState() {
		return mState;
	}

	@Override
	public void onPull(float scaleOfLayout) {
		setAlpha(Math.min(1f, scaleOfLayout));
	}

	@Override
	public void setState(State state) {
		mState = state;
		if (state == State.REFRESHING) {
			setAlpha(1f);
			setText(R.string.pull_to_refresh_hint_loading);
		} else if (state == State.RELEASE_TO_REFRESH) {
			setText(mHeader ? R.string.pull_to_refresh_header_hint_ready : R.string.pull_to_refresh_footer_hint_ready);
		} else {
			setText(mHeader ? R.string.pull_to_refresh_header_hint_normal : R.string.pull_to_refresh_footer_hint_normal);
		}
	}
}
