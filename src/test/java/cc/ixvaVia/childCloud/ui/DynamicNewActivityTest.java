package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.Parents;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
		ListView list = Parents.list(feed);
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("第12条", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.dynamic_item_desc)).getText().toString());

		PullToRefreshListView refresh = (PullToRefreshListView) feed.findViewById(R.id.dynamic_listview);
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		refresh.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Backend.await(() -> list.getAdapter().getCount() == 13);
	}
}
