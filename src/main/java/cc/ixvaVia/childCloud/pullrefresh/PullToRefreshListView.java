package cc.ixvaVia.childCloud.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView. With scroll load enabled, a scroll that stops at the end of
 * the list loads more (onPullUpToRefresh).
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements OnScrollListener {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getRefreshableView().setOnScrollListener(this);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView list = getRefreshableView();
		return list.getChildCount() == 0
				|| list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView list = getRefreshableView();
		int count = list.getChildCount();
		return count == 0 || list.getLastVisiblePosition() == list.getCount() - 1
				&& list.getChildAt(count - 1).getBottom() <= list.getHeight();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollLoadEnabled && scrollState != SCROLL_STATE_TOUCH_SCROLL && isReadyForPullUp()) {
			startLoading();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
