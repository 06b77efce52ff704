/*
 * Runs the final signup step, where the user sets a password, and also the password reset flow,
 * depending on the "lab" extra. The user types the password twice. A watcher on the second field
 * turns the submit button on or off. On submit the two entries are compared, and then either a
 * registration or a reset request is posted with the phone number from the "cell" extra. When the
 * server answers, earlier screens in the flow are finished through their static instance fields,
 * and then this screen closes. login() signs in to the chat server with stored credentials and
 * records the outcome in JPrefreUtil.
 */
package cc.ixvaVia.childCloud.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.util.AppManager;
import cc.ixvaVia.childCloud.util.AppUtils;
import cc.ixvaVia.childCloud.util.JPrefreUtil;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.util.ToastUtils;
import cc.ixvaVia.childCloud.utils.HttpUtil;

import cn.jpush.android.api.JPushInterface;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.NetUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.TreeMap;

public class SetPassWordActivity extends StepActivity implements
		View.OnClickListener {
	/**
	 * Assigned in initData so other screens can reach the live activity. It keeps pointing at the
	 * last instance created.
	 */
	public static SetPassWordActivity instance = null;
	private TextView submit;
	private TextView back;
	private EditText pas1, pas2;
	private TextView title;
	/**
	 * Mode from the "lab" extra: 1 means register, 2 means reset password. Any other value,
	 * including the default 0, leaves the layout's title and makes a matching submit send nothing.
	 */
	private int lab;
	private String phonenumber;
	private ImageView clear1, clear2;
	@Override
	protected void createContent() {
		setContentView(R.layout.setpassword_layout);
	}

	@Override
	protected void findViews() {
		back = (TextView) findViewById(R.id.back);
		AppManager.getAppManager().addActivity(this);
		title = (TextView) findViewById(R.id.title);
		pas1 = (EditText) findViewById(R.id.password_new_setpassword);
		pas2 = (EditText)findViewById(R.id.password_angin_new_setpassword);
		submit = (TextView) findViewById(R.id.loginbtn_new_setpassword);
		clear1 = (ImageView) findViewById(R.id.new_registactivity_phone_clear1_new_setpassword);
		clear2 = (ImageView) findViewById(R.id.new_registactivity_phone_clear2_new_setpassword);
	}

	@Override
	protected void initData() {
		instance = this;
		// Both password fields get the same wiring with their own clear icon and a null third
		// argument.
		AppUtils.activeEditTextClearViewuList(pas1, clear1, null);
		AppUtils.activeEditTextClearViewuList(pas2, clear2, null);
		phonenumber = getIntent().getStringExtra("cell");
		lab = getIntent().getIntExtra("lab", 0);
		// Values other than 1 or 2 fall through and keep whatever title the layout sets.
		switch (lab) {
		case 1:
			title.setText("注册");
			break;
		case 2:
			title.setText("找回密码");
			break;
		}
		EditListener();
	}

	private void EditListener() {
		// Only pas2 is watched, so the button state is worked out again only when the second field
		// changes, not when pas1 is edited.
		pas2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The button is enabled once pas2 has six characters; pas1 only needs 5
				// characters.
				if (s.length() >= 6 && pas1.getText().toString().length() >= 5) {
					submit.setFocusable(true);
					submit.setEnabled(true);
					submit.setTextColor(getResources()
							.getColor(R.color.white));
					submit.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.blue_btn));
				} else {
					submit.setFocusable(false);
					submit.setEnabled(false);
					submit.setTextColor(getResources().getColor(
							R.color.white_lightblue));
					submit.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.blue_light_btn));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	public void free() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			closeOpration();
			break;
		case R.id.loginbtn_new_setpassword:
			String pwd1 = pas1.getText().toString();
			String pwd2 = pas2.getText().toString();
			// equals already covers the identity case. A mismatch only shows a toast and sends no
			// request.
			if(pwd1 == pwd2 || pwd1.equals(pwd2)){
				switch (lab) {
				case 1:
					regist(pwd1);
					break;
				case 2:
					retrievepwd(pwd1);
					break;
				}
			}else {
				Toast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
			}
			
			break;
		}
	}

	/**
	 * Extends the shared base parameters with phone, pwd and type "parent", then posts to the
	 * register endpoint.
	 */
	private void regist(String pwd) {
		TreeMap<String, String> map = NetworkRequestParameters.getInstance(this)
				.getRequestParameters();
		map.put("phone", phonenumber);
		map.put("pwd", pwd);
		map.put("type", "parent");
		HttpUtil http = new HttpUtil("parentV4/app_register",map,this ,
				new HttpInterface() {
					@Override
					public void showtoast(String st) {
					}
					@Override
					public void ShowResult(String st) {
						LogUtils.e("1111111111111", st);
						ToastUtils.showShortToast("注册成功，请重新登录");
						SetPassWordActivity.this.closeActivity1();
						
					}
				});
		http.execute(1);
	}
	
	/**
	 * Missing or empty chat credentials mark the chat login as false and skip the network call.
	 * Otherwise the SDK reports the result through the callback below.
	 */
	protected void login() {
		String mob_PWD = JPrefreUtil.getInstance(this).getMOB_PWD();
		String mob_USERNAME = JPrefreUtil.getInstance(this).getMOB_USERNAME();
		if (mob_USERNAME == null || mob_USERNAME.equals("")
				|| mob_PWD == null || mob_PWD.equals("")) {
			JPrefreUtil.getInstance(SetPassWordActivity.this).setLoginHX(
					false);
			return;
		}
		// 调用sdk登陆方法登陆聊天服务器
		EMChatManager.getInstance().login(mob_USERNAME, mob_PWD,
				new EMCallBack() {

					@Override
					public void onSuccess() {
						// The SDK callback may run off the main thread, so loading data and the
						// transition are moved to the UI thread.
						runOnUiThread(new Runnable() {
							public void run() {
								// 登陆到聊天服务器后加载数据
								EMGroupManager.getInstance().loadAllGroups();
								EMChatManager.getInstance()
										.loadAllConversations();
								overridePendingTransition(
										R.anim.translate_bottom_out,
										R.anim.fade_out);
								JPrefreUtil.getInstance(SetPassWordActivity.this)
										.setLoginHX(true);
								LogUtils.e("main", "登陆聊天服务器成功！");

							}
						});
					}

					@Override
					public void onProgress(int progress, String status) {
					}

					@Override
					public void onError(int code, String message) {
						LogUtils.e("main", "登陆聊天服务器失败！");
						LogUtils.e("main", message);
						// A new connection listener is added on each failed login, so repeated
						// failures add several listeners.
						EMChatManager.getInstance().addConnectionListener(
								new MyConnectionListener());
						JPrefreUtil.getInstance(SetPassWordActivity.this)
								.setLoginHX(false);
					}
				});

	}
	
	/**
	 * Reacts only to disconnects. It ignores error codes -1023 and -1014 and calls
	 * NetUtils.hasNetwork for any other code.
	 */
	private class MyConnectionListener implements EMConnectionListener {
		@Override
		public void onConnected() {
		}

		@Override
		public void onDisconnected(final int error) {
			SetPassWordActivity.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// 断开原因为 -1023 或 -1014 时不做处理
					if (error != -1023 && error != -1014) {
						NetUtils.hasNetwork(SetPassWordActivity.this);
					}

				}
			});
		}
	}
	
	/**
	 * Same request shape as regist, but without "type", and it goes to the forgot-password
	 * endpoint.
	 */
	private void retrievepwd(String pwd) {
		TreeMap<String, String> map = NetworkRequestParameters.getInstance(this)
				.getRequestParameters();
		map.put("phone", phonenumber);
		map.put("pwd", pwd);
		HttpUtil http = new HttpUtil("parentV4/app_forget_pwd",map, this,
				new HttpInterface() {
					@Override
					public void showtoast(String st) {
					}
					@Override
					public void ShowResult(String st) {
						LogUtils.e("111111111111", st);
						// closeActivity dereferences three static instances. If any is null, the
						// exception is caught here, and the remaining finish calls and
						// closeOpration are skipped.
						try {
							SetPassWordActivity.this.closeActivity();

						} catch (Exception e) {
							e.printStackTrace();
						} catch (Error e) {
							e.printStackTrace();
						}
					}
				});
		http.execute(1);
	}
	/**
	 * Reset path: finishes the login, registration and code screens, then this one. Each static
	 * instance must be non-null, or a NullPointerException stops the chain.
	 */
	private void closeActivity() {
		LoginIndexActivity.instance.finish();
		RegisActivity.instance.finish();
		SendCodeActivity.instance.finish();
		closeOpration();
	}
	/**
	 * Registration path: it leaves LoginIndexActivity open, unlike closeActivity.
	 */
	private void closeActivity1() {
		RegisActivity.instance.finish();
		SendCodeActivity.instance.finish();
		closeOpration();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics page name comes from the title, so it is "注册" or "找回密码" by mode. onPause
		// ends the page under the same name.
		MobclickAgent.onPageStart(title.getText().toString()); 
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(title.getText().toString()); 
		JPushInterface.onPause(this);
	}
}
