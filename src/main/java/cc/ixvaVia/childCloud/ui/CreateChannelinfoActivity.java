/*
 * Second step of channel creation. Shows the icon and label for the type code received from
 * CreateChannelActivity, collects a name and a synopsis, and posts them with a genre to
 * "parentV4/channelFound". When the reply carries a data object, it opens CreateSuccessActivity
 * with the returned channel fields, then closes itself and the first step. initView derives genre
 * from the type extra and SendCreateChannel reads it later, so initData must have run before any
 * submit.
 */
package cc.ixvaVia.childCloud.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

import com.umeng.analytics.MobclickAgent;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateChannelinfoActivity extends StepActivity implements
		View.OnClickListener {
	private TextView back;
	private TextView title;
	private ImageView TypeImageView;
	private TextView TypeTextView;
	private EditText editName;
	private TextView SelectBtn;
	private EditText editContent;
	private TextView SubmitBtn;
	private String channeltype;
	/**
	 * Extra key shared with CreateChannelActivity, which writes the type code under it.
	 */
	public static final String CHANNELTYPE = "channeltype";
	public static CreateChannelinfoActivity instance;
	/**
	 * Type code sent to the server. initView sets it, and unknown codes fall back to "1".
	 */
	private String genre = "";
	private String shareUrl = "http://www.baidu.com";

	@Override
	protected void createContent() {
		setContentView(R.layout.createchannelinfo_layout);
		AppManager.getAppManager().addActivity(this);
		instance = CreateChannelinfoActivity.this;
	}

	@Override
	protected void findViews() {
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		TypeImageView = (ImageView) findViewById(R.id.createchannelinfo_img);
		TypeTextView = (TextView) findViewById(R.id.createchannelinfo_text);
		editName = (EditText) findViewById(R.id.createchannelinfo_nameedit);
		SelectBtn = (TextView) findViewById(R.id.createchannelinfo_selec);
		editContent = (EditText) findViewById(R.id.createchannelinfo_content);
		SubmitBtn = (TextView) findViewById(R.id.createchannelinfoBtn);

	}

	@Override
	protected void initData() {
		title.setText(getResources().getString(R.string.createchannel_btn));
		// The extra must be present, because initView calls equals on it directly.
		channeltype = getIntent().getStringExtra(CHANNELTYPE);
		initView();
	}

	/**
	 * Maps the type code to genre, icon and label: "1" text, "2" picture, "3" voice, "4" clock.
	 * Any other value is treated as text; for example, "7" gives genre "1" with the text icon and
	 * label.
	 */
	private void initView() {
		int Drawable_IMG = 0;
		int Drawable_Str = 0;
		if (channeltype.equals("1")) {
			genre = "1";
			Drawable_IMG = R.drawable.createchannel_texticon;
			Drawable_Str = R.string.createchannel_textchannel;

		} else if (channeltype.equals("3")) {
			genre = "3";
			Drawable_IMG = R.drawable.createchannel_voiceicon;
			Drawable_Str = R.string.createchannel_voicechannel;
		} else if (channeltype.equals("2")) {
			genre = "2";
			Drawable_IMG = R.drawable.createchannel_pictureicon;
			Drawable_Str = R.string.createchannel_picturechannel;
		} else if (channeltype.equals("4")) {
			genre = "4";
			Drawable_IMG = R.drawable.createchannel_clockicon;
			Drawable_Str = R.string.createchannel_clockchannel;
		} else {
			genre = "1";
			Drawable_IMG = R.drawable.createchannel_texticon;
			Drawable_Str = R.string.createchannel_textchannel;
		}
		TypeImageView.setImageDrawable(getResources().getDrawable(
				Drawable_IMG));
		TypeTextView.setText(getResources().getString(Drawable_Str));
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		SubmitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			closeOpration();
			break;
		case R.id.createchannelinfoBtn:
			SubCreateChannel();
			break;
		}
	}

	private void SubCreateChannel() {
		// Checks run in order. Both fields empty gives one combined toast, one empty field gives
		// its own toast, and only when both hold text is the request sent. The last condition is
		// true whenever the earlier ones are false.
		if (editName.getText().length() == 0
				&& editContent.getText().length() == 0) {
			Toast.makeText(CreateChannelinfoActivity.this, "请填写内容", Toast.LENGTH_SHORT).show();
		}else if (editName.getText().length() == 0) {
			Toast.makeText(CreateChannelinfoActivity.this, "请填写频道名称", Toast.LENGTH_SHORT).show();
		}else if(editContent.getText().length() == 0){
			Toast.makeText(CreateChannelinfoActivity.this, "请填写频道简介", Toast.LENGTH_SHORT).show();
		}else if(editName.getText().length()>0 && editContent.getText().length()>0){
			SendCreateChannel(editName.getText().toString(), editContent.getText().toString());
		}
	}

	/**
	 * Extends the common parameters with title, synopsis and genre. The TreeMap keeps all keys in
	 * sorted order.
	 */
	private void SendCreateChannel(String title, String content) {
		final TreeMap<String, String> map = NetworkRequestParameters.getInstance(this).getRequestParameters();
		map.put("title", title);
		map.put("synopsis", content);
		map.put("genre", genre);
		HttpUtil  mHttp = new HttpUtil("parentV4/channelFound", map, CreateChannelinfoActivity.this, new HttpInterface() {
			
			@Override
			public void showtoast(String st) {
				
			}
			
			@Override
			public void ShowResult(String st) {
				LogUtils.e("创建频道=========", st);
				// A parse failure leaves jsonObject null, and the null check further down handles
				// that.
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(st);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The analytics event fires on every reply, before the data check, even when
				// parsing failed.
				MobclickAgent.onEvent(CreateChannelinfoActivity.this,
						"P1_Create_Channel");
				// Either a missing JSON object or a missing data member results in null here.
				JSONObject json = jsonObject != null ? jsonObject.optJSONObject("data") : null;
				// Unparsable reply or no data: nothing to show
				if (json == null) {
					return;
				}
				Intent intent = new Intent(CreateChannelinfoActivity.this,
						CreateSuccessActivity.class);
				intent.putExtra(CreateSuccessActivity.CHANNELHEAD,
						json.optString("icon"));
				// The channel's title goes under CHANNELNAME and the user's name under
				// CHANNELADMIN, as ChannelActivity puts them; the success screen reads them by these keys.
				intent.putExtra(CreateSuccessActivity.CHANNELNAME,
						json.optString("title"));
				// The admin name comes from the locally stored user name, not from the server
				// reply.
				intent.putExtra(CreateSuccessActivity.CHANNELADMIN,
						JPrefreUtil.getInstance(CreateChannelinfoActivity.this).getUserName());
				intent.putExtra(CreateSuccessActivity.CHANNELTYPE,
						json.optString("type"));
				intent.putExtra(CreateSuccessActivity.CHANNELCONTENT,
						json.optString("synopsis"));
				intent.putExtra(CreateSuccessActivity.CHANNELSHAREURL,
						json.optString("shareUrl"));
				intent.putExtra(CreateSuccessActivity.CHANNELID,
						json.optString("channelid"));
				// Order matters. The success screen is started first, then this step closes, then
				// the first step is finished through its static instance. That field is non-null
				// only if CreateChannelActivity was created earlier in this process.
				startActivity(intent);
				closeOpration();
				CreateChannelActivity.instance.finish();
				
			}
		});
		mHttp.execute();
	}

	public void free() {

	}

}
