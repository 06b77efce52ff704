/*
 * Handles the login screen. On start it fills in the stored phone and skips straight to the tab
 * host when an access token is already stored. A login posts the phone and password, and on
 * success saveUser writes the returned profile, children and push tags to JPrefreUtil. It then
 * runs loginHX and opens the tab host. The login screen is finished whenever the tab host opens,
 * so Back does not return to it.
 */
package cc.ixvaVia.childCloud.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.util.AppManager;
import cc.ixvaVia.childCloud.util.JPrefreUtil;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.utils.HttpUtil;

import cn.jpush.android.api.JPushInterface;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The launcher: phone and password log in through parentV4/app_login; with a stored token it goes
 * straight to the tab host.
 */
public class LoginIndexActivity extends StepActivity implements View.OnClickListener {
	/**
	 * Static reference, set in initData, to the most recently initialised login screen.
	 */
	public static LoginIndexActivity instance;
	private EditText phone;
	private EditText password;
	private TextView submit;
	private TextView regist;
	private TextView forget;

	@Override
	protected void createContent() {
		setContentView(R.layout.login_layout);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void findViews() {
		phone = (EditText) findViewById(R.id.login_phone);
		password = (EditText) findViewById(R.id.login_password);
		submit = (TextView) findViewById(R.id.login_submit);
		regist = (TextView) findViewById(R.id.login_regist);
		forget = (TextView) findViewById(R.id.login_forget);
	}

	@Override
	protected void initData() {
		// The stored phone is filled in before the token check, so the field is filled even when
		// the screen closes at once.
		instance = this;
		JPrefreUtil prefreUtil = JPrefreUtil.getInstance(this);
		phone.setText(prefreUtil.getUserPhone());
		// Any non-empty stored token counts as logged in. The token is not checked with the server
		// here.
		if (!prefreUtil.getAccesstoken().equals("")) {
			openIndex();
		}
	}

	@Override
	protected void setListener() {
		submit.setOnClickListener(this);
		regist.setOnClickListener(this);
		forget.setOnClickListener(this);
	}

	@Override
	public void free() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_submit:
			login();
			break;
		case R.id.login_regist:
			// Register and forgot-password share RegisActivity; the "lab" extra (1 or 2) tells it
			// which mode to use.
			startActivity(new Intent(this, RegisActivity.class).putExtra("lab", 1));
			break;
		case R.id.login_forget:
			startActivity(new Intent(this, RegisActivity.class).putExtra("lab", 2));
			break;
		default:
			break;
		}
	}

	/**
	 * Blank fields stop the request with a toast. The password is only tested for emptiness, not
	 * trimmed.
	 */
	private void login() {
		final String phonenumber = phone.getText().toString();
		String pwd = password.getText().toString();
		if (phonenumber.equals("")) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		if (pwd.equals("")) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			return;
		}
		// The TreeMap starts with the common parameters from NetworkRequestParameters, and the
		// login fields are added to it.
		TreeMap<String, String> requestParameters = NetworkRequestParameters.getInstance(this).getRequestParameters();
		requestParameters.put("phone", phonenumber);
		requestParameters.put("pwd", pwd);
		HttpUtil http = new HttpUtil("parentV4/app_login", requestParameters, this, new HttpInterface() {

			@Override
			public void showtoast(String st) {
				// Server-side failures are only logged; the user sees no message from this
				// callback.
				LogUtils.e("login", st);
			}

			@Override
			public void ShowResult(String st) {
				try {
					// saveUser throws if "data", "accesstoken" or "password" is missing. The catch
					// then returns, so loginHX and the tab host are not reached.
					saveUser(new JSONObject(st).getJSONObject("data"));
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				loginHX();
				openIndex();
			}
		});
		http.execute(1);
	}

	/**
	 * Only accesstoken and password are required (getString). Every other field falls back to an
	 * empty string.
	 */
	private void saveUser(JSONObject data) throws Exception {
		JPrefreUtil prefreUtil = JPrefreUtil.getInstance(this);
		prefreUtil.setAccesstoken(data.getString("accesstoken"));
		prefreUtil.setUserPassword(data.getString("password"));
		prefreUtil.setUserID(data.optString("userid"));
		prefreUtil.setUserPhone(data.optString("phone"));
		prefreUtil.setUserName(data.optString("parents_name"));
		prefreUtil.setUserHeadImage(data.optString("header_image"));
		prefreUtil.setMOB_USERNAME(data.optString("mob_username"));
		prefreUtil.setMOB_PWD(data.optString("mob_pwd"));
		prefreUtil.setSchoolid(data.optString("schoolid"));
		prefreUtil.setStudentid(data.optString("studentid"));
		JSONArray children = data.optJSONArray("children");
		if (children == null) {
			children = new JSONArray();
		}
		// Child ids are joined with commas and no trailing separator. For example, children with
		// child_id 12 and 15 give "12,15". A missing "children" array gives an empty string and
		// "[]".
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < children.length(); i++) {
			ids.append(i == 0 ? "" : ",").append(children.getJSONObject(i).optString("child_id"));
		}
		prefreUtil.setBaByDatas(children.toString());
		prefreUtil.setALLChildID(ids.toString());
		Set<String> tags = new HashSet<String>();
		// Empty pieces are dropped. So "a,,b" gives {a, b}, and a missing JPushTags field (split
		// of "" gives [""]) gives an empty set.
		for (String tag : data.optString("JPushTags").split(",")) {
			if (!tag.equals("")) {
				tags.add(tag);
			}
		}
		// Push is resumed before alias and tags are set, so a device paused by an earlier logout
		// receives pushes again under this user id.
		JPushInterface.resumePush(getApplicationContext());
		JPushInterface.setAliasAndTags(getApplicationContext(), data.optString("userid"), tags);
	}

	private void openIndex() {
		startActivity(new Intent(this, IndexTabHostActivity.class));
		// Finishing removes the login screen from the back stack.
		finish();
	}
}
