/*
 * Change-password screen built on StepActivity's hooks: createContent sets the layout, findViews
 * binds the three password fields and the title, back and submit views, initData sets the title,
 * and setListener attaches this class as click handler. Submitting checks the inputs in order and,
 * if they pass, sends old and new passwords to parentV4/change_password. When the reply arrives it
 * shows a success toast and calls closeOpration; the back button calls closeOpration directly.
 */
package cc.ixvaVia.childCloud.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.util.AppManager;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.utils.HttpUtil;

import java.util.TreeMap;

public class UpdataPassword extends StepActivity implements View.OnClickListener {
	private EditText oldPass, newPass1, newPass2;
	private TextView title, back, Submit;

	@Override
	protected void createContent() {
		setContentView(R.layout.updatapasslayout);

	}

	@Override
	protected void findViews() {
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);

		// Registers this screen with the shared AppManager activity list.
		AppManager.getAppManager().addActivity(this);
		oldPass = (EditText) findViewById(R.id.updatapass_oldpass);
		newPass1 = (EditText) findViewById(R.id.updatapass_newpass1);
		newPass2 = (EditText) findViewById(R.id.updatapass_newpass2);
		Submit = (TextView) findViewById(R.id.updatapass_submit);
	}

	@Override
	protected void initData() {
		title.setText(getResources().getString(R.string.set_modifypass));
		back.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		Submit.setOnClickListener(this);
	}

	@Override
	public void free() {

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back:
			closeOpration();

			break;
		case R.id.updatapass_submit:
			String oldPassStr = oldPass.getText().toString();
			String newPass1Str = newPass1.getText().toString();
			String newPass2Str = newPass2.getText().toString();

			// getText().toString() does not return null, so these checks amount to empty-string
			// tests on the trimmed-as-typed text.
			if (oldPassStr == null || oldPassStr.equals("")) {
				// An empty old password is reported before any new-password checks run.
				Toast.makeText(this, getString(R.string.txt_prompt1),
						Toast.LENGTH_SHORT).show();
			} else if (newPass1Str == null || newPass1Str.equals("")
					|| newPass1Str == null || newPass1Str.equals("")) {

			} else if (!newPass1Str.equals(newPass2Str)) {
				// An empty first new password stops in the branch above without a message; an
				// empty confirmation with a non-empty first entry lands here as a mismatch.
				Toast.makeText(this, getString(R.string.txt_prompt2),
						Toast.LENGTH_SHORT).show();
			} else if (oldPassStr.equals(newPass1Str)) {
				// Rejects a new password identical to the old one, checked only after the two new
				// entries agree.
				Toast.makeText(this, getString(R.string.txt_prompt4),
						Toast.LENGTH_SHORT).show();
			} else {
				// newPass2Str equals newPass1Str at this point, so either could be sent.
				updatapassword(oldPassStr, newPass2Str);
			}
			break;
		}
	}

	private void updatapassword(final String oldPwd, final String newPwd) {

		TreeMap<String, String> params = NetworkRequestParameters.getInstance(
				this).getRequestParameters();
		params.put("old_pwd", oldPwd);
		params.put("new_pwd", newPwd);
		HttpUtil http = new HttpUtil("parentV4/change_password", params,
				UpdataPassword.this, new HttpInterface() {

					@Override
					public void showtoast(String st) {
						LogUtils.e("showtoast", st);
					}

					@Override
					public void ShowResult(String st) {
						// The reply is only logged; any response handed to ShowResult is treated
						// as success and closes the screen.
						LogUtils.e("ShowResult", st);
						Toast.makeText(UpdataPassword.this,
								getString(R.string.txt_prompt3),
								Toast.LENGTH_SHORT).show();
						closeOpration();
					}
				});
		http.execute();

	}

}
