/*
 * First step of channel creation. The create button asks the server whether the user may create a
 * channel; if allowed, the hint panel is swapped for the type-selection panel. Picking text,
 * picture or voice opens a confirm dialog, which starts CreateChannelinfoActivity with type code
 * 1, 2 or 3. The StepActivity hooks set the layout, look up views, fill the title and wire clicks.
 * findViews has to run before initData and setListener, because both use the fields it fills.
 */
package cc.ixvaVia.childCloud.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.util.AppManager;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.utils.HttpUtil;
import cc.ixvaVia.childCloud.view.AlertDialog;

import java.util.TreeMap;

import org.json.JSONObject;

public class CreateChannelActivity extends StepActivity implements
		View.OnClickListener {
	private TextView back;
	private TextView title;
	private RelativeLayout TextBtn;
	private RelativeLayout PictureBtn;
	private RelativeLayout VoiceBtn;
	private TextView createchannelBtn;
	private RelativeLayout ClockBtn;
	private LinearLayout Createchannel_Hintlinear;
	private LinearLayout Createchannel_selectlinear;
	/**
	 * Set in createContent so that CreateChannelinfoActivity can call instance.finish() after a
	 * channel is created, which removes this step as well.
	 */
	public static CreateChannelActivity instance;

	@Override
	protected void createContent() {
		setContentView(R.layout.createchannel_layout);
		AppManager.getAppManager().addActivity(this);
		instance = CreateChannelActivity.this;

	}

	@Override
	protected void findViews() {
		back = (TextView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		Createchannel_Hintlinear = (LinearLayout) findViewById(R.id.Createchannel_Hintlinear);
		createchannelBtn = (TextView) findViewById(R.id.createchannelBtn);
		Createchannel_selectlinear = (LinearLayout)findViewById(R.id.Createchannel_selectlinear);
		TextBtn = (RelativeLayout) findViewById(R.id.Createchannel_TextBtn);
		VoiceBtn = (RelativeLayout) findViewById(R.id.Createchannel_VoiceBtn);
		PictureBtn = (RelativeLayout) findViewById(R.id.Createchannel_PictureBtn);

	}

	@Override
	protected void initData() {
		title.setText(getResources().getString(R.string.createchannel_btn));
	}

	@Override
	protected void setListener() {
		// Each of these views sends its clicks to onClick below, which dispatches on the view id.
		createchannelBtn.setOnClickListener(this);
		back.setOnClickListener(this);
		TextBtn.setOnClickListener(this);
		VoiceBtn.setOnClickListener(this);
		PictureBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			closeOpration();
			break;
		case R.id.createchannelBtn:
			Log.e("wwwwwww", "wwwwww");
			isCreate();
			break;
		case R.id.Createchannel_TextBtn:
			// The first argument is the channel type code that CreateChannelinfoActivity maps: 1
			// text, 2 picture, 3 voice.
			ShowIOSDialog(1, getResources().getString(R.string.createchannel_Text_diatitle),
					getResources().getString(R.string.createchannel_Text_diacontent));

			break;
		case R.id.Createchannel_PictureBtn:
			ShowIOSDialog(2, getResources().getString(R.string.createchannel_Price_diatitle),
					getResources().getString(R.string.createchannel_Price_diacontent));

			break;
		case R.id.Createchannel_VoiceBtn:
			ShowIOSDialog(3, getResources().getString(R.string.createchannel_voice_diatitle),
					getResources().getString(R.string.createchannel_Voice_diacontent));

			break;
		}
	}
	/**
	 * Sends only the common request parameters to "parentV4/channelEstablishVerify" and expects
	 * JSON with a boolean data.is_allow. The result arrives in ShowResult rather than being
	 * returned.
	 */
	private void isCreate(){
		final TreeMap<String, String> map = NetworkRequestParameters.getInstance(this).getRequestParameters();
		HttpUtil  mHttp = new HttpUtil("parentV4/channelEstablishVerify", map, CreateChannelActivity.this, new HttpInterface() {
			
			@Override
			public void showtoast(String st) {
				LogUtils.e("是否允许创建频道==========", st);
			}
			
			@Override
			public void ShowResult(String st) {
				LogUtils.e("是否允许创建频道==========", st);
				// If the reply cannot be parsed or has no data object, an exception ends in the
				// catch below and the screen stays unchanged.
				try {
					JSONObject jsonObject = new JSONObject(st);
					if (jsonObject.optJSONObject("data").optBoolean("is_allow")) {
						// Only an allowed reply reveals the type buttons. Otherwise a toast shows
						// createchannel_hint5 and the selection panel stays hidden.
						Createchannel_Hintlinear.setVisibility(View.GONE);
						Createchannel_selectlinear.setVisibility(View.VISIBLE);
					}else{
						Toast.makeText(CreateChannelActivity.this, getResources().getString(R.string.createchannel_hint5),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				
			}
		});
		mHttp.execute();
	}
	/**
	 * Builds the custom AlertDialog. Only the positive button acts: it opens the detail step for
	 * the given type. The negative button has an empty handler.
	 */
	private void ShowIOSDialog(final int type,String title,String content){
		new AlertDialog(this).builder().setTitle(title).setMsg(content)
		.setPositiveButton("确定创建", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CreateChannelActivity.this,CreateChannelinfoActivity.class);
				// type+"" turns, for example, 2 into "2", because CreateChannelinfoActivity reads
				// the extra with getStringExtra and compares it with string literals.
				intent.putExtra(CreateChannelinfoActivity.CHANNELTYPE, type+"");
				startActivity(intent);
				}}).setNegativeButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}}).show();
	}

	public void free() {

	}

}
