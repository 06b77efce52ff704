/*
 * Robolectric tests of the baby-feed screen, run against a stub backend. Each test starts the
 * backend and seeds it with a parent, posts, notices or app-version data through static stub
 * collections or the server seed. It then logs in through Parents, opens the feed, and drives it
 * with clicks and scroll events. Checks fall on list rows, the intents and services the screen
 * starts, and the stub's own records. The last test changes the shared seed in place and restores
 * it in a finally block.
 */
package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.Dialog.floating.Floating_Dynamic;
import cc.ixvaVia.childCloud.Parents;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.constant.Constants;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshListView;
import cc.ixvaVia.childCloud.service.AppDownLoadService;
import cc.ixvaVia.childCloud.util.JPrefreUtil;
import cc.ixvaVia.childCloud.view.ScreeningPopwindows;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;
import stubserver.DynamicApi;
import stubserver.User;

@RunWith(RobolectricTestRunner.class)
public class DynamicNewActivityTest {

	@After
	public void tearDown() {
		Parents.settle();
	}

	@Test
	public void showsTheFeedNewestFirstAndPagesOlderPostsOnPullUp() {
		BackendServer server = Backend.start();
		User mum = Parents.add(server, "13911110001", "妈妈", "k1");
		// Twelve posts go into the static DynamicApi.posts list with ids from 5001 to 5012. Their
		// inputtime grows with i, so i = 12 is the newest post and must be the first row.
		for (int i = 1; i <= 12; i++) {
			DynamicApi.Post p = new DynamicApi.Post();
			p.owner = mum;
			p.school_id = "k1";
			p.content = "第" + i + "条";
			p.inputtime = 1700000000L + i;
			p.id = 5000 + i;
			DynamicApi.posts.add(p);
		}
		Parents.login(mum);
		DynamicNewActivity feed = Parents.feed();
		// The guide dialog has to be on screen as soon as the feed opens: get() throws when no
		// Floating_Dynamic was shown, which fails the test before any click.
		Dialog guide = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof Floating_Dynamic).findFirst().get();
		guide.findViewById(R.id.floating_levelBtn).performClick();
		assertFalse(guide.isShowing());
		ListView list = Parents.list(feed);
		// The feed's isrun flag must drop before the rows are read. Idling the main looper then
		// runs the list updates the reply posted, and settle runs after that.
		Backend.await(() -> !feed.isrun);
		shadowOf(Looper.getMainLooper()).idle();
		Parents.settle();
		// A parent in school k1 gets no header row, unlike the second test, which waits for
		// exactly one. The first page holds 10 of the 12 posts.
		assertEquals(0, list.getHeaderViewsCount());
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("第12条", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.dynamic_item_desc)).getText().toString());

		PullToRefreshListView refresh = (PullToRefreshListView) feed.findViewById(R.id.dynamic_listview);
		// Selecting the last row and then reporting an idle scroll state straight to the
		// pull-to-refresh listener acts as reaching the bottom of the list, which fetches the next
		// page.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		refresh.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The wait is on the adapter count the screen reaches after the second page, 14, not on
		// the 12 seeded posts alone.
		Backend.await(() -> list.getAdapter().getCount() == 14);
	}

	@Test
	public void filtersByTypeAndOpensTheBannerWithItsShareId() {
		BackendServer server = Backend.start();
		// This parent has an empty school id and a single post of his own.
		User dad = Parents.add(server, "13911110002", "爸爸", "");
		Parents.post(dad, "我的动态");
		Parents.login(dad);
		DynamicNewActivity feed = Parents.feed();
		ListView list = Parents.list(feed);
		Backend.await(() -> list.getHeaderViewsCount() == 1);
		// Position 0 is the header row. Its big button must open WebActivity with share_id "1",
		// while the row that Parents.row returns for 3 carries share_id "2".
		list.getAdapter().getView(0, null, list).findViewById(R.id.dynamic_item_bigBtn).performClick();
		Intent web = shadowOf(feed).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("1", web.getStringExtra("share_id"));
		Parents.row(feed, 3).findViewById(R.id.dynamic_item_bigBtn).performClick();
		web = shadowOf(feed).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("2", web.getStringExtra("share_id"));

		// In this screen the view with id back opens the ScreeningPopwindows type filter, which
		// the wait below looks for as the latest popup.
		feed.findViewById(R.id.back).performClick();
		Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof ScreeningPopwindows);
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Keeping the current adapter lets the wait tell when filtering has installed a new one.
		Object before = list.getAdapter();
		types.performItemClick(null, 2, 2);
		Backend.await(() -> list.getAdapter() != before);
		// Item rows are the adapter count minus header and footer views. With the type at position
		// 2, exactly one row is left.
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertEquals("欢迎使用童趣园", ((TextView) Parents.row(feed, 1).findViewById(R.id.dynamic_item_urltext)).getText().toString());
	}

	@Test
	public void showsTheNewMessagesAndOpensThemInTheMessageList() {
		BackendServer server = Backend.start();
		User mum = Parents.add(server, "13911110003", "妈妈", "k3");
		// A single comment notice is addressed to the mother, and she has not read it yet.
		DynamicApi.Notice n = new DynamicApi.Notice();
		n.to = mum;
		n.item.put("type", "comment");
		n.item.put("name", "爸爸");
		n.item.put("content", "好可爱");
		DynamicApi.notices.add(n);
		Parents.login(mum);
		DynamicNewActivity feed = Parents.feed();
		TextView button = (TextView) feed.findViewById(R.id.dynamic_newmessageBtn);
		Backend.await(() -> button.getVisibility() == View.VISIBLE);
		// The button shows the number of unread notices, here 1.
		assertEquals("1 条新消息", button.getText().toString());
		button.performClick();
		Intent open = shadowOf(feed).getNextStartedActivity();
		assertEquals(NotReadListActivity.class.getName(), open.getComponent().getClassName());

		// The message list is built from the exact intent the feed started, so it receives
		// whatever extras the feed put into it.
		NotReadListActivity messages = Robolectric.buildActivity(NotReadListActivity.class, open).setup().get();
		ListView list = (ListView) messages.findViewById(R.id.notread_listview);
		Backend.await(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("好可爱", ((TextView) row.findViewById(R.id.notread_item_content)).getText().toString());
		// Loading the message list marks the stub's notice as read.
		assertTrue(n.read);
	}

	@Test
	public void offersANewerVersionAndStartsItsDownload() {
		BackendServer server = Backend.start();
		// The seed's app_version object is changed in place so that version "2" is newer than the
		// app. The finally block sets it back to "1" so the change does not outlast this test.
		JsonObject version = server.seed().getAsJsonObject("app_version");
		version.addProperty("version", "2");
		version.addProperty("versions_log_parent", "新增宝贝动态");
		try {
			Parents.login(Parents.add(server, "13911110004", "爸爸", "k4"));
			DynamicNewActivity feed = Parents.feed();
			// The update dialog is picked out as the shown dialog that has a btn_neg view, and its
			// message shows the seeded version log.
			Dialog update = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.btn_neg) != null).findFirst().get();
			assertEquals("新增宝贝动态", ((TextView) update.findViewById(R.id.txt_msg)).getText().toString());
			update.findViewById(R.id.btn_neg).performClick();
			// Tapping btn_neg starts AppDownLoadService and sets Constants.APPURL to the server
			// URL followed by the version's path. It also stores "2" as the checked version in
			// preferences.
			assertEquals(AppDownLoadService.class.getName(), shadowOf(feed).getNextStartedService().getComponent().getClassName());
			assertEquals(server.url() + version.get("path").getAsString(), Constants.APPURL);
			assertEquals("2", JPrefreUtil.getInstance(feed).getIsCheckApp());
		} finally {
			version.addProperty("version", "1");
		}
	}
}
