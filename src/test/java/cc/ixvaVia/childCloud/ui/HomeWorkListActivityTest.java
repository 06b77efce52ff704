/*
 * Robolectric tests of the homework list screen. The shared helpers parent and login are also used
 * by the detail tests. parent adds a user whose children all belong to kindergarten k1 and logs in
 * through the real login screen. pullUp scrolls the list to its end and feeds a drag gesture to
 * the pull-to-refresh view. The tests check paging, a failed pull-up, the empty state and the
 * intent that opens a detail.
 */
package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshBase;
import cc.ixvaVia.childCloud.util.JPrefreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;
import stubserver.User;

@RunWith(RobolectricTestRunner.class)
public class HomeWorkListActivityTest {

	/** A parent with children of kindergarten k1, logged in through the login screen. */
	static User parent(String phone, String... childIds) {
		BackendServer server = Backend.start();
		// Every parent made here shares the password secret1, which login types.
		User u = server.addUser(phone, "secret1");
		for (String id : childIds) {
			User.Child c = new User.Child();
			c.child_id = id;
			c.child_name = "宝宝" + id;
			c.kinder_id = "k1";
			u.children.add(c);
		}
		login(phone);
		return u;
	}

	static void login(String phone) {
		LoginIndexActivity login = Robolectric.buildActivity(LoginIndexActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.login_password)).setText("secret1");
		login.findViewById(R.id.login_submit).performClick();
		// The login screen finishing is the sign that login succeeded and that the session is
		// stored for the screens opened next.
		Backend.await(login::isFinishing);
	}

	static void pullUp(PullToRefreshBase<?> pull) {
		// Scrolling far past the end puts the list at its bottom, so the drag below counts as a
		// pull-up rather than a pull-down.
		pull.getRefreshableView().scrollTo(0, 100000);
		// DOWN at y = 1000, MOVE to y = 0 and then UP make a 1000-pixel upward drag, which
		// releases as a pull-up refresh.
		pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 1000, 0));
		pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0));
		pull.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	@Test
	public void listsPagesOlderAndOpensTheDetail() {
		parent("13911000001", "c-list1", "c-list2");
		HomeWorkListActivity activity = Robolectric.buildActivity(HomeWorkListActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.messagelistview);
		Backend.await(() -> list.getAdapter() != null);
		// The first page shows 10 homework rows.
		assertEquals(10, list.getAdapter().getCount());

		JPrefreUtil prefs = JPrefreUtil.getInstance(activity);
		// The stored base URL is saved and pointed at port 1 on the local host, so the pull-up
		// request cannot connect. It is restored right after the pull, so later requests reach the
		// stub server again.
		String url = prefs.getURL();
		// a pull-up whose request fails keeps the rows shown
		prefs.setURL("http://127.0.0.1:1/");
		pullUp(activity.findViewById(R.id.Message_pullToRefresh));
		prefs.setURL(url);
		// a request shows its progress dialog until it is answered
		Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.Message_pullToRefresh).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.nodata).getVisibility());
		assertEquals(10, list.getAdapter().getCount());

		pullUp(activity.findViewById(R.id.Message_pullToRefresh));
		// A working pull-up appends the older page, bringing the count from 10 to 12, so the last
		// row is at index 11.
		Backend.await(() -> list.getAdapter().getCount() == 12);
		View last = list.getAdapter().getView(11, null, list);
		assertEquals("讲故事", ((TextView) last.findViewById(R.id.notify_title)).getText().toString());

		// Tapping row 0 opens HomeWorkDetailsActivity with homework id "1" and school "k1".
		shadowOf(list).performItemClick(0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeWorkDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("homework_id"));
		assertEquals("k1", next.getStringExtra("school_id"));
	}

	@Test
	public void showsNoHomeworkWhenThereIsNone() {
		// A parent with no children gets no homework, so the no-data view shows and the list is
		// hidden.
		parent("13911000002");
		HomeWorkListActivity activity = Robolectric.buildActivity(HomeWorkListActivity.class).setup().get();
		Backend.await(() -> activity.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.findViewById(R.id.Message_pullToRefresh).getVisibility());
	}
}
