package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ChannelApi;

@RunWith(RobolectricTestRunner.class)
public class ChannelListPGCActivityTest {

	@After
	public void pages() {
		ChannelApi.pageSize = 10;
	}

	@Test
	public void showsTheOfficialPostsPageByPage() {
		Channels.login("13900000604");
		// One post per page, so the second post only shows after a pull-up.
		ChannelApi.pageSize = 1;
		ChannelListPGCActivity activity = Robolectric.buildActivity(ChannelListPGCActivity.class, new Intent()
				.putExtra("channelid", "101").putExtra("channeltype", "1").putExtra("channeltitle", "幼儿云精选")
				.putExtra("channel_get_type", "channel")).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.channellist_pgclistview);
		ListView list = pull.getRefreshableView();
		Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("如何培养孩子的阅读习惯", Channels.text(list.getAdapter().getView(0, null, list), R.id.channelPgc_title));
		Channels.pullUp(pull);
		Backend.await(() -> list.getAdapter().getCount() == 2);
		assertEquals("三岁宝宝的语言发展", Channels.text(list.getAdapter().getView(1, null, list), R.id.channelPgc_title));
		// Rows of the official channel carry the channel's name as the author.
		assertEquals("幼儿云", Channels.text(list.getAdapter().getView(1, null, list), R.id.channelListType_name));

		// The action button opens the info page of the same channel.
		activity.findViewById(R.id.action).performClick();
		Intent info = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChannelActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("101", info.getStringExtra("channelid"));
	}
}
