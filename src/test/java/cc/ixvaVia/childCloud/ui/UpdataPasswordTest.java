/*
 * Robolectric test of the password change screen against the backend user record. Each submit()
 * builds a new screen, fills the old password and the new one twice, and taps submit. Mismatched
 * new passwords are refused with txt_prompt2 and a new password equal to the old one with
 * txt_prompt4; a valid change finishes the screen and updates user.pwd. A second change that uses
 * the new password as the old one, then a sign-in with the result, shows the change took effect.
 */
package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.User;

@RunWith(RobolectricTestRunner.class)
public class UpdataPasswordTest {

	private static UpdataPassword submit(String old, String new1, String new2) {
		UpdataPassword screen = Robolectric.buildActivity(UpdataPassword.class).setup().get();
		((EditText) screen.findViewById(R.id.updatapass_oldpass)).setText(old);
		((EditText) screen.findViewById(R.id.updatapass_newpass1)).setText(new1);
		((EditText) screen.findViewById(R.id.updatapass_newpass2)).setText(new2);
		screen.findViewById(R.id.updatapass_submit).performClick();
		return screen;
	}

	@Test
	public void changesThePasswordThatLogsInNext() {
		User user = SignIn.as(Backend.start(), "13900000102", "oldpass");
		// "newpass" and "newpas" differ, so the repeat check fails.
		UpdataPassword screen = submit("oldpass", "newpass", "newpas");
		assertEquals(screen.getString(R.string.txt_prompt2), ShadowToast.getTextOfLatestToast());
		submit("oldpass", "oldpass", "oldpass");
		assertEquals(screen.getString(R.string.txt_prompt4), ShadowToast.getTextOfLatestToast());
		// Only the first, mismatched screen is checked for staying open.
		assertFalse(screen.isFinishing());

		UpdataPassword changed = submit("oldpass", "newpass", "newpass");
		Backend.await(changed::isFinishing);
		// screen serves only to resolve the string resource; the toast came from the changed
		// screen.
		assertEquals(screen.getString(R.string.txt_prompt3), ShadowToast.getTextOfLatestToast());
		assertEquals("newpass", user.pwd);

		UpdataPassword again = submit("newpass", "newpass2", "newpass2");
		Backend.await(again::isFinishing);
		assertEquals("newpass2", user.pwd);
		// Signing in with the latest password confirms the server accepts it.
		SignIn.login("13900000102", "newpass2");
	}
}
