/*
 * Robolectric tests of the login screen and of the sign-up chain that starts from it, all against
 * a stub backend started before each test. The login helper types a phone and password and taps
 * submit without waiting, so each test chooses what to wait for. The sign-up test moves intent by
 * intent through four screens: RegisActivity, SendCodeActivity and SetPassWordActivity, then logs
 * in with the new password.
 */
package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.util.JPrefreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginIndexActivityTest {
	private BackendServer server;

	@Before
	public void setUp() {
		server = Backend.start();
	}

	private LoginIndexActivity login(String phone, String pwd) {
		LoginIndexActivity activity = Robolectric.buildActivity(LoginIndexActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.login_phone)).setText(phone);
		((EditText) activity.findViewById(R.id.login_password)).setText(pwd);
		activity.findViewById(R.id.login_submit).performClick();
		return activity;
	}

	@Test
	public void logsInWithTheRightPasswordOnly() {
		server.addUser("13900000001", "secret1");
		LoginIndexActivity activity = login("13900000001", "wrong");
		// A wrong password produces an error toast. The screen stays open and the stored access
		// token remains empty.
		Backend.await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("账号或密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertEquals("", JPrefreUtil.getInstance(activity).getAccesstoken());

		((EditText) activity.findViewById(R.id.login_password)).setText("secret1");
		activity.findViewById(R.id.login_submit).performClick();
		Backend.await(activity::isFinishing);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(IndexTabHostActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(JPrefreUtil.getInstance(activity).getAccesstoken().equals(""));
	}

	@Test
	public void refusesAnEmptyField() {
		LoginIndexActivity activity = login("13900000002", "");
		// The toast is read with no wait, so an empty password is refused before any request is
		// made, and nothing is started.
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void registersThenLogsIn() {
		// Empty fields are enough here, since the screen is only needed for its register link, and
		// that link opens RegisActivity with lab 1.
		LoginIndexActivity index = login("", "");
		index.findViewById(R.id.login_regist).performClick();
		Intent regist = shadowOf(index).getNextStartedActivity();
		assertEquals(1, regist.getIntExtra("lab", 0));

		RegisActivity regis = Robolectric.buildActivity(RegisActivity.class, regist).setup().get();
		((EditText) regis.findViewById(R.id.new_registactivity_edittext)).setText("13900000003");
		regis.findViewById(R.id.new_registactivity_submit).performClick();
		// peek leaves the intent queued, so getNextStartedActivity can still take it on the next
		// line.
		Backend.await(() -> shadowOf(regis).peekNextStartedActivity() != null);

		SendCodeActivity send = Robolectric.buildActivity(SendCodeActivity.class, shadowOf(regis).getNextStartedActivity()).setup().get();
		// The code is read from the stub before the resend tap, so the assertion below can compare
		// the stub's code after the resend with this one.
		String sent = server.smsCode("13900000003");
		// resend tapped while the countdown runs: the code already sent must stay valid
		send.findViewById(R.id.new_sendregistcode_sendway).performClick();
		// a request shows its progress dialog until it is answered
		Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(sent, server.smsCode("13900000003"));
		((EditText) send.findViewById(R.id.registcode_edit_new_registcode)).setText(sent);
		send.findViewById(R.id.loginbtn_new_registcode).performClick();
		Backend.await(() -> shadowOf(send).peekNextStartedActivity() != null);

		SetPassWordActivity set = Robolectric.buildActivity(SetPassWordActivity.class, shadowOf(send).getNextStartedActivity()).setup().get();
		((EditText) set.findViewById(R.id.password_new_setpassword)).setText("newpass");
		((EditText) set.findViewById(R.id.password_angin_new_setpassword)).setText("newpass");
		set.findViewById(R.id.loginbtn_new_setpassword).performClick();
		Backend.await(set::isFinishing);
		// The stub stores the new password for the phone, and a normal login with it then reaches
		// IndexTabHostActivity.
		assertEquals("newpass", server.users().get("13900000003").pwd);

		LoginIndexActivity again = login("13900000003", "newpass");
		Backend.await(again::isFinishing);
		assertEquals(IndexTabHostActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
