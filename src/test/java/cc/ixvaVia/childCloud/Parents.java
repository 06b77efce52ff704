package cc.ixvaVia.childCloud;

import android.widget.EditText;
import android.widget.ListView;

import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshListView;
import cc.ixvaVia.childCloud.ui.DynamicNewActivity;
import cc.ixvaVia.childCloud.ui.IndexTabHostActivity;
import cc.ixvaVia.childCloud.ui.LoginIndexActivity;
import cc.ixvaVia.childCloud.util.JPrefreUtil;

import org.robolectric.Robolectric;

import stubserver.BackendServer;
import stubserver.User;

/** Test helper for the dynamic tab: a parent with a child at a kindergarten, logged in through the login screen. */
public final class Parents {

	public static User add(BackendServer server, String phone, String name, String kinder) {
		User u = server.addUser(phone, "pw");
		u.name = name;
		User.Child c = new User.Child();
		c.child_id = "c" + phone;
		c.kinder_id = kinder;
		c.kindergarten = "幼儿园" + kinder;
		u.children.add(c);
		return u;
	}

	/** Logs in as the user through the login screen; the school is bound, so the feed shows no banner. */
	public static void login(User u) {
		LoginIndexActivity login = Robolectric.buildActivity(LoginIndexActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_phone)).setText(u.phone);
		((EditText) login.findViewById(R.id.login_password)).setText(u.pwd);
		login.findViewById(R.id.login_submit).performClick();
		Backend.await(login::isFinishing);
		JPrefreUtil.getInstance(login).setISBINDSCHOOL("have");
	}

	/** The dynamic tab as the tab host holds it, its first page loaded. */
	public static DynamicNewActivity feed() {
		Robolectric.buildActivity(IndexTabHostActivity.class).setup();
		DynamicNewActivity feed = Robolectric.buildActivity(DynamicNewActivity.class).setup().get();
		Backend.await(() -> list(feed).getAdapter() != null);
		return feed;
	}

	public static ListView list(DynamicNewActivity feed) {
		return ((PullToRefreshListView) feed.findViewById(R.id.dynamic_listview)).getRefreshableView();
	}
}
