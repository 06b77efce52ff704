package cc.ixvaVia.childCloud.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.util.JPrefreUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;
import stubserver.User;

/** Test helper for the channel screens: log in through the login screen, make a channel, pull, read views. */
final class Channels {

	/** Starts the server, adds the account and logs it in as the login screen does. */
	static User login(String phone) {
		BackendServer server = Backend.start();
		// Clears any token left by an earlier login so this one goes through the login screen.
		JPrefreUtil.getInstance(RuntimeEnvironment.getApplication()).setAccesstoken("");
		// A phone already registered in this server is reused with its stored password, so the
		// same phone can log in again.
		User u = server.users().containsKey(phone) ? server.users().get(phone) : server.addUser(phone, "secret");
		LoginIndexActivity login = Robolectric.buildActivity(LoginIndexActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.login_password)).setText(u.pwd);
		login.findViewById(R.id.login_submit).performClick();
		Backend.await(login::isFinishing);
		// Started intents queue app-wide, so the one the login screen started is consumed.
		// Otherwise a later getNextStartedActivity would return it.
		shadowOf(login).getNextStartedActivity();
		return u;
	}

	/** Creates a channel of the type through the create screens; returns the success screen's intent. */
	static Intent create(String type, String title, String synopsis) {
		Robolectric.buildActivity(CreateChannelActivity.class).setup();
		CreateChannelinfoActivity info = Robolectric.buildActivity(CreateChannelinfoActivity.class,
				new Intent().putExtra(CreateChannelinfoActivity.CHANNELTYPE, type)).setup().get();
		((EditText) info.findViewById(R.id.createchannelinfo_nameedit)).setText(title);
		((EditText) info.findViewById(R.id.createchannelinfo_content)).setText(synopsis);
		info.findViewById(R.id.createchannelinfoBtn).performClick();
		// Peeking waits without consuming, so the intent is still there for the line below.
		Backend.await(() -> shadowOf(info).peekNextStartedActivity() != null);
		return shadowOf(info).getNextStartedActivity();
	}

	/** Follows the channel through its info page. */
	static void follow(String channelid) {
		ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class,
				new Intent().putExtra("channelid", channelid).putExtra("channeltype", "1")).setup().get();
		// Follow is tapped only after the channel's name has loaded and shows.
		Backend.await(() -> channel.findViewById(R.id.channel_nametext).isShown() && text(channel, R.id.channel_nametext).length() > 0);
		channel.findViewById(R.id.channnel_attentionPayBtn).performClick();
		Backend.await(() -> text(channel, R.id.channnel_attentionPayBtn).equals("取消关注"));
	}

	/** The posts screen of a user channel, as the channel rows open it. */
	static ChannelListTypeActivity posts(String channelid, String type) {
		return Robolectric.buildActivity(ChannelListTypeActivity.class, new Intent().putExtra("channelid", channelid)
				.putExtra("channeltype", type).putExtra("channeltitle", "频道").putExtra("channel_get_type", "channel")).setup().get();
	}

	/** A drag from the bottom to the top of a pull-to-refresh view: a pull-up. */
	static void pullUp(View view) {
		// All events share one time. The y position drops from 3000 to 0, an upward drag the view
		// reads as a pull-up.
		long t = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 3000, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 0, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/**
	 * The view must be a TextView, or the cast throws.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
