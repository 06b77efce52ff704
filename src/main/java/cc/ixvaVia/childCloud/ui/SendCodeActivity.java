/*
 * Runs a verification-code screen for either registration or password retrieval, chosen by the
 * "lab" intent extra, for the phone number taken from the intent. A background thread posts a tick
 * to myhandler once a second while timerRunning is set, and the handler counts countdown down on
 * the resend label and clears timerRunning at zero, which lets resending work again. Resend and
 * submit each post the phone number through HttpUtil; a send result restarts the countdown and a
 * verify result opens SetPassWordActivity. initData and setListener use the views that findViews
 * looks up, so findViews must run first.
 */
package cc.ixvaVia.childCloud.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.util.AppManager;
import cc.ixvaVia.childCloud.util.AppUtils;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.utils.HttpUtil;

import java.util.TreeMap;

public class SendCodeActivity extends StepActivity implements View.OnClickListener {
	private TextView back, phone, sendway;
	private ImageView clear;
	private TextView submit, title;
	private EditText code;
	Thread thread;
	/**
	 * 1 means registration and 2 password retrieval; any other value, including the default 0,
	 * leaves the title unset and makes a resend tap do nothing.
	 */
	int lab;
	String phonenumber;
	/**
	 * Seconds shown on the resend label; setTimerTask resets it to 60 and each handler tick shows
	 * it, then decrements it.
	 */
	int countdown = 60;
	public static SendCodeActivity instance;
	/**
	 * Created while the activity is constructed, so it handles ticks on the main thread and may
	 * touch views. The tick that shows 1 second leaves countdown at 0 and clears timerRunning.
	 * Only a further tick, such as one the thread was already sleeping toward, shows 0, moves
	 * countdown to -1 and sets the ready text.
	 */
	private Handler myhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				sendway.setText("没收到短信？" + countdown + "秒后可再次获取验证码");
				countdown--;
				if (countdown == 0) {
					timerRunning = false;
				}
				if (countdown == -1) {
					sendway.setText("您现在可以重新获取验证码");
				}
				break;

			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Volatile because the background thread reads these flags while the main thread writes them;
	 * destroyed ends the thread's loop.
	 */
	volatile boolean timerRunning = false;
	volatile boolean destroyed = false;

	/**
	 * The thread notices the flag within one 100 ms idle sleep and sends its first tick one second
	 * later.
	 */
	private void setTimerTask() {
		countdown = 60;
		timerRunning = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the flags stops the loop, and removing queued ticks keeps the handler from
		// updating sendway after destruction.
		timerRunning = false;
		destroyed = true;
		myhandler.removeMessages(1);
	}

	@Override
	protected void createContent() {
		setContentView(R.layout.sendcode_layout);

	}

	@Override
	protected void findViews() {
		title = (TextView) findViewById(R.id.title);
		AppManager.getAppManager().addActivity(this);
		back = (TextView) findViewById(R.id.back);
		phone = (TextView) findViewById(R.id.phonenumber_new_registcode);
		code = (EditText) findViewById(R.id.registcode_edit_new_registcode);
		sendway = (TextView) findViewById(R.id.new_sendregistcode_sendway);
		submit = (TextView) findViewById(R.id.loginbtn_new_registcode);
		clear = (ImageView) findViewById(R.id.new_registactivity_phone_clear1_new_registcode);
		submit.setFocusable(false);
		submit.setEnabled(false);
		// One thread per screen, started here; it exits once isFinishing or destroyed is true,
		// checked after each 100 ms or 1 s sleep.
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs until the screen is finishing or destroyed; while timerRunning is false it
				// waits in short sleeps.
				while (!isFinishing() && !destroyed) {
					// timerRunning is written by the main thread; ticks start one second after
					// setTimerTask sets it.
					if (timerRunning) {
						try {
							Thread.sleep(1000);
							Message message = new Message();
							message.what = 1; // 消息(一个整型值)
							myhandler.sendMessage(message);// 每隔1秒发送一个msg给myhandler
						} catch (InterruptedException e) {
						}
					} else {
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
						}
					}
				}
			}
		});
		thread.start();
		// Starting the countdown at once blocks resend taps for the first minute after the screen
		// opens.
		setTimerTask();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:

			closeOpration();
			break;

		case R.id.new_sendregistcode_sendway:
			// A tap while counting down is ignored, so a new code can be requested only after
			// timerRunning has been cleared.
			if (timerRunning) {
				break;
			}
			switch (lab) {
			case 1:
				sendregistcode(phonenumber);
				break;
			case 2:
				sendretrievepwdcode(phonenumber);
				break;
			}
			break;
		case R.id.loginbtn_new_registcode:
			// Reached only while submit is enabled, which EditListener allows once four or more
			// characters are entered.
			checkcode(phonenumber, code.getText().toString());

			break;
		}

	}

	@Override
	protected void initData() {
		instance = this;
		// getIntExtra falls back to 0 when the caller sends no lab.
		lab = getIntent().getIntExtra("lab", 0);
		phonenumber = getIntent().getStringExtra("phonenumber");
		AppUtils.activeEditTextClearViewuList(code, clear, null);
		// formatnumber needs an 11-character number here, or initData throws.
		phone.setText("我们已发送验证码到 " + formatnumber(phonenumber));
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
		code.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Submit is enabled once the code has four characters, typed or pasted.
				if (s.length() >= 4) {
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
		sendway.setOnClickListener(this);
	}

	@Override
	public void free() {

	}

	private void sendregistcode(String phoneNumber) {

		checkphone(phoneNumber);
	}

	public void sendretrievepwdcode(String phoneNumber) {
		TreeMap<String, String> map = NetworkRequestParameters.getInstance(
				this).getRequestParameters();
		map.put("phone", phoneNumber);
		// The response string is only logged; any result passed to ShowResult restarts the
		// countdown, and showtoast does nothing.
		new HttpUtil("parentV4/forgetpwd_send_verify", map, this, new HttpInterface() {

			@Override
			public void ShowResult(String str) {
				LogUtils.e("1111111111111", str);				
				setTimerTask();
			}

			@Override
			public void showtoast(String str) {
				
			}
		}).execute(1);

	}

	public void checkcode(String phonenum, String code) {
		TreeMap<String, String> map = NetworkRequestParameters.getInstance(
				this).getRequestParameters();
		map.put("phone", phonenum);
		map.put("verify", code);
		// On a ShowResult callback this opens SetPassWordActivity with the number as "cell" and
		// the same lab, without finishing this screen.
		new HttpUtil("parentV4/app_phone_verify", map, this, new HttpInterface() {

			@Override
			public void ShowResult(String str) {
				LogUtils.e("1111111111111", str);
				Intent intent = new Intent(SendCodeActivity.this,
						SetPassWordActivity.class);
				intent.putExtra("cell", phonenumber);
				intent.putExtra("lab", lab);
				startActivity(intent);
			}

			@Override
			public void showtoast(String str) {
				
			}
		}).execute(1);

	}

	/**
	 * Splits the number 3-4-4 after a fixed +86 prefix, e.g. "13812345678" becomes "+86 138 1234
	 * 5678". A shorter string throws StringIndexOutOfBoundsException, and characters past the
	 * eleventh are dropped.
	 */
	public String formatnumber(String phone) {
		LogUtils.e("aaaaaaaaaaa", phone);
		String code = phone.substring(0, 3);
		String area = phone.substring(3, 7);
		String flowernumber = phone.substring(7, 11);
		StringBuilder builder = new StringBuilder();
		builder.append("+86 ");
		builder.append(code);
		builder.append(" ");
		builder.append(area);
		builder.append(" ");
		builder.append(flowernumber);
		return builder.toString();
	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void checkphone(String phoneNumber) {
		TreeMap<String, String> map = NetworkRequestParameters.getInstance(
				this).getRequestParameters();
		map.put("phone", phoneNumber);
		// Registration counterpart of sendretrievepwdcode: same phone parameter, another endpoint,
		// and the countdown restarts on any ShowResult.
		new HttpUtil("parentV4/app_send_vefiry", map, this, new HttpInterface() {

			@Override
			public void ShowResult(String str) {
				LogUtils.e("1111111111111", str);
				setTimerTask();
			}

			@Override
			public void showtoast(String str) {

			}
		}).execute(1);
	}

}
