/*
 * Settings screen: a scrolling list of account, cache, update, feedback, sharing and link rows,
 * plus a logout button. Every row click goes through one onClick switch. Cache clearing, logout
 * and installing an update first pass through ShowIOSDialog, which uses its button label as the
 * action key. The update check posts to the server and feeds the reply JSON back into that dialog.
 * Sharing reuses one bottom dialog built in initData and wires its platform buttons each time it
 * is shown.
 */
package cc.ixvaVia.childCloud.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cc.ixvaVia.childCloud.Dialog.BaseDialog;
import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.application.MyActivityManager;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.constant.Constants;
import cc.ixvaVia.childCloud.util.AppManager;
import cc.ixvaVia.childCloud.util.JPrefreUtil;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.util.SDcardUtils;
import cc.ixvaVia.childCloud.utils.AppUpDataHelper;
import cc.ixvaVia.childCloud.utils.HttpUtil;
import cc.ixvaVia.childCloud.utils.SystemUtils;
import cc.ixvaVia.childCloud.view.AlertDialog;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public  class SetActivity extends StepActivity implements OnClickListener{
	private ScrollView scrollView;
	/**
	 * Row containers that live inside the inflated setscroll_layout, not in the activity's own
	 * layout, so they are looked up on that inflated view.
	 */
	private LinearLayout set_modifypass,set_clear,set_updata,set_feedback,set_share,set_weibo,set_website;
	private TextView ExitBtn;
	private TextView app_verson;
	private RelativeLayout 		ShareView;
	private LinearLayout  			ShareWechat;
	private LinearLayout  			ShareWechatF;
	private LinearLayout  			ShareSinal;
	private LinearLayout  			ShareQQ;
	private TextView title,back;
	private BaseDialog baseDialog;
	
	/**
	 * Title, text, link and image shared by all four share handlers; the Weibo handler builds its
	 * own text from shareContent and shareURL.
	 */
	private String  shareTitle   =  "幼儿云－家长看得见的幸福";
	private String  shareURL         = "http://www.nursery-app.example/";
	private String  shareContent= "我在幼儿云学到了很多育儿知识，快加入幼儿云大家庭吧";
	private String  shareImg = "http://dwz.cn/1BIPtD";
	/**
	 * Recreated on every showShareDialog call and then mutated by whichever platform button is
	 * tapped.
	 */
	private Platform.ShareParams shareParams;
	
	@Override
	protected void createContent() {
		setContentView(R.layout.setlayout);
	}

	@Override
	protected void findViews() {
		title=(TextView)findViewById(R.id.title);
		AppManager.getAppManager().addActivity(this);
		back=(TextView)findViewById(R.id.back);
		// The row list is inflated with no parent and added as the ScrollView's only child; the
		// rows are found on the inflated view before it is attached.
		scrollView=(ScrollView)findViewById(R.id.set_scrollview);
		View view =LayoutInflater.from(this).inflate(R.layout.setscroll_layout, null);
		set_modifypass=(LinearLayout)view.findViewById(R.id.set_modifypass);//修改密码
		set_clear=(LinearLayout)view.findViewById(R.id.set_clear);//清除缓存
		set_updata=(LinearLayout)view.findViewById(R.id.set_updata);//检查更新
		set_feedback=(LinearLayout)view.findViewById(R.id.set_feedback);//意见反馈
		set_share=(LinearLayout)view.findViewById(R.id.set_share);//推荐给朋友
		set_weibo=(LinearLayout)view.findViewById(R.id.set_weibo);//微博
		set_website=(LinearLayout)view.findViewById(R.id.set_website);//官网
		ExitBtn=(TextView)view.findViewById(R.id.set_exit);
		app_verson=(TextView)view.findViewById(R.id.app_version);
		scrollView.addView(view);
	}
	/**
	 * Reads versionName of this package for display. A lookup failure leaves the empty string,
	 * while a null versionName becomes the text "null" through the string concatenation.
	 */
	public String getVersion() {
		String version="";
        try {
            //获取packagemanager的实例
            PackageManager packageManager = getPackageManager();
            //getPackageName()是当前应用的包名
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
            version = packInfo.versionName;
        } catch (Exception e) {
                e.printStackTrace();
        }
        return version+"";
	}
	/**
	 * Needs findViews to have run first, because it writes to app_verson, title and back.
	 */
	@Override
	protected void initData() {
		//设置初始化分享控件
		ShareSDK.initSDK(this);
		app_verson.setText("版本号：  V"+getVersion());
		title.setText(getResources().getString(R.string.set_title));
		back.setVisibility(View.VISIBLE);
		 // The share dialog is created once and anchored to the bottom; its child views are only
		 // looked up after show() in showShareDialog.
		 baseDialog = new BaseDialog(SetActivity.this, R.style.half_transbac);
		 baseDialog.getWindow().setGravity(Gravity.BOTTOM);
	     baseDialog.setContentView(R.layout.share_dialog);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		set_modifypass.setOnClickListener(this);
		set_clear.setOnClickListener(this);
		set_updata.setOnClickListener(this);
		set_feedback.setOnClickListener(this);
		set_share.setOnClickListener(this);
		set_weibo.setOnClickListener(this);
		set_website.setOnClickListener(this);
		ExitBtn.setOnClickListener(this);
	}

	@Override
	public void free() {
	}
	@Override
	public void onClick(View v) {
		// Only the back button and the seven rows plus the exit text get this listener in
		// setListener, so the default branch is not reached by them.
		switch(v.getId()){
		case R.id.back:
			closeOpration();
			break;
		case R.id.set_modifypass://修改密码
			Intent modifypassIntent=new Intent(this,UpdataPassword.class);
			startActivity(modifypassIntent);
			break;
		case R.id.set_clear://清除缓存
			// The first argument is both the dialog's action button label and the key
			// ShowIOSDialog matches to run the cache-clearing branch.
			ShowIOSDialog("清除", getResources().getString(R.string.set_clear), getResources().getString(R.string.set_clear_dilogcontent),"");
			break;
		case R.id.set_updata://检查更新
			chekcVerson();
			break;
		case R.id.set_feedback://意见反馈
			Intent feedbackIntent=new Intent(this,FeedbackActivity.class);
			startActivity(feedbackIntent);
			break;
		case R.id.set_share:
			showShareDialog();
			break;
		case R.id.set_weibo://官方微博
			Intent weiboIntent=new Intent(this,WebActivity.class);
			weiboIntent.putExtra("webtitle", getResources().getString(R.string.set_weibo));
			// WebActivity receives the page title, the address and isshowpic=false; the analytics
			// event is sent before the page opens.
			weiboIntent.putExtra("weburl", "http://m.weibo.cn/d/nurseryapp?jumpfrom=weibocom");
			weiboIntent.putExtra("isshowpic",false);
			MobclickAgent.onEvent(this, "P5_Official_Weibo");
			startActivity(weiboIntent);
			break;
		case R.id.set_website://幼儿云官网
			Intent websiteIntent=new Intent(this,WebActivity.class);
			websiteIntent.putExtra("webtitle", getResources().getString(R.string.app_name));
			websiteIntent.putExtra("weburl", "http://www.nursery-app.example/");
			websiteIntent.putExtra("isshowpic",false);
			MobclickAgent.onEvent(this, "P5_Official_Web");
			startActivity(websiteIntent);
			break;
		case R.id.set_exit:
			// The label "确定" selects the logout branch in ShowIOSDialog.
			ShowIOSDialog("确定", getResources().getString(R.string.set_exit_hinttitle), getResources().getString(R.string.set_exit_hintcontent),"");
			break;
		default :
			
			break;
		}
	}
	
	/**
	 * Sends the shared request parameters plus type=parent and the numeric versionCode, not the
	 * versionName shown on screen, and reacts to the reply through the HttpInterface callbacks.
	 */
	private void chekcVerson() {
		TreeMap<String, String> map=NetworkRequestParameters.getInstance(this).getRequestParameters() ;
		map.put("type", "parent");
		map.put("version", SystemUtils.getPackageInfo(this, "cc.ixvaVia.childCloud").versionCode+"");
		HttpUtil httpUtil=new HttpUtil("parentV4/check_app_version", map, this, new HttpInterface() {
			@Override
			public void showtoast(String st) {
				// Only this exact load-failure message is shown as "already up to date"; any other
				// message from HttpUtil produces no toast.
				if (st.equals("数据未能成功加载，请重试"))
					Toast.makeText(SetActivity.this, "已经是最新版本~", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void ShowResult(String st) {
				LogUtils.e("ShowResult", st);
				// The default is replaced by versions_log_parent from the reply's data object; a
				// missing key gives an empty string. If parsing throws, the method returns and no
				// update dialog appears.
				String updatainfo=getResources().getString(R.string.set_updata_dialogtitle);
				try {
					updatainfo=new JSONObject(st).optJSONObject("data").optString("versions_log_parent");
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				// The raw reply is passed on so the "立即更新" branch can read data.path from it.
				ShowIOSDialog("立即更新", getResources().getString(R.string.set_updata_dialogtitle), updatainfo,st);
			}
		});
		httpUtil.execute();
	}
	
	@SuppressWarnings("deprecation")
	private void showShareDialog() {
		//分享到社交软件
		baseDialog.show();
		// The dialog's views are looked up again on each show, and a fresh set of listeners
		// replaces the previous ones.
		ShareView		= (RelativeLayout)		baseDialog.findViewById(R.id.shareLinear);
		ShareWechat		= (LinearLayout)		baseDialog.findViewById(R.id.share_wechatBtn);
		ShareWechatF	= (LinearLayout)		baseDialog.findViewById(R.id.share_wechatfBtn);
		ShareSinal		= (LinearLayout)		baseDialog.findViewById(R.id.share_sinalBtn);
		ShareQQ			= (LinearLayout)		baseDialog.findViewById(R.id.share_qqBtn);
		//平台参数
		shareParams		= new Platform.ShareParams();
		/**
		 * 微信好友分享 
		 * */
		ShareWechat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// WeChat friends and Moments both share as a web page with the common title, text,
				// link and image.
				shareParams.setShareType(Platform.SHARE_WEBPAGE);
				shareParams.setTitle(shareTitle);
				shareParams.setText(shareContent);
				shareParams.setUrl(shareURL);
				shareParams.setImageUrl(shareImg);
				Platform Pltwechat =ShareSDK.getPlatform(Wechat.NAME);
				Pltwechat.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onError(Platform p, int arg1, Throwable arg2) {
						Log.e("aaaaaaaaaaaaaa", String.valueOf(arg2.getMessage()));
						Log.e("aaaaaaaaaaaaaa", arg2.toString());
					}
					@Override
					public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
						// A completed share records one analytics event and closes the dialog;
						// cancel and error leave it open.
						MobclickAgent.onEvent(SetActivity.this, "P5_AppRecommended");
						baseDialog.dismiss();
					}
					@Override
					public void onCancel(Platform arg0, int arg1) {
					}
				});
				Pltwechat.share(shareParams);
			}
		});
		/**
		 * 微信朋友圈
		 * */
		ShareWechatF.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				shareParams.setShareType(Platform.SHARE_WEBPAGE);
				shareParams.setTitle(shareTitle);
				shareParams.setText(shareContent);
				shareParams.setUrl(shareURL);
				shareParams.setImageUrl(shareImg);
				Platform Pltwechatm=ShareSDK.getPlatform(WechatMoments.NAME);
				Pltwechatm.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onError(Platform p, int arg1, Throwable arg2) {
						Log.e("aaaaaaaaaaaaaa", String.valueOf(arg2.getMessage()));
						Log.e("aaaaaaaaaaaaaa", arg2.toString());
					}
					@Override
					public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
						MobclickAgent.onEvent(SetActivity.this, "P5_AppRecommended");
						baseDialog.dismiss();
					}
					@Override
					public void onCancel(Platform arg0, int arg1) {
					}
				});
				Pltwechatm.share(shareParams);
			}
		});
		/**
		 * 新浪微博分享
		 * */
		ShareSinal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// No share type is set here, so the shared shareParams keeps any type set by an
				// earlier WeChat tap during the same showing.
				shareParams.setTitle(shareTitle);
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
				String strdata =df.format(new Date())+"";
				// The Weibo text wraps shareContent in # marks, adds the mention and link, and
				// appends the current time down to seconds.
				shareParams.setText("#"+shareContent+"# @nurseryapp "+shareURL+" "+strdata);
				shareParams.setUrl(shareURL);
				shareParams.setImageUrl(shareImg);
				Platform Pltweibo =ShareSDK.getPlatform(SinaWeibo.NAME);
				Pltweibo.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onError(Platform p, int arg1, Throwable arg2) {
					}
					@Override
					public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
						MobclickAgent.onEvent(SetActivity.this, "P5_AppRecommended");
						baseDialog.dismiss();
					}
					@Override
					public void onCancel(Platform arg0, int arg1) {
					}
				});
				Pltweibo.share(shareParams);
			}
		});
		/**
		 *qq分享 
		 * */
		ShareQQ.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				shareParams.setTitle(shareTitle);
				shareParams.setText(shareContent);
				shareParams.setUrl(shareURL);
				// QQ also gets setTitleUrl, so the title links to the same address as the share
				// itself.
				shareParams.setTitleUrl(shareURL);
				shareParams.setImageUrl(shareImg);
				Platform Pltqq=ShareSDK.getPlatform(QQ.NAME);
				Pltqq.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onError(Platform p, int arg1, Throwable arg2) {
					}
					@Override
					public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
						MobclickAgent.onEvent(SetActivity.this, "P5_AppRecommended");
						baseDialog.dismiss();
					}
					@Override
					public void onCancel(Platform arg0, int arg1) {
					}
				});
				Pltqq.share(shareParams);
			}
		});
		// shareLinear is the dialog's outer layout, so a tap on it that no button handles closes
		// the dialog.
		ShareView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				baseDialog.dismiss();
			}
		});
	}
	
	/**
	 * type becomes the action button label and selects the branch; st carries the update-check
	 * reply and is non-empty only for updates. The "取消" button's handler does nothing.
	 */
	private void ShowIOSDialog(final String type,String title,String Content,final String st) {
		new AlertDialog(this).builder().setTitle(title).setMsg(Content).setPositiveButton("取消", new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		}).setNegativeButton(type, new OnClickListener() {
			@Override
			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				// Logout clears the stored token, user, child, school and consignee fields to
				// empty strings. It then logs out of chat, clears the push alias and tags, stops
				// push, closes the tracked activities and opens the login screen.
				if (type.equals("确定")) {
					LogUtils.e("ShowIOSDialog","确定");
					JPrefreUtil instance =JPrefreUtil.getInstance(SetActivity.this);
					instance.setAccesstoken("");
					instance.setChildName("");
					instance.setConsignee_city("");
					instance.setConsignee_cityinfo("");
					instance.setConsignee_code("");
					instance.setConsignee_name("");
					instance.setConsignee_phone("");
					instance.setMOB_PWD("");
					instance.setMOB_USERNAME("");
					instance.setSchoolid("");
					instance.setUserPhone("");
					instance.setUserPassword("");
					instance.setUserName("");
					instance.setUserID("");
					instance.setUserHeadImage("");
					instance.setStudentid("");
					// The chat logout result is only logged, and the steps below run without
					// waiting for it.
					EMChatManager.getInstance().logout(new EMCallBack() {
						
						@Override
						public void onSuccess() {
							LogUtils.e("onSuccess", "onSuccess");
						}
						
						@Override
						public void onProgress(int progress, String status) {
							LogUtils.e("onProgress", "progress="+progress);
							LogUtils.e("onProgress", "status");
						}
						
						@Override
						public void onError(int code, String message) {
							LogUtils.e("onError", "code="+code);
							LogUtils.e("onError", "message");
						}
					});
					JPushInterface.setAliasAndTags(SetActivity.this,null, null);
			        boolean pushStopped =JPushInterface.isPushStopped(getApplicationContext());
			        Log.e("aaaaaaaaaaaaa", pushStopped+"");
					JPushInterface.stopPush(getApplicationContext());
					MyActivityManager.getInstance().exit();
					Intent intent=new Intent(SetActivity.this,LoginIndexActivity.class);
					// The login screen is started with FLAG_ACTIVITY_NEW_TASK.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} else if (type.equals("清除")) {
					SDcardUtils.clearCache(SetActivity.this);
					Toast.makeText(SetActivity.this, "清理缓存成功", Toast.LENGTH_SHORT).show();
				}else if (type.equals("立即更新")&&!st.equals("")){
					try {
						Constants.APPURL= new JSONObject(st).optJSONObject("data").optString("path");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					new AppUpDataHelper().goUpdate(getActivity());
				}
			}
		}).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page start and resume calls here pair with the page end and pause calls in onPause,
		// so analytics can time the "设置" page.
		MobclickAgent.onPageStart("设置");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("设置");
		MobclickAgent.onPause(this);
	}
}
