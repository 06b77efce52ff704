/*
 * Walks from the channel category list into one category's channel list and then into a channel's
 * posts screen, passing each started intent to the next screen. A type "2" channel created first
 * is expected as the first row in category 5.
 */
package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Channel_ClassificationActivityTest {

	/**
	 * Unwraps the ListView inside a PullToRefreshListView without waiting, so callers await the
	 * adapter.
	 */
	private static ListView list(android.app.Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	@Test
	public void aCategoryListsItsChannelsAndOpensOne() {
		Channels.login("13900000603");
		String channelid = Channels.create("2", "手工小达人", "每周一个手工").getStringExtra("channelid");
		Channel_ClassificationActivity categories = Robolectric.buildActivity(Channel_ClassificationActivity.class).setup().get();
		ListView rows = list(categories, R.id.channel_classificationlistview);
		// Six categories are expected, which makes position 5 the last.
		Backend.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 6);
		assertEquals("Crafts", Channels.text(rows.getAdapter().getView(5, null, rows), R.id.Channel_Classificationtext));
		rows.performItemClick(null, 5, 0);
		Intent category = shadowOf(categories).getNextStartedActivity();
		// The category id travels in the channelid extra, here "5" for the row at position 5.
		assertEquals("5", category.getStringExtra("channelid"));

		ChannelListActivity channels = Robolectric.buildActivity(ChannelListActivity.class, category).setup().get();
		ListView list = list(channels, R.id.channellist_listview);
		Backend.await(() -> list.getAdapter() != null);
		// The newly created channel is expected as the first row of that category.
		assertEquals("手工小达人", Channels.text(list.getAdapter().getView(0, null, list), R.id.tv_pindao_title));
		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(channels).getNextStartedActivity();
		assertEquals(ChannelListTypeActivity.class.getName(), open.getComponent().getClassName());
		// Tapping it opens the posts screen with the created id.
		assertEquals(channelid, open.getStringExtra("channelid"));
	}
}
