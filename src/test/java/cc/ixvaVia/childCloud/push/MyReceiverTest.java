/*
 * Sends JPush broadcasts to the app's receiver and checks which screen each one opens. Without an
 * access token an opened Message push leads to login. With a token the same push leads to the tab
 * host, which then selects tab 3. A Web push opens WebActivity with its share id. A received
 * Dynamic push starts nothing but shows the dynamic tab's unread mark.
 */
package cc.ixvaVia.childCloud.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.ui.IndexTabHostActivity;
import cc.ixvaVia.childCloud.ui.LoginIndexActivity;
import cc.ixvaVia.childCloud.ui.WebActivity;
import cc.ixvaVia.childCloud.util.JPrefreUtil;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * The broadcast is limited to this package. Idling the main looper delivers it before the
	 * started activity is read, which is null if nothing started.
	 */
	private Intent push(String action, String extra) {
		app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extra));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void opensTheTabOrPageOfAPushAndMarksItsTabWhileInFront() {
		Backend.start();
		// Backend.start resets the preferences, so no access token is set yet.
		Intent login = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"Message\"}");
		assertEquals(LoginIndexActivity.class.getName(), login.getComponent().getClassName());

		JPrefreUtil.getInstance(app).setAccesstoken("token");
		Intent tab = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"Message\"}");
		assertEquals(IndexTabHostActivity.class.getName(), tab.getComponent().getClassName());
		// Builds the tab host with the push intent; for a Message push it ends on tab 3.
		Robolectric.buildActivity(IndexTabHostActivity.class, tab).setup();
		assertEquals(3, IndexTabHostActivity.mTabHost.getCurrentTab());
		// The Web push's shareid comes out as the share_id extra.
		Intent web = push(JPushInterface.ACTION_NOTIFICATION_OPENED,
				"{\"type\":\"Web\",\"param\":\"http://www.kidgarden.example/a\",\"title\":\"通知\",\"shareid\":\"9\",\"sharetype\":\"news\"}");
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("9", web.getStringExtra("share_id"));

		// A received, not opened, push marks the tab host built above rather than starting an
		// activity.
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":\"Dynamic\"}");
		assertEquals(View.VISIBLE, IndexTabHostActivity.getdynamic_noread().getVisibility());
	}
}
