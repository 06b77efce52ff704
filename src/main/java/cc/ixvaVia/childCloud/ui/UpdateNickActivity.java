/*
 * One edit screen reused for many profile and child fields, chosen by the integer "type" extra.
 * initData sets the title, hint text and the result code in request for that type. On save the
 * entered text is sent, depending on type, to parentV4/person_info_edit under "name", "nickname"
 * or "address", to parentV4/baby_relation_edit as "relation", or to parentV4/baby_info_edit as
 * "name", with the child's id for the latter two. For types 11, 12, 21, 22, 30, 101 and 102 no
 * request is made and the text is returned straight away. Whenever a result is returned, the
 * entered text goes under the RESULT_OK extra, with request as the result code so the caller can
 * tell which field was edited.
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

import java.util.TreeMap;

/**
 * 修改个人信息内容（自定义）
 */
public class UpdateNickActivity extends StepActivity implements View.OnClickListener {

	private TextView action, title;
	private TextView back;
	private EditText edittext;
	private TextView content;
	/**
	 * Used as the resultCode argument of setResult rather than a standard result constant; its
	 * value is whatever the last switch on type set.
	 */
	private int request;
	/**
	 * Extra key for the edited text; as a static String it hides the inherited int
	 * Activity.RESULT_OK inside this class.
	 */
	public static final String RESULT_OK = "edit_content";
	/**
	 * Parameter names sent to person_info_edit for types 1, 2 and 3.
	 */
	private String name = "name", nickname = "nickname", address = "address";
	private int type;

	@Override
	protected void createContent() {
		setContentView(R.layout.activity_update_nick);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void findViews() {
		action = (TextView) findViewById(R.id.action);
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		edittext = (EditText) findViewById(R.id.setup_nick);
		content = (TextView) findViewById(R.id.setup_content);
	}

	@Override
	protected void initData() {
		// With the default 0 no case matches, so labels are left as in the layout and request
		// stays 0; saving then matches nothing either.
		type = getIntent().getIntExtra("type", 0);
		action.setText("保存");
		action.setVisibility(View.VISIBLE);
		switch (type) {
		case 1:
			request = 1001;
			title.setText(R.string.updata1);
			content.setText(R.string.updata_content1);
			break;
		case 2:
			request = 1002;
			title.setText(R.string.updata2);
			content.setText(R.string.updata_content2);
			break;
		case 3:
			// For type 3 the code actually returned is the 1003 that onClick sets before sending,
			// because the callback reads request only when it runs.
			request = 1001;
			title.setText(R.string.updata3);
			content.setText(R.string.updata_content3);
			break;
		case 4:
			request = 1004;
			title.setText(R.string.updata4);
			content.setText(R.string.updata_content4);
			break;
		case 5:
			request = 1005;
			title.setText(R.string.updata5);
			content.setText(R.string.updata_content5);
			break;
		// Types 10 and 102 share result code 3001, so the caller cannot tell them apart by code
		// alone.
		case 10:
			request = 3001;
			title.setText(R.string.updata4);
			content.setText(R.string.updata_content4);
			break;
		case 11:
			request = 1020;
			title.setText(R.string.updata11);
			content.setText(R.string.updata_content11);
			break;
		case 12:
			request = 1021;
			title.setText(R.string.updata12);
			content.setText(R.string.updata_content12);
			break;
		case 21:
			request = 4001;
			title.setText(R.string.personal_data_text9);
			content.setText(R.string.updata_content6);
			break;
		case 22:
			request = 4002;
			title.setText(R.string.personal_data_text9);
			content.setText(R.string.updata_content7);
			break;
		case 30:
			request = 5001;
			title.setText(R.string.personal_data_text91);
			content.setText(R.string.updata_content8);
			break;
		case 101:
			request = 3009;
			title.setText(R.string.add_baby2);
			content.setText(R.string.add_baby22);
			break;
		case 102:
			request = 3001;
			title.setText(R.string.add_baby1);
			content.setText(R.string.add_baby11);
			break;
		}
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		action.setOnClickListener(this);
	}

	/**
	 * Sends the shared request parameters plus one key/value to person_info_edit. The reply text
	 * is ignored: whenever ShowResult runs, value is returned under RESULT_OK with the current
	 * request code.
	 */
	protected void upData(final String para_key, final String value) {
		TreeMap<String, String> map = NetworkRequestParameters.getInstance(this)
				.getRequestParameters();
		map.put(para_key, value);
		HttpUtil http = new HttpUtil("parentV4/person_info_edit", map,
				UpdateNickActivity.this, new HttpInterface() {

					@Override
					public void showtoast(String st) {
					}

					@Override
					public void ShowResult(String st) {

						Intent intent = new Intent();
						intent.putExtra(RESULT_OK, value);
						// The result is set before closeOpration is called so the caller receives
						// it.
						setResult(request, intent);

						closeOpration();
					}
				});
		http.execute();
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
		case R.id.action:
			String editContent = edittext.getText().toString();
			// Empty input is rejected for every type before the type switch runs.
			if (editContent == null || editContent.equals("")) {
				Toast.makeText(UpdateNickActivity.this, "修改的内容不能为空",
						Toast.LENGTH_SHORT).show();
				break;
			}
			switch (type) {
			case 1:
				request = 1001;
				title.setText(R.string.updata1);
				content.setText(R.string.updata_content1);
				// Type 1 caches the new name locally at once, before the server has replied.
				upData(name, editContent);
				JPrefreUtil.getInstance(UpdateNickActivity.this).setUserName(
						editContent);
				break;
			case 2:
				request = 1002;
				title.setText(R.string.updata2);
				content.setText(R.string.updata_content2);
				upData(nickname, editContent);
				break;

			case 3:
				request = 1003;
				title.setText(R.string.updata3);
				content.setText(R.string.updata_content3);
				upData(address, editContent);
				break;
			case 4:
				request = 1004;
				title.setText(R.string.updata4);
				content.setText(R.string.updata_content4);
				break;
			case 5:
				request = 1005;
				title.setText(R.string.updata5);
				content.setText(R.string.updata_content5);
				upBetween("relation", editContent);
				break;
			case 10:
				request = 3001;
				title.setText(R.string.updata4);
				content.setText(R.string.updata_content4);
				upChildData("name", editContent);
				break;
			case 11:
				request = 1020;
				title.setText(R.string.updata11);
				content.setText(R.string.updata_content11);
				// These types only hand the text back to the caller, which is left to store or
				// send it; nothing is sent from this screen.
				Intent intent11 = new Intent();
				intent11.putExtra(RESULT_OK, editContent);
				setResult(request, intent11);
				closeOpration();
				break;
			case 12:
				request = 1021;
				title.setText(R.string.updata12);
				content.setText(R.string.updata_content12);
				Intent intent12 = new Intent();
				intent12.putExtra(RESULT_OK, editContent);
				setResult(request, intent12);
				closeOpration();
				break;
			case 21:
				request = 4001;
				title.setText(R.string.personal_data_text9);
				content.setText(R.string.updata_content6);
				Intent intent = new Intent();
				intent.putExtra(RESULT_OK, editContent);
				setResult(request, intent);
				closeOpration();
				break;
			case 22:
				request = 4002;
				title.setText(R.string.personal_data_text9);
				content.setText(R.string.updata_content7);
				Intent intent1 = new Intent();
				intent1.putExtra(RESULT_OK, editContent);
				setResult(request, intent1);
				closeOpration();
				break;

			case 30:
				request = 5001;
				title.setText(R.string.personal_data_text9);
				content.setText(R.string.updata_content8);
				Intent intent2 = new Intent();
				intent2.putExtra(RESULT_OK, editContent);
				LogUtils.e("aaaaaaaaaaaa", editContent);
				setResult(request, intent2);
				closeOpration();
				break;

			case 101:
				request = 3009;
				title.setText(R.string.add_baby2);
				content.setText(R.string.add_baby22);
				Intent intent101 = new Intent();
				intent101.putExtra(RESULT_OK, editContent);
				setResult(request, intent101);
				closeOpration();
				break;

			case 102:
				request = 3001;
				title.setText(R.string.add_baby1);
				content.setText(R.string.add_baby11);
				Intent intent102 = new Intent();
				intent102.putExtra(RESULT_OK, editContent);
				setResult(request, intent102);
				closeOpration();
				break;
			}
			break;
		}
	}

	/**
	 * 开始修改直系亲属关系
	 */
	private void upBetween(final String key, final String value) {
		TreeMap<String, String> map = NetworkRequestParameters.getInstance(this)
				.getRequestParameters();
		map.put(key, value);
		// The child id comes from the "child_id" string extra; getStringExtra yields null if the
		// launcher did not supply it.
		map.put("baby_id", getIntent().getStringExtra("child_id"));
		HttpUtil http = new HttpUtil("parentV4/baby_relation_edit", map,
				UpdateNickActivity.this, new HttpInterface() {

					@Override
					public void showtoast(String st) {
					}

					@Override
					public void ShowResult(String st) {
						// As in upData, the reply is only logged and any delivered response
						// returns value and closes the screen.
						LogUtils.e("setSEX", st);
						Intent intent = new Intent();
						intent.putExtra(RESULT_OK, value);
						setResult(request, intent);
						closeOpration();
					}
				});
		http.execute();
	}

	/**
	 * 更改孩子信息
	 */
	private void upChildData(final String key, final String value) {
		TreeMap<String, String> map = NetworkRequestParameters.getInstance(this)
				.getRequestParameters();
		map.put(key, value);
		// Same "child_id" extra as upBetween, sent as "baby_id" so the server edits that child's
		// record.
		map.put("baby_id", getIntent().getStringExtra("child_id"));
		HttpUtil http = new HttpUtil("parentV4/baby_info_edit", map,
				UpdateNickActivity.this, new HttpInterface() {

					@Override
					public void showtoast(String st) {
					}

					@Override
					public void ShowResult(String st) {
						LogUtils.e("setSEX", st);
						Intent intent = new Intent();
						intent.putExtra(RESULT_OK, value);
						setResult(request, intent);
						closeOpration();
					}
				});
		http.execute();
	}
}
