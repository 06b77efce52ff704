/*
 * Lets the user type feedback and send it with the header's action button. The text is added as
 * "content" to the common request parameters and posted to "parentV4/user_feedback". On success an
 * analytics event is recorded, a confirmation toast appears and the screen closes; on failure the
 * callback does nothing, so the screen and its text stay.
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
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.utils.HttpUtil;

import com.umeng.analytics.MobclickAgent;

import java.util.TreeMap;

public class FeedbackActivity extends StepActivity implements View.OnClickListener {	
	private TextView back;
	private TextView title;
	private TextView action;
	private EditText editText;
	
	@Override
	protected void createContent() {
		setContentView(R.layout.feedbacklayout);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void findViews() {
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		action = (TextView) findViewById(R.id.action);
		editText = (EditText) findViewById(R.id.feedback_edittext);
	}

	@Override
	protected void initData() {
		title.setText(getResources().getString(R.string.set_feedback));
		// The header's action slot is reused as the send button.
		action.setText("发送");
		action.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		action.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			closeOpration();
			break;
		case R.id.action:
			String string = editText.getText().toString();
			// toString never returns null, so only an empty box is skipped; text made only of
			// spaces is still sent.
			if (string != null && !string.equals("")) {
				tofeed(string);
			} 
			break;
		}
	}
	
	private void tofeed(String string) {
		TreeMap<String, String> parameters = NetworkRequestParameters.getInstance(this).getRequestParameters();
		parameters.put("content", string);
		HttpUtil http = new HttpUtil("parentV4/user_feedback",parameters, this,new HttpInterface() {
			
			@Override
			public void showtoast(String st) {
			}
			
			@Override
			public void ShowResult(String st) {
				MobclickAgent.onEvent(FeedbackActivity.this, "P5_APP_Feedback");
				Toast.makeText(FeedbackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
				// The screen closes only after the server accepts the feedback.
				closeOpration();
			}
			
		});
		http.execute();
	}

	@Override
	public void free() {
	}
}
