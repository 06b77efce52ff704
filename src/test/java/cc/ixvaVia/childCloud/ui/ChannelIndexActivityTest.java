/*
 * Checks a user's home screen as another account sees it. The owner creates a channel, then a
 * second account opens the owner's home with the owner id and that channel. The test checks the
 * grid, the counts and the tap targets. It then follows the all button's intent into the follow
 * list and taps its channel row, passing each started intent to the next screen.
 */
package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.User;

@RunWith(RobolectricTestRunner.class)
public class ChannelIndexActivityTest {

	@Test
	public void showsAUsersChannelsAndTheirFollowList() {
		// The owner is kept so its id can reach the home screen after the login switches to a
		// second account.
		User owner = Channels.login("13900000607");
		String channelid = Channels.create("2", "主页频道", "简介").getStringExtra("channelid");
		Channels.login("13900000608");
		ChannelIndexActivity home = Robolectric.buildActivity(ChannelIndexActivity.class, new Intent()
				.putExtra("userid", owner.id).putExtra("channelID", channelid).putExtra("channelType", "2")).setup().get();
		GridView grid = (GridView) home.findViewById(R.id.channel_index_gridview);
		// The adapter can be set before data arrives, so the wait also requires the count text to
		// read one channel.
		Backend.await(() -> grid.getAdapter() != null && Channels.text(home, R.id.channel_index_itemnum).equals("1个频道"));
		assertEquals("13900000607", Channels.text(home, R.id.channel_index_name));
		assertEquals("1 天, 0条内容", Channels.text(home, R.id.channel_index_itemtime));
		assertEquals("主页频道", Channels.text(grid.getAdapter().getView(0, null, grid), R.id.channel_index_griditem_title));
		// A click at grid position 0 must hand the created channel's id to the screen it starts.
		grid.performItemClick(null, 0, 0);
		assertEquals(channelid, shadowOf(home).getNextStartedActivity().getStringExtra("channelid"));

		home.findViewById(R.id.channel_index_allBtn).performClick();
		Intent follows = shadowOf(home).getNextStartedActivity();
		// The all button passes the follow count as a string extra, here "1".
		assertEquals("1", follows.getStringExtra("channelnumber"));
		All_Follow_Activity all = Robolectric.buildActivity(All_Follow_Activity.class, follows).setup().get();
		ListView list = ((PullToRefreshListView) all.findViewById(R.id.allfollow_listview)).getRefreshableView();
		// One followed channel gives two adapter items, and the channel is found at position 1. So
		// the first adapter position of the pull-to-refresh list is not a channel row.
		Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("关注了1个频道", Channels.text(all, R.id.channel_members_headtext));
		list.performItemClick(null, 1, 0);
		Intent open = shadowOf(all).getNextStartedActivity();
		// The follow row opens the posts screen, passing the channel's title.
		assertEquals(ChannelListTypeActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("主页频道", open.getStringExtra("channeltitle"));
	}
}
