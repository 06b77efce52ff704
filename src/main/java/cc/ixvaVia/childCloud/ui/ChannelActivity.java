/*
 * Shows one channel's detail page and lets the user follow or unfollow it. initData reads the
 * channel id, name and type from the launching intent, then sends two requests: one for the member
 * list, which fills a header with at most two members, and one for the channel summary, which
 * fills the count, name, admin and synopsis and sets the follow button. statusType is shared
 * state: setButtomView seeds it from the server's follow flag, attentionPay sends it and flips it
 * on success, and the button label and colour track it. Clicks open member pages, the full member
 * list or the share screen, and a tap on the no-data view retries both requests.
 */
package cc.ixvaVia.childCloud.ui;

import android.content.Intent;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.ixvaVia.childCloud.Dialog.BaseDialog;
import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.bean.channel.ChannelAllMemberBean;
import cc.ixvaVia.childCloud.bean.channel.MyChannelInfoData;
import cc.ixvaVia.childCloud.util.AppManager;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.util.StringUtils;
import cc.ixvaVia.childCloud.util.ToastUtils;
import cc.ixvaVia.childCloud.utils.HttpUtil;
import cc.ixvaVia.childCloud.view.CircleImageView;

import cn.sharesdk.framework.Platform;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Implements the click listener itself, so every clickable view routes to the single onClick
 * switch, which dispatches on view id.
 */
public class ChannelActivity extends StepActivity implements View.OnClickListener {
	private TextView title;
	private TextView back, action;
	private RelativeLayout nodataView;
	private LinearLayout channelLinear;
	private TextView attentionPayBtn;

	private ScrollView scrollView;
	/**
	 * Hidden entirely when the member list is null or empty, so no blank header is shown.
	 */
	private LinearLayout channelinfo_toplinear;// 成员显示，判断数量，隐藏整个头布局
	private TextView NumberText;
	private RelativeLayout headView1;
	private CircleImageView headImg1;
	private TextView MembersName1, MembersSign1;
	private RelativeLayout headView2;
	private CircleImageView headImg2;

	private TextView DisplayBtn;
	private TextView MembersName2, MembersSign2;

	private TextView AdminText, NameText, ContentText;
	private RelativeLayout channel_nameRelative;
	private RelativeLayout ShareBtn;

	private LinearLayout ShareQQ;
	private LinearLayout ShareSinal;
	private RelativeLayout ShareView;
	private LinearLayout ShareWechat;
	private LinearLayout ShareWechatF;
	Platform.ShareParams shareParams;
	private String shareTitle = "测试分享标题";
	private String shareContent = "测试分享文本";
	/**
	 * Replaced with the server's share URL once the channel summary loads in setButtomView.
	 */
	private String shareURL = "http://www.baidu.com";
	private String shareImg = "http://img.qqbody.com/uploads/allimg/201502/09-103858_660.jpg";
	
	private String channelid;
	private String channelName;
	private String channeltype;
	public static final String CHANNELID = "channelid";
	public static final String CHANNELNAME = "channelName";
	public static final String CHANNELTYPE= "channeltype";

	/**
	 * Sent empty with every member request, so the server receives blank values for both.
	 */
	private String rt = "";
	private String rtype = "";
	/**
	 * Holds the action the next button press will request: attention when the channel is not
	 * followed, abolish when it is.
	 */
	private String statusType = "attention";// attention关注abolish取消
	
	// 成员信息
	private ChannelAllMemberBean allMemberBean;
	private MyChannelInfoData channelInfoData;

	@Override
	protected void createContent() {
		setContentView(R.layout.channellayout);
		AppManager.getAppManager().addActivity(this);
	}

	/**
	 * Assigned in initData, so it refers to the most recently initialised channel page until
	 * another one replaces it.
	 */
	public static ChannelActivity instance = null;

	@Override
	protected void findViews() {
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		action = (TextView) findViewById(R.id.action);

		nodataView = (RelativeLayout) findViewById(R.id.nodata);
		channelLinear = (LinearLayout) findViewById(R.id.channellinear);

		attentionPayBtn = (TextView) findViewById(R.id.channnel_attentionPayBtn);
		scrollView = (ScrollView) findViewById(R.id.channel_scrollview);

		// The detail body is inflated separately and added to the ScrollView, so all the member
		// and channel fields below are looked up on this inflated view, not on the activity
		// layout.
		View view = LayoutInflater.from(this).inflate(
				R.layout.channelscroll_layout, null);
		channelinfo_toplinear = (LinearLayout) view
				.findViewById(R.id.channelinfo_toplinear);
		NumberText = (TextView) view
				.findViewById(R.id.channel_numberstr_text);
		headView1 = (RelativeLayout) view.findViewById(R.id.channel_headview1);
		headImg1 = (CircleImageView) view.findViewById(R.id.channel_imghead1);
		MembersName1 = (TextView) view
				.findViewById(R.id.channel_Members_name1);
		MembersSign1 = (TextView) view
				.findViewById(R.id.channel_Members_sing1);
		headView2 = (RelativeLayout) view.findViewById(R.id.channel_headview2);
		headImg2 = (CircleImageView) view.findViewById(R.id.channel_imghead2);
		MembersName2 = (TextView) view
				.findViewById(R.id.channel_Members_name2);
		MembersSign2 = (TextView) view
				.findViewById(R.id.channel_Members_sing2);
		DisplayBtn = (TextView) view.findViewById(R.id.channelDisplay);

		AdminText = (TextView) view.findViewById(R.id.channel_anmintext);
		channel_nameRelative = (RelativeLayout) view.findViewById(R.id.channel_nameRelative);
		NameText = (TextView) view.findViewById(R.id.channel_nametext);
		ContentText = (TextView) view.findViewById(R.id.channel_contenttext);
		ShareBtn=(RelativeLayout) view.findViewById(R.id.channel_shareBtn);

		scrollView.addView(view);

	}
	private BaseDialog baseDialog;
	@Override
	protected void initData() {
		// Expects findViews to have run first, because the title view is used below.
		instance = this;
		channelName = this.getIntent().getStringExtra(CHANNELNAME);
		channelid = this.getIntent().getStringExtra(CHANNELID);
		channeltype = this.getIntent().getStringExtra(CHANNELTYPE);

		title.setText(this.getResources().getString(R.string.channelifno_title));
		// The share dialog is built and anchored to the bottom here, but it is not shown by any
		// code in this class.
		baseDialog = new BaseDialog(this,R.style.half_transbac);
		baseDialog.getWindow().setGravity(Gravity.BOTTOM);
		baseDialog.setContentView(R.layout.share_dialog);
		
		
		getMember();
		getChannelInfo();

		
	}
	
	/**
	 * Posts the channel id, with rt and rtype, to the member endpoint and renders the result into
	 * the header.
	 */
	private void getMember() {
		  
		
		TreeMap<String, String> map1 = NetworkRequestParameters
				.getInstance(this).getRequestParameters();
		map1.put("channelid",
				channelid);
		map1.put("rt", rt);
		map1.put("rtype", rtype);

		HttpUtil http = new HttpUtil("parentV4/channelMember", 
				 map1, this, new HttpInterface() {

					@Override
					public void showtoast(String st) {
						// On failure the header is redrawn from whatever member data was last
						// loaded; on the first load this is null, so the header is hidden.
						setHeadView(allMemberBean);
					}

					@Override
					public void ShowResult(String st) {
						LogUtils.e("关注频道的成员==========", st);
						try {
							JSONObject jsonObject = new JSONObject(st);
							Gson g = new Gson();
							Type listType = new TypeToken<ChannelAllMemberBean>() {
									}.getType();
							// The JSONObject is turned back into text by string concatenation so
							// Gson can map the whole response, including its data list, onto
							// ChannelAllMemberBean.
							allMemberBean = g.fromJson(""
									+ jsonObject, listType);
							setHeadView(allMemberBean);

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
		http.execute();
	
	}
	

	/**
	 * Fetches the channel summary; a failure swaps in the no-data view, which the user can tap to
	 * retry both requests.
	 */
	private void getChannelInfo() {
		TreeMap<String, String> map = NetworkRequestParameters
				.getInstance(this).getRequestParameters();
		map.put("channelid",
				channelid);
		final HttpUtil http = new HttpUtil("parentV4/channelAbstract",map,
				this, new HttpInterface() {

					@Override
					public void showtoast(String st) {
						nodataView.setVisibility(View.VISIBLE);
						channelLinear.setVisibility(View.GONE);
					}

					@Override
					public void ShowResult(String st) {
						LogUtils.e("查看频道详情==========", st);
						try {
							JSONObject jobject = new JSONObject(st);
							JSONObject jsondata = jobject.optJSONObject("data");

							Gson g = new Gson();
							Type listType = new TypeToken<MyChannelInfoData>() {
								}.getType();
							// Visibility is switched before parsing, so an exception thrown by the
							// parse or by setButtomView still leaves the content layout showing.
							nodataView.setVisibility(View.GONE);
							channelLinear.setVisibility(View.VISIBLE);

							channelInfoData = g.fromJson("" + jsondata,
									listType);
							setButtomView(channelInfoData);
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		http.execute();
	}
	
	/**
	 * Chooses a layout by member count: none or null hides the header, one shows only the first
	 * slot, and two or more fill both slots from the first two entries and ignore the rest. For
	 * example, a list of five members shows members 0 and 1.
	 */
	private void setHeadView(ChannelAllMemberBean allMemberBean){
		if(allMemberBean==null){
			channelinfo_toplinear.setVisibility(View.GONE);
		}else{
			if(allMemberBean.getData().size()==0){
				channelinfo_toplinear.setVisibility(View.GONE);
			}else if(allMemberBean.getData().size() == 1){
				channelinfo_toplinear.setVisibility(View.VISIBLE);
				// Only the single-member branch hides the second slot; the two-or-more branch does
				// not set it visible again.
				headView2.setVisibility(View.GONE);
				MembersName1.setText(allMemberBean.getData().get(0).getNickname());
				MembersSign1.setText(allMemberBean.getData().get(0).getFinally_speak());
				ImageLoader.getInstance().displayImage(
						StringUtils.make(allMemberBean.getData().get(0).getAvatar()
								, "!t150"), headImg1);
			}else if(allMemberBean.getData().size() >=2){
				channelinfo_toplinear.setVisibility(View.VISIBLE);
				MembersName1.setText(allMemberBean.getData().get(0).getNickname());
				MembersName2.setText(allMemberBean.getData().get(1).getNickname());
				
				MembersSign1.setText(allMemberBean.getData().get(0).getFinally_speak());
				MembersSign2.setText(allMemberBean.getData().get(1).getFinally_speak());
				
				ImageLoader.getInstance().displayImage(
						StringUtils.make(allMemberBean.getData().get(0).getAvatar()
								, "!t150"), headImg1);
				ImageLoader.getInstance().displayImage(
						StringUtils.make(allMemberBean.getData().get(1).getAvatar()
								, "!t150"), headImg2);
			}
		}
	}

	/**
	 * Fills the body from the channel summary and sets the follow button from the server's follow
	 * flag.
	 */
	private void setButtomView(MyChannelInfoData channelInfoData) {
		// The member count is coloured blue through inline HTML, so a count of 12 renders as a
		// blue 12 followed by the label text.
		NumberText.setText(Html.fromHtml("<font color=#037AFF>" +channelInfoData.getChannel_userCount() + "</font><font>个频道成员</font>"));
		NameText.setText(channelInfoData.getTitle());

		AdminText.setText(channelInfoData.getNickname());
		ContentText.setText(channelInfoData.getSynopsis());
		shareURL = channelInfoData.getShareUrl();
		
		// A flag of 0 means not yet followed, so the button offers to follow; any other value is
		// treated as followed and offers to cancel.
		if(channelInfoData.getIs_attention().equals("0")){
			attentionPayBtn.setText(getResources().getString(R.string.channnel_attentionpaybtn));
			attentionPayBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.blue_btn));
			statusType = "attention";
		}else{
			attentionPayBtn.setText(getResources().getString(R.string.channnel_attentionpaybtn_no));
			attentionPayBtn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.gray_btn));
			statusType = "abolish";
		}
		
		
	}

	@Override
	protected void setListener() {
		action.setOnClickListener(this);
		back.setOnClickListener(this);
		attentionPayBtn.setOnClickListener(this);
		
		DisplayBtn.setOnClickListener(this);
		ShareBtn.setOnClickListener(this);
		headView1.setOnClickListener(this);
		headView2.setOnClickListener(this);
		channel_nameRelative.setOnClickListener(this);
		nodataView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		// A tap on the no-data view reloads both the members and the summary.
		case R.id.nodata:
			getMember();
			getChannelInfo();
			break;
		case R.id.channnel_attentionPayBtn:
			attentionPay();
			break;
		case R.id.channel_headview1://成员界面1
			// Any open member page is finished first, so at most one member page from this flow
			// stays on the back stack.
			if(ChannelIndexActivity.instance!=null){
				ChannelIndexActivity.instance.finish();
			}
			Intent MembersIntent1 = new Intent(this, ChannelIndexActivity.class);
			// Member slot one is shown only when the list has at least one entry, so index 0 holds
			// the member drawn in that slot.
			MembersIntent1.putExtra("userid",allMemberBean.getData().get(0).getUserid());
			MembersIntent1.putExtra("channelID", channelid);
			MembersIntent1.putExtra("channelType", channeltype);
			startActivity(MembersIntent1);
			closeOpration();
			break;
		case R.id.channel_headview2://成员界面2
			if(ChannelIndexActivity.instance!=null){
				ChannelIndexActivity.instance.finish();
			}
			Intent MembersIntent2 = new Intent(this, ChannelIndexActivity.class);
			// Reads the second list entry, which setHeadView drew into slot two when the list had
			// two or more members.
			MembersIntent2.putExtra("userid",allMemberBean.getData().get(1).getUserid());
			MembersIntent2.putExtra("channelID",channelid);
			MembersIntent2.putExtra("channelType", channeltype);
			startActivity(MembersIntent2);
			closeOpration();
			break;
			
		case R.id.channelDisplay:
			if (channelInfoData == null) {
				break;
			}
			Intent intent=new Intent(this, ALL_MembersActivity.class);
			// channelInfoData is set only after getChannelInfo succeeds; until then a tap does nothing.
			intent.putExtra("member_number", new StringBuilder(String.valueOf(channelInfoData.getChannel_userCount())).toString());
			intent.putExtra("channelid", channelid);
			intent.putExtra("channelType", channeltype);
			startActivity(intent);
			break;
			
		// Sharing is ignored until the summary has loaded and carries a share URL.
		case R.id.channel_shareBtn:
			if(channelInfoData!=null && channelInfoData.getShareUrl()!=null){
				Intent intentshare=new Intent(this, CreateSuccessActivity.class);
				intentshare.putExtra("channelname", channelInfoData.getTitle());
				intentshare.putExtra("ChannelAdmin", channelInfoData.getNickname());
				intentshare.putExtra("channeltype", channeltype);
				intentshare.putExtra("channelhead", channelInfoData.getAvatar());
				intentshare.putExtra("channelcontent", channelInfoData.getSynopsis());
				intentshare.putExtra("channelshareurl", channelInfoData.getShareUrl());
				intentshare.putExtra("channelid", channelInfoData.getChannelid());
				startActivity(intentshare);
			}
			
			break;
	
		case R.id.back:
			closeOpration();
			break;
		}

	}
	


	/**
	 * 关注或取消关注频道
	 * */
private void attentionPay(){
	TreeMap<String, String> map1 = NetworkRequestParameters
			.getInstance(this).getRequestParameters();
	map1.put("channelid",channelid);
	map1.put("statusType", statusType);	
	map1.put("channelType", channeltype);
	

	HttpUtil http = new HttpUtil("parentV4/channel_attention_abolish",
			 map1, this, new HttpInterface() {

				// Request failures are left silent, so the button and statusType stay unchanged.
				@Override
				public void showtoast(String st) {
				}

				@Override
				public void ShowResult(String st) {
					LogUtils.e("频道关注取消==========", st);
					try {
						JSONObject jsonObject = new JSONObject(st);
						// Only the response status IM_000 counts as success; for any other status
						// the server's message is shown in a toast and the state is kept.
						if(jsonObject.optString("responseStatus").equals("IM_000")){
							
							// abolish means the accepted request cancelled the follow, so the
							// button returns to the blue follow state and the unfollow event is
							// recorded.
							if(statusType == "abolish"){
								MobclickAgent.onEvent(ChannelActivity.this, "P1_unFollow_Channel");
								attentionPayBtn.setText(getResources().getString(R.string.channnel_attentionpaybtn));
								attentionPayBtn.setBackgroundDrawable(getResources().getDrawable(
										R.drawable.blue_btn));
								statusType = "attention";
							}else{
								MobclickAgent.onEvent(ChannelActivity.this, "P1_Follow_Channel");
								attentionPayBtn.setText(getResources().getString(R.string.channnel_attentionpaybtn_no));
								attentionPayBtn.setBackgroundDrawable(getResources().getDrawable(
										R.drawable.gray_btn));
								statusType = "abolish";
							}
							
							
						}else{
							ToastUtils.showShortToast(jsonObject.optString("responseMsg"));
						}
						
						
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
	http.execute();
}


	/**
	 * @param requestCode
	 *            标识 跳转的类型
	 * @param intent
	 *            返回的数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The result code is not checked; for UPDATACHANNELNAME any returned intent replaces the
		// displayed channel name with its edit_content extra.
		switch (requestCode) {
		case UPDATACHANNELNAME:
			if(intent!=null){
				NameText.setText(intent.getStringExtra("edit_content"));
				
			}
			
			break;
		default:
			break;
		}
	}

	
	/**
	 * Request code matched in onActivityResult to apply an edited channel name.
	 */
	public static final int UPDATACHANNELNAME = 1002;
	
	

	@Override
	public void free() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page start and end calls are paired in onResume and onPause under the same page
		// name, so analytics time each visit to this screen.
		MobclickAgent.onPageStart("频道信息");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("频道信息");
		MobclickAgent.onPause(this);
	}

}
