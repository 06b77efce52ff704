package cc.ixvaVia.childCloud;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ListView;

import cc.ixvaVia.childCloud.base.TransProgressBar;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshListView;
import cc.ixvaVia.childCloud.ui.DynamicNewActivity;
import cc.ixvaVia.childCloud.ui.IndexTabHostActivity;
import cc.ixvaVia.childCloud.ui.LoginIndexActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;

import stubserver.BackendServer;
import stubserver.DynamicApi;
import stubserver.User;

/** Test helper for the dynamic tab: a parent with a child at a kindergarten, logged in through the login screen. */
public final class Parents {

	public static User add(BackendServer server, String phone, String name, String kinder) {
		// Every user gets the password "pw".
		User u = server.addUser(phone, "pw");
		u.name = name;
		User.Child c = new User.Child();
		// The child id comes from the phone, so it is unique as long as the phone is.
		c.child_id = "c" + phone;
		c.kinder_id = kinder;
		c.kindergarten = "幼儿园" + kinder;
		u.children.add(c);
		return u;
	}

	/** Logs in as the user through the login screen. */
	public static void login(User u) {
		LoginIndexActivity login = Robolectric.buildActivity(LoginIndexActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_phone)).setText(u.phone);
		((EditText) login.findViewById(R.id.login_password)).setText(u.pwd);
		login.findViewById(R.id.login_submit).performClick();
		// The login screen finishes once the server's reply is handled.
		Backend.await(login::isFinishing);
		// Takes the activity the login started, so later getNextStartedActivity checks don't see
		// it.
		shadowOf(login).getNextStartedActivity();
	}

	/** Waits for the requests still out (each shows a progress dialog), so that no reply lands in the next test. */
	public static void settle() {
		// A request still out is known only by its TransProgressBar dialog showing.
		Backend.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof TransProgressBar && d.isShowing()));
	}

	/** The dynamic tab as the tab host holds it, its first page and its other start requests loaded. */
	public static DynamicNewActivity feed() {
		// The tab host is set up first and not kept; the dynamic tab is then built on its own.
		Robolectric.buildActivity(IndexTabHostActivity.class).setup();
		DynamicNewActivity feed = Robolectric.buildActivity(DynamicNewActivity.class).setup().get();
		// The adapter is set once the first page has arrived.
		Backend.await(() -> list(feed).getAdapter() != null);
		settle();
		return feed;
	}

	/** A post of the user's at the user's first child's kindergarten, stored as dynamicParentPublish stores it. */
	public static DynamicApi.Post post(User u, String content) {
		DynamicApi.Post p = new DynamicApi.Post();
		// Unique while posts only grow: the third post gets id 9002.
		p.id = DynamicApi.posts.size() + 9000;
		p.owner = u;
		p.school_id = u.children.get(0).kinder_id;
		p.content = content;
		// Seconds; adding the count makes each later post newer, even within the same second.
		p.inputtime = System.currentTimeMillis() / 1000 + DynamicApi.posts.size();
		DynamicApi.posts.add(p);
		return p;
	}

	/** The feed row at position, as the list shows it. */
	public static View row(DynamicNewActivity feed, int position) {
		ListView list = list(feed);
		// A null convertView builds a fresh row on each call; rows from earlier calls do not
		// change.
		return list.getAdapter().getView(position, null, list);
	}

	/** Pulls the feed down and waits for the reload. */
	public static void refresh(DynamicNewActivity feed) {
		Object before = list(feed).getAdapter();
		((PullToRefreshListView) feed.findViewById(R.id.dynamic_listview)).doPullRefreshing(true, 0);
		// The reload is seen only through a new adapter object; a reload that kept the adapter
		// would time out here.
		Backend.await(() -> list(feed).getAdapter() != before);
	}

	/** Taps the item at index of the action popup that the row's more button opened. */
	public static void popupItem(int index) {
		// The newest popup in the application, so call this right after the tap that opens it.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ViewGroup) popup.getContentView()).getChildAt(index).performClick();
	}

	public static ListView list(DynamicNewActivity feed) {
		// The ListView inside the pull-to-refresh wrapper.
		return ((PullToRefreshListView) feed.findViewById(R.id.dynamic_listview)).getRefreshableView();
	}
}
