/*
 * Checks that PullToRefreshListView calls its listener once per refresh, for both pulling down and
 * loading at the end of the list. The listener is called again only after the matching complete
 * call. The main looper is idled so posted work runs before each count is read.
 */
package cc.ixvaVia.childCloud.pullrefresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {
	/**
	 * Listener call counts: index 0 for pull-down, index 1 for pull-up.
	 */
	private final int[] calls = new int[2];

	@Test
	public void pullsReachTheListenerOncePerRefreshUntilComplete() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListView view = new PullToRefreshListView(activity, null);
		// Scroll loading must be on for reaching the list's end to start a pull-up.
		view.setScrollLoadEnabled(true);
		view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls[0]++;
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls[1]++;
			}
		});
		ListView list = view.getRefreshableView();
		String[] items = new String[40];
		Arrays.fill(items, "item");
		// Forty rows give the list an end that is reached only by scrolling.
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
		activity.setContentView(view);
		// Idles the main looper so attaching and layout finish before pulling.
		shadowOf(Looper.getMainLooper()).idle();

		view.doPullRefreshing(true, 0);
		// A second pull while the first is still refreshing must not reach the listener.
		view.doPullRefreshing(true, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, calls[0]);
		view.onPullDownRefreshComplete();
		view.doPullRefreshing(true, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, calls[0]);

		// An idle scroll state at the top of the list starts no pull-up.
		view.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(0, calls[1]);
		list.setSelection(items.length - 1);
		shadowOf(Looper.getMainLooper()).idle();
		view.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The FLING arrives while the first pull-up is still loading, so the count stays at 1.
		view.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		assertEquals(1, calls[1]);
		view.onPullUpRefreshComplete();
		// Once loading completes, an idle state at the end starts the next pull-up.
		view.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(2, calls[1]);
	}
}
