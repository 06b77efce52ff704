package cc.ixvaVia.childCloud.ui;

import android.widget.EditText;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.util.JPrefreUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;
import stubserver.User;

/** Test helper: logs a parent in through the login screen. */
final class SignIn {

	/** A new account, logged in. */
	static User as(BackendServer server, String phone, String pwd) {
		User u = server.addUser(phone, pwd);
		login(phone, pwd);
		return u;
	}

	/** Logs in again (the server gives a new token), through a fresh login screen. */
	static void login(String phone, String pwd) {
		// Clears any stored token first, so the session comes from this login and not from an
		// earlier one.
		JPrefreUtil.getInstance(RuntimeEnvironment.getApplication()).setAccesstoken("");
		LoginIndexActivity login = Robolectric.buildActivity(LoginIndexActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_phone)).setText(phone);
		((EditText) login.findViewById(R.id.login_password)).setText(pwd);
		login.findViewById(R.id.login_submit).performClick();
		// The login screen finishing is taken as a successful login.
		Backend.await(login::isFinishing);
	}
}
