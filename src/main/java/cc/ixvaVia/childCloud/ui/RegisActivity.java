/*
 * Collects a phone number for registration (lab 1) or password recovery (lab 2), chosen by the lab
 * intent extra. The submit button is enabled only while at least 11 characters are entered.
 * Pressing it requires exactly 11, then posts the number to that mode's verification endpoint and,
 * on success, opens SendCodeActivity with the number and the same lab. initData writes to the
 * views, so it relies on findViews having run first.
 */
package cc.ixvaVia.childCloud.ui;

import android.content.Intent;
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
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.utils.HttpUtil;

import java.util.TreeMap;

public class RegisActivity extends StepActivity implements View.OnClickListener {
	private TextView back;
	private TextView title;
	private EditText edittext;
	/**
	 * Mode from the lab extra, 0 when absent. Any value other than 1 or 2 leaves the title unset
	 * and makes submit do nothing, even for a valid length.
	 */
	int lab;
	private TextView submit;
	private TextView prompt;
	private ImageView phone_clear;
	/**
	 * Set to the current screen in initData and used by closeActivity to finish it; it holds only
	 * the latest instance.
	 */
	public static RegisActivity instance;
	@Override
	protected void createContent() {
		setContentView(R.layout.regis_layout);
		AppManager.getAppManager().addActivity(this);
		
	}

	@Override
	protected void findViews() {
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		submit = (TextView) findViewById(R.id.new_registactivity_submit);
		edittext=(EditText) findViewById(R.id.new_registactivity_edittext);
		prompt=(TextView) findViewById(R.id.tv_regist_prompt_newretist);
		phone_clear = (ImageView) findViewById(R.id.new_registactivity_phone_clear1);
		// Submit starts disabled until the text watcher sees 11 characters.
		submit.setFocusable(false);
		submit.setEnabled(false);
		
	}

	@Override
	protected void initData() {
		instance=this;
		lab = getIntent().getIntExtra("lab", 0);
		AppUtils.activeEditTextClearViewuList(edittext, phone_clear, null);
		switch (lab) {
		case 1:
			title.setText("注册");
			prompt.setText("手机号即为您的登录帐号");
			break;
		case 2:
			title.setText("找回密码");
			prompt.setText("手机号即为您要找回的帐号");
			break;

		default:
			break;
		}
		EditListener();
		

	}
	
	private void EditListener() {
		edittext.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int arg2, int count) {
				// Checked on every change, so deleting back below 11 disables and greys submit
				// again. A 12-character entry enables it, but checktelnumber then rejects it.
				if(s.length()>=11){
					submit.setFocusable(true);
					submit.setEnabled(true);
					submit.setTextColor(getResources()
							.getColor(R.color.white));
					submit.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.blue_btn));
				}else{
					submit.setFocusable(false);
					submit.setEnabled(false);
					submit.setTextColor(getResources()
							.getColor(R.color.white_lightblue));
					submit.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.blue_light_btn));
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
				
			}
		});
	}
	
	
	

	@Override
	protected void setListener() {
		submit.setOnClickListener(this);
		back.setOnClickListener(this);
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
		case R.id.new_registactivity_submit:
			checktelnumber();
			break;

		default:
			break;
		}

	}

	public void checktelnumber() {
		String string = edittext.getText().toString();
		// Exactly 11 characters are required; there is no digit check, so length alone decides.
		if (string.length() == 11) {
			if (lab == 1) {
				//注册 处理
				checkphone(string);

			} else if (lab == 2) {
				//找回密码 处理
				checkphonenum(string);

			}
		} else {
			Toast.makeText(this, "请输入正确的手机号", 0).show();
		}
	}

	/**
	 * Recovery path: sends the number to forgetpwd_send_verify and, on a successful result, opens
	 * SendCodeActivity with lab 2. Failures reach showtoast, which does nothing here, and this
	 * screen stays open underneath.
	 */
	private void checkphonenum(final String string) {
		
		TreeMap<String, String> requestParameters = NetworkRequestParameters.getInstance(this).getRequestParameters();
		requestParameters.put("phone",string);
		HttpUtil http = new HttpUtil("parentV4/forgetpwd_send_verify", requestParameters, this, new HttpInterface() {

			@Override
			public void showtoast(String st) {
			}

			@Override
			public void ShowResult(String st) {
				LogUtils.e("1111111111111",st);
				Intent intent = new Intent(RegisActivity.this,
						SendCodeActivity.class);
				intent.putExtra("phonenumber", string);
				intent.putExtra("lab", 2);
				startActivity(intent);
				
			}
		});
		http.execute(1);
	}

	/**
	 * Registration path: the same as checkphonenum, but it calls app_send_vefiry and passes lab 1.
	 */
	private void checkphone(final String string) {
		TreeMap<String, String> requestParameters = NetworkRequestParameters.getInstance(this).getRequestParameters();
		requestParameters.put("phone",string);
		HttpUtil http = new HttpUtil("parentV4/app_send_vefiry", requestParameters, this, new HttpInterface() {

			@Override
			public void showtoast(String st) {
			}

			@Override
			public void ShowResult(String st) {
				LogUtils.e("1111111111111",st);
				Intent intent = new Intent(RegisActivity.this,
						SendCodeActivity.class);
				intent.putExtra("phonenumber", string);
				intent.putExtra("lab", 1);
				startActivity(intent);
				
				
			}
		});
		http.execute(1);
		
	}
	/**
	 * Finishes the stored instance, then runs closeOpration.
	 */
	private void closeActivity(){
			instance .finish();
			closeOpration();
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}
	
	

}
