/*
 * Walks the forgotten-password path through four screens: login, phone entry, SMS code and new
 * password. The stub server holds the account and its SMS code, and one wrong code is tried before
 * the right one. At the end the server's stored password must be the new one, all earlier screens
 * must have finished and a login with the new password must succeed.
 */
package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SetPassWordActivityTest {

	@Test
	public void recoversAForgottenPasswordAfterAWrongCode() {
		BackendServer server = Backend.start();
		String phone = "13900000100";
		// The account exists with its old password before recovery starts.
		server.addUser(phone, "forgotten");
		LoginIndexActivity index = Robolectric.buildActivity(LoginIndexActivity.class).setup().get();
		index.findViewById(R.id.login_forget).performClick();

		RegisActivity regis = Robolectric.buildActivity(RegisActivity.class, shadowOf(index).getNextStartedActivity()).setup().get();
		((EditText) regis.findViewById(R.id.new_registactivity_edittext)).setText(phone);
		regis.findViewById(R.id.new_registactivity_submit).performClick();
		// Waits for the code screen to be started; peek leaves the intent in the queue for the
		// next line.
		Backend.await(() -> shadowOf(regis).peekNextStartedActivity() != null);

		SendCodeActivity send = Robolectric.buildActivity(SendCodeActivity.class, shadowOf(regis).getNextStartedActivity()).setup().get();
		EditText code = (EditText) send.findViewById(R.id.registcode_edit_new_registcode);
		// Picks a code that cannot match: if the server's code is 0000 the test sends 1111,
		// otherwise 0000.
		code.setText(server.smsCode(phone).equals("0000") ? "1111" : "0000");
		send.findViewById(R.id.loginbtn_new_registcode).performClick();
		Backend.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		code.setText(server.smsCode(phone));
		send.findViewById(R.id.loginbtn_new_registcode).performClick();
		Backend.await(() -> shadowOf(send).peekNextStartedActivity() != null);

		SetPassWordActivity set = Robolectric.buildActivity(SetPassWordActivity.class, shadowOf(send).getNextStartedActivity()).setup().get();
		((EditText) set.findViewById(R.id.password_new_setpassword)).setText("remembered");
		((EditText) set.findViewById(R.id.password_angin_new_setpassword)).setText("remembered");
		set.findViewById(R.id.loginbtn_new_setpassword).performClick();
		Backend.await(set::isFinishing);
		assertEquals("remembered", server.users().get(phone).pwd);
		// Setting the password closes every screen of the flow, back through the login index.
		assertTrue(index.isFinishing() && regis.isFinishing() && send.isFinishing());
		// SignIn.login only returns once its login screen finishes, so this proves the new
		// password works.
		SignIn.login(phone, "remembered");
	}
}
