/*
 * Binds channel feed items into list rows and handles what each row's buttons do. Each row can
 * show an avatar, a name, a relative time, text with smileys, the first image, a voice bubble
 * sized by the clip's length, like and share counts, and a link arrow. A like tap sends a request
 * and, on success, changes the item in place and redraws the list. A share tap first prepares a
 * share image, then opens one bottom dialog that fills a shared set of parameters for the chosen
 * platform. A voice tap downloads the clip and plays it through the MediaPlayer the caller passed
 * in. The share text and the views of the row that is playing are kept in fields, so they carry
 * over from one tap to the next.
 */
package cc.ixvaVia.childCloud.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.text.Spannable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.ixvaVia.childCloud.Dialog.BaseDialog;
import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.application.ANIMATION_TYPE;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.bean.channel.Channel_TypeData;
import cc.ixvaVia.childCloud.ui.BabyPicturesActivity;
import cc.ixvaVia.childCloud.ui.ChannelIndexActivity;
import cc.ixvaVia.childCloud.ui.WebActivity;
import cc.ixvaVia.childCloud.util.DemiTools;
import cc.ixvaVia.childCloud.util.ImageUtil;
import cc.ixvaVia.childCloud.util.IntentUtils;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.util.SmileUtils;
import cc.ixvaVia.childCloud.util.StringUtils;
import cc.ixvaVia.childCloud.util.TimeUtils;
import cc.ixvaVia.childCloud.utils.HttpUtil;
import cc.ixvaVia.childCloud.utils.ShareBackUtils;
import cc.ixvaVia.childCloud.view.CircleImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * List adapter over Channel_TypeData rows, with the list handed to the base class through
 * setDaList.
 */
public class ChannelListTypeAdapter extends
		KDBaseAdapter<Channel_TypeData> {
	private String type;
	private StepActivity mActivity;
	private DisplayImageOptions options;
	/**
	 * Screen width in pixels, used as-is next to dip2px results. It sets the content image size
	 * and the width range of the voice bubble.
	 */
	private int ScrWidth;
	/**
	 * Compared with "ChannelIndexActivity" by MyPersonListener, so a tap on an avatar does not
	 * open that screen from itself.
	 */
	private String ActivityName;
	/**
	 * Built once in the constructor and reused for every share. Its content view is set once, so
	 * showShareDialog can look up the same buttons each time.
	 */
	private BaseDialog baseDialog;
	/**
	 * Player owned by the caller and shared by all rows. Only one clip plays at a time, and
	 * stopPlay drops this reference.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Frame animation of the play icon that start and stop act on. PlayVoice replaces it only when
	 * the tapped icon's tag matches the voice string.
	 */
	private AnimationDrawable animationDrawable;
	private RelativeLayout ShareView;
	private LinearLayout ShareWechat;
	private LinearLayout ShareWechatF;
	private LinearLayout ShareSinal;
	private LinearLayout ShareQQ;
	/**
	 * Created fresh on each showShareDialog call and filled by whichever platform button is
	 * tapped.
	 */
	Platform.ShareParams shareParams;
	// 分享内容
	private String shareTitle = "小树苗";
	/**
	 * Share text fields live on the adapter, not on the item. A value left by one share stays
	 * until the next share overwrites it.
	 */
	private String shareContent = "小树苗";
	private String shareURL = "http://www.app-home.example/";
	private String shareImg = "http://img.qqbody.com/uploads/allimg/201502/09-103858_660.jpg";
	TextView Voicetime;
	ImageView playicon;
	/**
	 * Channel title used as the share title and as the page title passed to WebActivity.
	 */
	private String channeltitle;
	/**
	 * Duration text and play icon of the row that played last, so the next playback can put that
	 * row back to its idle look.
	 */
	TextView temp_tv;
	ImageView temp_iv;
	private DisplayImageOptions options_chang;
	/**
	 * ImageLoader singleton set in initImag. MyShareListener uses it to fetch the share thumbnail.
	 */
	protected ImageLoader imageLoader;
	ImageLoaderConfiguration configuration;

	public ChannelListTypeAdapter(String type, StepActivity mActivity,
			List<Channel_TypeData> list, int ScrWidth, String ActivityName,
			String channeltitle, MediaPlayer mediaPlayer) {
		super(mActivity);
		this.setDaList(list);
		this.mActivity = mActivity;
		this.type = type;
		this.ScrWidth = ScrWidth;
		this.ActivityName = ActivityName;
		this.channeltitle = channeltitle;
		// Half-transparent dialog pinned to the bottom of the window. Its layout must contain the
		// share buttons that showShareDialog looks up.
		baseDialog = new BaseDialog(mActivity, R.style.half_transbac);
		baseDialog.getWindow().setGravity(Gravity.BOTTOM); // 显示在底部
		baseDialog.setContentView(R.layout.share_dialog);
		this.mediaPlayer = mediaPlayer;
		// Must run in the constructor, because share taps call imageLoader before any other setup.
		initImag();
	}

	/**
	 * Rows are recycled, so every visibility, size and listener is set again on each call.
	 * Otherwise a reused row would keep the look and clicks of the item it showed before.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up once per new row, then cached in the tag through
		// ViewHolder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(getmActivity(),
					R.layout.channel_listtype_textitem, null);
			holder.headimage = (CircleImageView) convertView
					.findViewById(R.id.channelListType_head);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.channelListType_name);
			holder.TimeText = (TextView) convertView
					.findViewById(R.id.channelListType_time);
			holder.ContentText = (TextView) convertView
					.findViewById(R.id.channelListType_content);
			holder.ContentImg = (ImageView) convertView
					.findViewById(R.id.channelListType_contentimg);
			holder.Voiceview = (RelativeLayout) convertView
					.findViewById(R.id.channelListType_voiceView);
			holder.Voicetime = (TextView) convertView
					.findViewById(R.id.channelListType_voicetime);
			holder.numberText = (TextView) convertView
					.findViewById(R.id.channelListType_praisenum);
			holder.ispraiseBtn = (LinearLayout) convertView
					.findViewById(R.id.channelListType_ispraiseBtn);
			holder.isprise = (ImageView) convertView
					.findViewById(R.id.channelListType_ispraise);
			holder.ShareBtnlin = (LinearLayout) convertView
					.findViewById(R.id.channelListType_shareBtn);
			holder.ShareBtn = (ImageView) convertView
					.findViewById(R.id.channelListType_share);
			holder.sharenum = (TextView) convertView
					.findViewById(R.id.channelListType_sharenum);
			holder.playicon = (ImageView) convertView
					.findViewById(R.id.channelListType_playicon);
			holder.ContentView = (LinearLayout) convertView
					.findViewById(R.id.channel_listtype_contentView);
			holder.arraw = (ImageView) convertView
					.findViewById(R.id.channellistitem_arrow_icon);
			holder.WebBtn = (RelativeLayout) convertView
					.findViewById(R.id.channel_listtype_webbtn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Declared final so the click listeners below capture the item bound at this position.
		final Channel_TypeData Channeldata = this.getDaList().get(position);
		// The play icon is hidden on every bind and shown only while PlayVoice is playing this
		// row.
		holder.playicon.setVisibility(View.GONE);
		// The content image is a square three sevenths of the screen wide. For example, 1080 * 3 /
		// 7 gives 462 px after integer division.
		holder.ContentImg.setLayoutParams(new LinearLayout.LayoutParams(
				ScrWidth * 3 / 7, ScrWidth * 3 / 7));
		// Keeps the title of the last bound row. showShareDialog sets shareTitle to channeltitle
		// whenever the dialog opens.
		if (Channeldata.getTitle() != null) {
			shareTitle = Channeldata.getTitle();
		}
		String headimg = StringUtils.make(Channeldata.getAvatar(), "!t150");
		showImage(holder.headimage, headimg);
		holder.nameText.setText(Channeldata.getTitle());
		// created_time must be a numeric string, because Long.parseLong throws on anything else
		// and the bind fails.
		holder.TimeText.setText(TimeUtils.dynamic_time(
				Long.parseLong(Channeldata.getCreated_time()), mActivity));
		// Only non-null, non-empty content is shown, with smiley spans. Otherwise the text view is
		// removed from the layout.
		if (Channeldata.getContent() != null
				&& Channeldata.getContent().length() != 0
				&& !Channeldata.getContent().equals("")) {
			holder.ContentText.setVisibility(View.VISIBLE);
			Spannable span = SmileUtils.getSmiledText(getmActivity(),
					Channeldata.getContent());
			holder.ContentText.setText(span, TextView.BufferType.SPANNABLE);
		} else {
			holder.ContentText.setVisibility(View.GONE);
		}
		// The like count is hidden when it is null, empty or "0". INVISIBLE keeps its space, so
		// the buttons do not shift.
		if (Channeldata.getPrasenumber() != null
				&& !Channeldata.getPrasenumber().equals("")
				&& !Channeldata.getPrasenumber().equals("0")) {
			holder.numberText.setVisibility(View.VISIBLE);
			holder.numberText.setText(Channeldata.getPrasenumber() + "");
		} else {
			holder.numberText.setVisibility(View.INVISIBLE);
		}
		// The share count works the same way: a count of 0 hides it but keeps its space.
		if (Channeldata.getSharenumber() == 0) {
			holder.sharenum.setVisibility(View.INVISIBLE);
		} else {
			holder.sharenum.setVisibility(View.VISIBLE);
			holder.sharenum.setText(Channeldata.getSharenumber() + "");
		}
		// is_comment acts as the liked flag here and in chickPrise: 1 shows the filled icon, and
		// any other value shows the outline icon.
		if (Channeldata.getIs_comment() == 1) {
			holder.isprise.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.likedicon));
		} else {
			holder.isprise.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.likeicon));
		}
		// Only the first image is displayed. getImg must not be null, and the image is removed
		// whenever the list is empty.
		if (Channeldata.getImg().size() > 0) {
			holder.ContentImg.setVisibility(View.VISIBLE);
			showImage(holder.ContentImg, StringUtils.make(Channeldata
					.getImg().get(0).toString()));
		} else {
			holder.ContentImg.setVisibility(View.GONE);
		}
		// The type string picks the layout. "1" is text only and hides the image even if one
		// exists. "2" keeps the image and hides the voice bubble. "3" is voice. Any other type
		// hides both.
		if (Channeldata.getType().equals("1")) {
			// 文字 
			holder.ContentImg.setVisibility(View.GONE);
			holder.Voiceview.setVisibility(View.GONE);
		} else if (Channeldata.getType().equals("2")) {
			// 图片 
			holder.Voiceview.setVisibility(View.GONE);
		} else if (Channeldata.getType().equals("3")) {
			// 语音
			if (Channeldata.getVoice().length() > 5
					&& Channeldata.getVoice_length() != null
					&& !Channeldata.getVoice_length().equals("")
					&& Integer.parseInt(Channeldata.getVoice_length()) >= 3) {
				// The bubble shows only when the voice string is longer than 5 characters and
				// voice_length parses to 3 or more. For example, "2" or "" hides it, and a
				// non-numeric length makes parseInt throw.
				holder.Voiceview.setVisibility(View.VISIBLE);
			} else {
				holder.Voiceview.setVisibility(View.GONE);
			}
			// The duration label gets a trailing double-quote mark and is shown even when the
			// bubble is hidden.
			holder.Voicetime.setVisibility(View.VISIBLE);
			Log.e("音频市场", Channeldata.getVoice_length() + "");
			holder.Voicetime.setText(Channeldata.getVoice_length() + "\"");
			// A missing length leaves timelength at 0, so the bubble keeps the layout params it
			// already had.
			int timelength = 0;
			if (Channeldata.getVoice_length() != null
					&& !Channeldata.getVoice_length().equals("")) {
				timelength = Integer.parseInt(Channeldata.getVoice_length());
			}
			if (timelength > 0) {
				LinearLayout.LayoutParams ll;
				// Under 60 seconds, the width is 100dp plus an equal share of the remaining width
				// per second. If dip2px gives 300 and the screen is 1080, each second adds (1080 -
				// 300) / 60 = 13 px, so 20 s gives 300 + 260 = 560 px. At 60 s or more the bubble
				// fills the parent.
				if (timelength < 60) {
					Log.e("时长", "小于60");
					ll = new LinearLayout.LayoutParams(
							(DemiTools.dip2px(mActivity, 100) + (ScrWidth - DemiTools
									.dip2px(mActivity, 100)) / 60 * timelength),
							DemiTools.dip2px(mActivity, 40));
				} else {
					Log.e("时长", "大于60");
					ll = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							DemiTools.dip2px(mActivity, 40));
				}
				// The bottom margin of 10dp applies only when the voice string passes the same
				// length check used for visibility.
				if (Channeldata.getVoice().length() > 5) {
					ll.setMargins(DemiTools.dip2px(mActivity, 10), 0,
							DemiTools.dip2px(mActivity, 10),
							DemiTools.dip2px(mActivity, 10));
				} else {
					ll.setMargins(DemiTools.dip2px(mActivity, 10), 0,
							DemiTools.dip2px(mActivity, 10), 0);
				}
				holder.Voiceview.setLayoutParams(ll);
			}
			String voiceRrl = Channeldata.getVoice();
			// PlayVoice compares this tag with the voice string it receives. The animation is
			// attached only when they are equal.
			holder.playicon.setTag(StringUtils.make(voiceRrl));
			// Final copy of the holder for the anonymous listener.
			final ViewHolder holder1 = holder;
			holder.Voiceview.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PlayVoice(holder1.playicon, holder1.Voicetime, Channeldata.getVoice(),
							Channeldata.getId(),position);
				}
			});
		} else {
			holder.ContentImg.setVisibility(View.GONE);
			holder.Voiceview.setVisibility(View.GONE);
		}

		// Listeners are created again on each bind, so a recycled row acts on its current item.
		holder.ispraiseBtn.setOnClickListener(new MychickPrise(Channeldata));
		holder.ShareBtnlin.setOnClickListener(new MyShareListener(Channeldata));
		holder.headimage.setOnClickListener(new MyPersonListener(Channeldata));
		// getWeburl must not be null. A link adds a 35dp bottom margin that leaves room for the
		// web button below the content.
		if (Channeldata.getWeburl().length() > 0) {
			RelativeLayout.LayoutParams parames = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			parames.setMargins(0, 0, 0, DemiTools.dip2px(mActivity, 35));
			holder.ContentView.setLayoutParams(parames);
			holder.arraw.setVisibility(View.VISIBLE);
			holder.WebBtn.setOnClickListener(new MyWebListener(Channeldata));
		} else {
			holder.ContentView.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			holder.arraw.setVisibility(View.GONE);
			// setOnClickListener makes a view clickable even when given null, so
			// setClickable(false) comes after it. Without these calls, a recycled row would keep
			// the previous item's link.
			holder.WebBtn.setOnClickListener(null);
			holder.WebBtn.setClickable(false);
		}
		// The image is visible only when getImg has an entry, so get(0) here always has one. The
		// viewer receives a one-item URL list starting at index 0.
		holder.ContentImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity,
						BabyPicturesActivity.class);
				ArrayList<String> urls = new ArrayList<String>();
				urls.add(StringUtils.make(Channeldata.getImg()
						.get(0).toString()));
				intent.putExtra("urls", urls);
				intent.putExtra("index", 0);
				IntentUtils.startActivity(mActivity, intent,
						ANIMATION_TYPE.TYPE_LEFT_IN_RIGHT_OUT);
			}
		});
		
		return convertView;
	}

	/**
	 * 点赞
	 * 
	 * @param channeldata2
	 */
	private void chickPrise(final Channel_TypeData channeldata2) {
		// The request direction comes from the current flag: 0 sends "like", and any other value
		// sends "abolish".
		String like_type = "like";
		if (channeldata2.getIs_comment() == 0) {
			like_type = "like";
		} else {
			like_type = "abolish";
		}
		// Common request parameters from NetworkRequestParameters, plus the item id, the like
		// direction and the channel type.
		TreeMap<String, String> map = NetworkRequestParameters.getInstance(
				mActivity).getRequestParameters();
		map.put("content_id", channeldata2.getId());
		map.put("like_type", like_type);
		map.put("channelType", channeldata2.getType());
		// Final copy of the direction, so the callback knows which change to apply when the
		// response arrives.
		final String s = like_type;
		HttpUtil http = new HttpUtil("parentV4/channel_like",
				map, mActivity, new HttpInterface() {

					@Override
					public void showtoast(String st) {

					}

					@Override
					public void ShowResult(String st) {
						LogUtils.e("点赞与取消点赞==========", st);
						try {
							JSONObject js = new JSONObject(st);
							// Only a responseStatus of IM_000 counts as success. The item is then
							// changed locally instead of reloaded: the flag flips and the count
							// moves by one, for example "4" to "5" on like.
							if (js.optString("responseStatus").equals("IM_000")) {
								if (s.equals("like")) {
									channeldata2.setIs_comment(1);
									channeldata2
											.setPrasenumber((Integer
													.parseInt(channeldata2
															.getPrasenumber()) + 1)
													+ "");
									MobclickAgent.onEvent(getmActivity(), "P1_Praise_Channel");
								} else {
									channeldata2.setIs_comment(0);
									channeldata2
											.setPrasenumber((Integer
													.parseInt(channeldata2
															.getPrasenumber()) - 1)
													+ "");
								}
								// Redraws the list so the new icon and count show.
								refAdapter();
							} else {
								// Any other status shows a generic error toast and leaves the item
								// unchanged. JSON or number errors are only printed.
								Toast.makeText(
										mActivity,
										mActivity.getResources().getString(
												R.string.error),
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		// The server reply is handled in ShowResult above.
		http.execute();
	}

	// 显示分享对话框
	private void showShareDialog(final Channel_TypeData channeldata) {
		// The share title is always the channel title, not the item's own title.
		shareTitle = channeltitle;
		// An item without text is shared as a voice post.
		if (channeldata.getContent() != null
				&& channeldata.getContent().length() > 0) {
			shareContent = channeldata.getContent();
		} else {
			shareContent = "语音";
		}
		// Only a non-empty item URL replaces shareURL. Otherwise the URL from an earlier share, or
		// the initial one, is used.
		if (channeldata.getShareUrl() != null
				&& !channeldata.getShareUrl().equals("")) {
			shareURL = channeldata.getShareUrl();
		}
		// The dialog is shown before its buttons are looked up. The layout was set in the
		// constructor, so the lookups return the same views each time.
		baseDialog.show();
		ShareView = (RelativeLayout) baseDialog.findViewById(R.id.shareLinear);
		ShareWechat = (LinearLayout) baseDialog.findViewById(R.id.share_wechatBtn);
		ShareWechatF = (LinearLayout) baseDialog.findViewById(R.id.share_wechatfBtn);
		ShareSinal = (LinearLayout) baseDialog.findViewById(R.id.share_sinalBtn);
		ShareQQ = (LinearLayout) baseDialog.findViewById(R.id.share_qqBtn);
		// New parameters on each opening, so fields filled for one platform in an earlier share do
		// not carry over.
		shareParams = new Platform.ShareParams();
		// WeChat shares as a web page with title, text, URL and image path. On completion the
		// dialog closes, ShareBack reports the share, and an analytics event is logged. Error and
		// cancel leave the dialog open.
		ShareWechat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareParams.setShareType(Platform.SHARE_WEBPAGE);
				shareParams.setTitle(shareTitle);
				shareParams.setText(shareContent);
				shareParams.setUrl(shareURL);
				shareParams.setImagePath(shareImg);
				Platform Pltwechat = ShareSDK.getPlatform(Wechat.NAME);
				Pltwechat.setPlatformActionListener(new PlatformActionListener() {

					@Override
					public void onError(Platform platform, int action,
							Throwable throwable) {

					}

					@Override
					public void onComplete(Platform platform, int action,
							HashMap<String, Object> result) {
						baseDialog.dismiss();
						ShareBackUtils.ShareBack("channel", channeldata.getId(), mActivity);
						MobclickAgent.onEvent(getmActivity(), "P1_Share_Channel");
					}

					@Override
					public void onCancel(Platform platform, int action) {

					}
				});
				Pltwechat.share(shareParams);
			}
		});
		// Moments share builds the same web page parameters as WeChat and handles completion the
		// same way.
		ShareWechatF.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareParams.setShareType(Platform.SHARE_WEBPAGE);
				shareParams.setTitle(shareTitle);
				shareParams.setText(shareContent);
				shareParams.setUrl(shareURL);
				shareParams.setImagePath(shareImg);
				Platform Pltwechatm = ShareSDK
						.getPlatform(WechatMoments.NAME);
				Pltwechatm
						.setPlatformActionListener(new PlatformActionListener() {

							@Override
							public void onError(Platform platform,
									int action, Throwable throwable) {

							}

							@Override
							public void onComplete(Platform platform,
									int action,
									HashMap<String, Object> result) {
								baseDialog.dismiss();
								ShareBackUtils.ShareBack("channel",channeldata.getId() ,mActivity);
								MobclickAgent.onEvent(getmActivity(), "P1_Share_Channel");
							}

							@Override
							public void onCancel(Platform platform,
									int action) {

							}
						});
				Pltwechatm.share(shareParams);
			}
		});
		// Weibo gets no share type. Its text is the content wrapped in #…#, followed by a mention,
		// the URL and the current local time as yyyy-MM-dd HH:mm:ss.
		ShareSinal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareParams.setTitle(shareTitle);
				SimpleDateFormat df = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String strdata = df.format(new Date());
				shareParams.setText("#" + shareContent + "# @小树苗 "
						+ shareURL + " " + strdata);
				shareParams.setUrl(shareURL);
				shareParams.setImagePath(shareImg);
				Platform Pltweibo = ShareSDK.getPlatform(SinaWeibo.NAME);
				Pltweibo.setPlatformActionListener(new PlatformActionListener() {

					@Override
					public void onError(Platform platform, int action,
							Throwable throwable) {

					}

					@Override
					public void onComplete(Platform platform, int action,
							HashMap<String, Object> result) {
						baseDialog.dismiss();
						ShareBackUtils.ShareBack("channel",channeldata.getId() ,mActivity);
						MobclickAgent.onEvent(getmActivity(), "P1_Share_Channel");
					}

					@Override
					public void onCancel(Platform platform, int action) {

					}
				});
				Pltweibo.share(shareParams);
			}
		});
		// QQ also needs setTitleUrl, and it gets the same URL as setUrl.
		ShareQQ.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareParams.setTitle(shareTitle);
				shareParams.setText(shareContent);
				shareParams.setUrl(shareURL);
				shareParams.setTitleUrl(shareURL);
				shareParams.setImagePath(shareImg);
				Platform Pltqq = ShareSDK.getPlatform(QQ.NAME);
				Pltqq.setPlatformActionListener(new PlatformActionListener() {

					@Override
					public void onError(Platform platform, int action,
							Throwable throwable) {

					}

					@Override
					public void onComplete(Platform platform, int action,
							HashMap<String, Object> result) {
						baseDialog.dismiss();
						ShareBackUtils.ShareBack("channel",channeldata.getId() ,mActivity);
						MobclickAgent.onEvent(getmActivity(), "P1_Share_Channel");
					}

					@Override
					public void onCancel(Platform platform, int action) {

					}
				});
				Pltqq.share(shareParams);
			}
		});
		// A tap on the outer area of the dialog closes it without sharing.
		ShareView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				baseDialog.dismiss();
			}
		});
	}

	/**
	 * 播放声音
	 * 
	 * @param voiceurl
	 */
	private void PlayVoice(final ImageView playicon, final TextView voicetime,
			final String voiceurl, final String id,final int position) {
		// The icon's animation becomes the current one only when the tags match. Otherwise start
		// and stop act on whatever animation was set last.
		if (playicon.getTag().equals(voiceurl)) {
			playicon.setBackgroundResource(R.anim.audioplay2);
			animationDrawable = (AnimationDrawable) playicon.getBackground();
		}
		Log.e("aaaaaaaaaaaaaa", voiceurl);
		// Each tap downloads the clip again to a per-item path, record/<id>/child.amr. Playback
		// reads from that same path.
		final HttpUtils_2 httpUtils = new HttpUtils_2();
		httpUtils.download(StringUtils.make(voiceurl),
				"/sdcard/childcloud/record/" + id + "/child.amr",
				new RequestCallBack<File>() {
					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						// If another clip is playing, its row is put back to idle (duration shown,
						// icon hidden) and it stops before this one starts.
						if (mediaPlayer.isPlaying()) {
							if (temp_tv != null) {
								temp_tv.setVisibility(View.VISIBLE);
							}
							if (temp_iv != null) {
								temp_iv.setVisibility(View.GONE);
							}
							mediaPlayer.stop();
							stop();
						}
						try {
							// This row is remembered so the next playback can put it back to idle.
							temp_tv = voicetime;
							temp_iv = playicon;
							voicetime.setVisibility(View.GONE);
							playicon.setVisibility(View.VISIBLE);
							// start(false) loops the animation until stop is called on completion
							// or on the next playback.
							start(false);
							// reset brings the player back to its idle state, which setDataSource
							// needs. prepare loads the file before start.
							mediaPlayer.reset();
							mediaPlayer.setDataSource("/sdcard/childcloud/record/" + id + "/child.amr");
							mediaPlayer.prepare();
							mediaPlayer.start();
							// When the clip ends, the row shows its duration again and the
							// animation stops.
							mediaPlayer
									.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
										public void onCompletion(
												MediaPlayer arg0) {
											voicetime.setVisibility(View.VISIBLE);
											playicon.setVisibility(View.GONE);
											stop();
										}
									});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String message) {
						Toast.makeText(mActivity, message, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * Views of one row, cached in the row's tag so getView does not repeat the lookups.
	 */
	class ViewHolder {
		CircleImageView headimage;
		TextView nameText;
		TextView TimeText;
		TextView ContentText;
		ImageView ContentImg;
		RelativeLayout Voiceview;
		TextView Voicetime;
		TextView numberText;
		LinearLayout ispraiseBtn;
		ImageView isprise;
		LinearLayout ShareBtnlin;
		ImageView ShareBtn;
		ImageView playicon;
		TextView sharenum;
		LinearLayout ContentView;
		ImageView arraw;
		RelativeLayout WebBtn;
	}

	/**
	 * getCount, getItem and getItemId only pass through to KDBaseAdapter.
	 */
	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	/**
	 * 个人专场Listener
	 * 
	 */
	class MyPersonListener implements OnClickListener {
		Channel_TypeData Channeldata;

		public MyPersonListener(Channel_TypeData Channeldata) {
			this.Channeldata = Channeldata;
		}

		@Override
		public void onClick(View v) {
			// Opens the person's channel page with user id, channel id and channel type, unless
			// the list is already on ChannelIndexActivity.
			if (!ActivityName.equals("ChannelIndexActivity")) {
				Intent intent = new Intent(mActivity,
						ChannelIndexActivity.class);
				intent.putExtra("userid", Channeldata.getUserid());
				intent.putExtra("channelID", Channeldata.getChannelid());
				intent.putExtra("channelType", Channeldata.getType());
				mActivity.startActivity(intent);
			}
		}

	}

	class MyPlayVoice implements OnClickListener {
		ImageView playicon;
		TextView voicetime;
		String make;
		String id;

		public MyPlayVoice(ImageView playicon, TextView voicetime,
				String make, String id) {
			this.playicon = playicon;
			this.voicetime = voicetime;
			this.make = make;
			this.id = id;
		}

		@Override
		public void onClick(View v) {
		}

	}

	/**
	 * 分享Listener
	 * 
	 */
	class MyShareListener implements OnClickListener {
		Channel_TypeData Channeldata;

		public MyShareListener(Channel_TypeData Channeldata) {
			this.Channeldata = Channeldata;
		}

		@Override
		public void onClick(View v) {
			// When the item has images, the dialog opens only after the first thumbnail loads. If
			// loading fails or is cancelled, no dialog appears.
			if (Channeldata.getImg().size() > 0) {
				imageLoader.loadImage(
						StringUtils.make(Channeldata.getImg().get(0), "!t150"),
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String arg0, View arg1) {

							}

							@Override
							public void onLoadingFailed(String arg0,
									View arg1, FailReason arg2) {

							}

							@Override
							public void onLoadingComplete(String arg0,
									View arg1, Bitmap arg2) {
								// The bitmap is saved first, and then shareImg points at a path
								// under external storage named by ImageUtil.getUrlSuffixStr of the
								// same URL.
								ImageUtil.saveMyBitmap(Channeldata.getImg()
										.get(0), arg2);
								shareImg = Environment
										.getExternalStorageDirectory()
										+ "/childcloud/pics//"
										+ ImageUtil.getUrlSuffixStr(Channeldata
												.getImg().get(0));
								showShareDialog(Channeldata);
							}

							@Override
							public void onLoadingCancelled(String arg0,
									View arg1) {

							}
						});
			} else {
				// Items without images share logo.png from the same pictures folder. The dialog
				// opens at once.
				shareImg = Environment.getExternalStorageDirectory()
						+ "/childcloud/pics//logo.png";
				showShareDialog(Channeldata);
			}
		}

	}

	class MychickPrise implements OnClickListener {
		Channel_TypeData Channeldata;

		public MychickPrise(Channel_TypeData Channeldata) {
			this.Channeldata = Channeldata;
		}

		@Override
		public void onClick(View v) {
			// Each tap sends one request in the direction chosen by the item's current flag.
			chickPrise(Channeldata);
		}

	}

	class MyWebListener implements OnClickListener {
		Channel_TypeData Channeldata;

		public MyWebListener(Channel_TypeData Channeldata) {
			this.Channeldata = Channeldata;
		}

		@Override
		public void onClick(View v) {
			// WebActivity receives the link, the channel title as page title and a flag to show
			// pictures.
			Intent intent = new Intent(mActivity, WebActivity.class);
			intent.putExtra("weburl", Channeldata.getWeburl() + "");
			intent.putExtra("intofrom", "Channel");
			intent.putExtra("webtitle", channeltitle + "");
			intent.putExtra("isshowpic", true);
			// Share extras are added only when shareUrl is not null, and an empty string still
			// counts.
			if (Channeldata.getShareUrl() != null) {
				intent.putExtra("share_title", Channeldata.getTitle());
				intent.putExtra("sharetitle", "我分享了一条链接");
				intent.putExtra("sharecontent", Channeldata.getTitle());
				intent.putExtra("shareURL", Channeldata.getShareUrl());
				intent.putExtra("sharetype", "channel");
				intent.putExtra("share_id", Channeldata.getId());
			}
			mActivity.startActivity(intent);
		}

	}

	/**
	 * 播放动画
	 * 
	 * @param isOneShot
	 *            设置是否只播放一次
	 */
	private void start(boolean isOneShot) {
		// Restarts from the first frame even if already running. isOneShot false makes it loop.
		if (null != animationDrawable) {
			if (animationDrawable.isRunning()) {
				animationDrawable.stop();
			}
			animationDrawable.setOneShot(isOneShot);
			animationDrawable.start();
		}
	}

	/**
	 * 停止动画
	 */
	private void stop() {
		// Does nothing when no animation is set or it is not running.
		if (null != animationDrawable && animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
	}

	private void initImag() {
		// A loader configuration with five threads, LIFO task order, and memory and disk cache
		// limits.
		configuration = new ImageLoaderConfiguration.Builder(mActivity)
				.threadPoolSize(5).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCacheSize(2 * 1024 * 1024).discCacheSize(50 * 1024 * 1024)
				.memoryCache(new WeakMemoryCache())
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(100)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(mActivity, 5000, 30000)) // connect timeout 5s, read timeout 30s
				.writeDebugLogs().build();

		// Rows show image_fail while loading, for an empty URI and on failure. Images are cached
		// in memory and on disk and decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.image_fail).showImageForEmptyUri(R.drawable.image_fail)
				.showImageOnFail(R.drawable.image_fail).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true).displayer(new RoundedBitmapDisplayer(0))
				.displayer(new FadeInBitmapDisplayer(0)).build();
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * 停止播放声音
	 */
	public void stopPlay() {

		// Stops the clip if one is playing, then drops the reference, so after this call the
		// adapter holds no player.
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		mediaPlayer = null;
	}

}
