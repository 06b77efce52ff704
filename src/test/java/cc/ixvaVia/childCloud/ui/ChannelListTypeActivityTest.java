/*
 * Exercises the channel posts screen: paging through a pull-up, liking and unliking a post,
 * sharing through the share dialog, and binding a row view reused for another post. Posts are made
 * through the record screen. Each later check opens a new posts screen, so counts come from the
 * server and not from an earlier screen's rows. ChannelApi.pageSize is a static setting that one
 * test lowers and the After method restores.
 */
package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshListView;

import com.umeng.analytics.MobclickAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ChannelApi;

@RunWith(RobolectricTestRunner.class)
public class ChannelListTypeActivityTest {

	/**
	 * Runs after each test, so a page size of 1 does not carry into later tests in the same JVM.
	 */
	@After
	public void pages() {
		ChannelApi.pageSize = 10;
	}

	/**
	 * Returns the inner ListView once its adapter is set; callers still wait on row counts
	 * themselves.
	 */
	private static ListView rows(ChannelListTypeActivity posts) {
		ListView rows = ((PullToRefreshListView) posts.findViewById(R.id.channellist_pgclistview)).getRefreshableView();
		Backend.await(() -> rows.getAdapter() != null);
		return rows;
	}

	@Test
	public void pagesThePostsAndALikeOrShareShowsInTheNextList() {
		Channels.login("13900000612");
		String channelid = Channels.create("3", "点赞频道", "简介").getStringExtra("channelid");
		// Two posts are needed so a page size of one gives a first page of one row and a second
		// page after the pull-up.
		for (int i = 0; i < 2; i++) {
			RecordUIActivity record = Robolectric.buildActivity(RecordUIActivity.class,
					new Intent().putExtra("channelid", channelid)).setup().get();
			record.findViewById(R.id.record_submitBtn).performClick();
			// The record screen finishes once its post is accepted, so waiting on it orders the
			// two submissions.
			Backend.await(record::isFinishing);
		}
		// Set after the posts exist and before the screen loads: the first load gets one row, and
		// the pull-up adds the second for a count of 2.
		ChannelApi.pageSize = 1;
		ChannelListTypeActivity posts = Channels.posts(channelid, "3");
		ListView rows = rows(posts);
		Channels.pullUp(posts.findViewById(R.id.channellist_pgclistview));
		Backend.await(() -> rows.getAdapter().getCount() == 2);

		View row = rows.getAdapter().getView(0, null, rows);
		// With no likes yet, the like count is hidden and not shown as zero.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.channelListType_praisenum).getVisibility());
		row.findViewById(R.id.channelListType_ispraiseBtn).performClick();
		// Each poll rebuilds row 0 from the adapter, so the check reads the adapter's data after
		// the like returns.
		Backend.await(() -> Channels.text(rows.getAdapter().getView(0, null, rows), R.id.channelListType_praisenum).equals("1"));

		ListView next = rows(Channels.posts(channelid, "3"));
		// The page size is still 1, so the reopened screen shows one row, and its like count of 1
		// comes from the server.
		Backend.await(() -> next.getAdapter().getCount() == 1);
		View liked = next.getAdapter().getView(0, null, next);
		assertEquals("1", Channels.text(liked, R.id.channelListType_praisenum));
		// A second tap on the liked row unlikes it, which hides the count again.
		liked.findViewById(R.id.channelListType_ispraiseBtn).performClick();
		Backend.await(() -> next.getAdapter().getView(0, null, next).findViewById(R.id.channelListType_praisenum).getVisibility() == View.INVISIBLE);
		liked.findViewById(R.id.channelListType_shareBtn).performClick();
		// Picking WeChat in the share dialog is confirmed by the event recorded in
		// MobclickAgent.records.
		ShadowDialog.getLatestDialog().findViewById(R.id.share_wechatBtn).performClick();
		Backend.await(() -> MobclickAgent.records.contains("event P1_Share_Channel"));

		// A third screen checks that both changes reached the server: no like shown and a share
		// count of 1.
		ListView last = rows(Channels.posts(channelid, "3"));
		View unliked = last.getAdapter().getView(0, null, last);
		assertEquals(View.INVISIBLE, unliked.findViewById(R.id.channelListType_praisenum).getVisibility());
		assertEquals("1", Channels.text(unliked, R.id.channelListType_sharenum));
	}

	@Test
	public void aRowRecycledForAPostWithoutALinkOpensNoPage() {
		Channels.login("13900000613");
		// Channel 102 is not created here; the test adds one post to it and then waits for at
		// least two rows.
		RecordUIActivity record = Robolectric.buildActivity(RecordUIActivity.class,
				new Intent().putExtra("channelid", "102")).setup().get();
		record.findViewById(R.id.record_submitBtn).performClick();
		Backend.await(record::isFinishing);
		ChannelListTypeActivity posts = Channels.posts("102", "3");
		ListView rows = rows(posts);
		Backend.await(() -> rows.getAdapter().getCount() >= 2);

		// The view is made first for the last row and then passed back as row 0's convertView, so
		// row 0 is bound over whatever the last row set. The test expects the web button to start
		// nothing and the arrow to be gone.
		View row = rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
		row = rows.getAdapter().getView(0, row, rows);
		row.findViewById(R.id.channel_listtype_webbtn).performClick();
		assertNull(shadowOf(posts).getNextStartedActivity());
		assertEquals(View.GONE, row.findViewById(R.id.channellistitem_arrow_icon).getVisibility());
	}
}
