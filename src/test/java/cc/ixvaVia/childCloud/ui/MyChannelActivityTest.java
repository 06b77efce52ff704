/*
 * Robolectric tests of the "my channels" screen, using the Channels helpers for login, follows,
 * text lookup and pull-up. One test covers a user with no channels: the empty tab, the create
 * button, the explore list with its category heads, and an official channel in the recommended
 * list. The other lowers the static ChannelApi.pageSize to 1 so that two followed channels take
 * two pages. It restores the size in a finally block and also checks that a resume reloads from
 * the first page.
 */
package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.ChannelApi;

@RunWith(RobolectricTestRunner.class)
public class MyChannelActivityTest {

	@Test
	public void withoutChannelsAddShowsExploreAndCreateOpensCreating() {
		Channels.login("13900000601");
		MyChannelActivity activity = Robolectric.buildActivity(MyChannelActivity.class).setup().get();
		View settab = activity.findViewById(R.id.mychannel_settab);
		// With no followed channels, the screen's settab view becomes visible.
		Backend.await(() -> settab.getVisibility() == View.VISIBLE);
		activity.findViewById(R.id.create_cannelBtn).performClick();
		assertEquals(CreateChannelActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.add_channelBtn).performClick();
		// The add button switches to the explore list. The settab view is then hidden, the pager
		// holds one page, and the first head shows its channel name.
		ListView explore = ((PullToRefreshListView) activity.findViewById(R.id.explore_pullToRefresh)).getRefreshableView();
		Backend.await(() -> explore.isShown() && explore.getAdapter() != null && activity.findViewById(R.id.pager) != null);
		assertFalse(settab.isShown());
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getAdapter().getCount());
		assertEquals("亲子阅读", Channels.text(activity, R.id.tv_head_id1));
		// The fourth head opens a category with channel id "4" and channel type "1".
		activity.findViewById(R.id.ll_head_id4).performClick();
		Intent category = shadowOf(activity).getNextStartedActivity();
		assertEquals("4", category.getStringExtra("channelid"));
		assertEquals("1", category.getStringExtra("channeltype"));

		// Explore row 1 holds a nested recommended list. Its first item's big button opens
		// ChannelListPGCActivity for channel "101".
		ListView recommended = (ListView) explore.getAdapter().getView(1, null, explore).findViewById(R.id.explore_father_listview);
		recommended.getAdapter().getView(0, null, recommended).findViewById(R.id.tansuo_bigBtn).performClick();
		Intent official = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChannelListPGCActivity.class.getName(), official.getComponent().getClassName());
		assertEquals("101", official.getStringExtra("channelid"));
	}

	@Test
	public void pagesMyChannels() {
		Channels.login("13900000613");
		Channels.follow("101");
		Channels.follow("102");
		// With one channel per page, the first load shows only "101"'s title and the pull-up
		// appends the second channel.
		ChannelApi.pageSize = 1;
		try {
			ActivityController<MyChannelActivity> screen = Robolectric.buildActivity(MyChannelActivity.class).setup();
			MyChannelActivity activity = screen.get();
			ListView list = (ListView) activity.findViewById(R.id.mychannellistview);
			Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
			assertEquals("晚安故事", Channels.text(list.getAdapter().getView(0, null, list), R.id.tv_pindao_title));
			Channels.pullUp(activity.findViewById(R.id.mychannel_pullToRefresh));
			Backend.await(() -> list.getAdapter().getCount() == 2);
			assertEquals("幼儿云精选", Channels.text(list.getAdapter().getView(1, null, list), R.id.tv_pindao_title));

			Object paged = list.getAdapter();
			// Pausing and resuming reloads the list into a new adapter, and that adapter starts
			// again from the first page.
			screen.pause().resume();
			Backend.await(() -> list.getAdapter() != paged);
			assertEquals("晚安故事", Channels.text(list.getAdapter().getView(0, null, list), R.id.tv_pindao_title));
		} finally {
			ChannelApi.pageSize = 10;
		}
	}
}
