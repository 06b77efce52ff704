/*
 * Binds a feed of NewDynamicData posts to list rows and picks one of four row layouts from each
 * post's uitype. The four layouts are a text post with a single image or an image grid and an
 * optional voice clip, a video post, a shared-content card that opens a web page, and a full-width
 * banner image. getView reuses rows through per-layout holder objects and attaches click handlers
 * that play voice clips, download and open videos, show images or open web pages. The like button
 * opens one of three popups, which lead to sendlike, showEditText or showShareDialog; the first
 * two call the server, patch the post in memory and redraw the list. Sharing runs through instance
 * fields: shareTitle, shareContent, shareURL and shareImg are set by the popups, the card click
 * and downloadIIMG, and are read only when a share platform button is tapped.
 */
package cc.ixvaVia.childCloud.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.text.Spannable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import cc.ixvaVia.childCloud.Dialog.BaseDialog;
import cc.ixvaVia.childCloud.Dialog.CommentDialog;
import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.application.ANIMATION_TYPE;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.bean.dynamic.CommentArrBean;
import cc.ixvaVia.childCloud.bean.dynamic.NewDynamicData;
import cc.ixvaVia.childCloud.ui.BabyPicturesActivity;
import cc.ixvaVia.childCloud.ui.WebActivity;
import cc.ixvaVia.childCloud.util.DemiTools;
import cc.ixvaVia.childCloud.util.ImageUtil;
import cc.ixvaVia.childCloud.util.IntentUtils;
import cc.ixvaVia.childCloud.util.JPrefreUtil;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.util.SmileUtils;
import cc.ixvaVia.childCloud.util.StringUtils;
import cc.ixvaVia.childCloud.util.TimeUtils;
import cc.ixvaVia.childCloud.utils.HttpUtil;
import cc.ixvaVia.childCloud.utils.ShareBackUtils;
import cc.ixvaVia.childCloud.view.MyGridView;
import cc.ixvaVia.childCloud.view.MyListView;
import cc.ixvaVia.childCloud.view.PasteEditText;
import cc.ixvaVia.childCloud.view.PieProgress;
import cc.ixvaVia.childCloud.view.RoundImageView;
import cc.ixvaVia.childCloud.view.popwindow.ActionItem;
import cc.ixvaVia.childCloud.view.popwindow.TitlePopup;
import cc.ixvaVia.childCloud.view.popwindow.TitlePopup2;
import cc.ixvaVia.childCloud.view.popwindow.TitlePopup3;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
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
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Row data is always read through getDaList(). The in-memory updates after a like or a comment
 * modify those same NewDynamicData objects before notifyDataSetChanged redraws them.
 */
public class NewDynamicAdapter extends KDBaseAdapter<NewDynamicData> {
	/**
	 * Animation of the voice icon tapped most recently. PlayVoice replaces it on each tap and
	 * start/stop act on it, so only that row's icon is animated or stopped.
	 */
	private AnimationDrawable animationDrawable;
	private StepActivity mActivity;
	/**
	 * Width passed in by the caller and used as a pixel size. It sets the popup widths, the voice
	 * bar length, the grid cell size and the banner height.
	 */
	private int width;
	private MyonClick onclick;
	/**
	 * One MediaPlayer serves every voice row. PlayVoice resets it for each new clip and checks
	 * isPlaying to decide between stopping and starting.
	 */
	private MediaPlayer mediaPlayer;
	private TitlePopup titlePopup;
	private TitlePopup2 titlePopup2;
	private TitlePopup3 titlePopup3;
	/**
	 * Default share text. showShareDialog and the card click overwrite shareTitle and shareContent
	 * before anything reads them.
	 */
	private String shareTitle = "童趣园";
	private String shareContent = "童趣园";
	private String shareURL = "http://www.kidgarden.example/";
	/**
	 * Image path handed to ShareSDK through setImagePath. The share popups replace it with a local
	 * file path, either directly or once downloadIIMG finishes.
	 */
	private String shareImg = "http://dwz.cn/1BIPtD";
	private RelativeLayout ShareView;
	/**
	 * Rebuilt in each showShareDialog and filled by whichever platform button is tapped. Values
	 * set by one button stay on the object if another button in the same dialog is tapped next.
	 */
	Platform.ShareParams shareParams;
	private LinearLayout ShareWechat, ShareWechatF, ShareSinal, ShareQQ;
	/**
	 * A single share dialog anchored at the bottom, created once in the constructor and shown
	 * again for every share. Its buttons are re-bound on each showShareDialog call.
	 */
	private BaseDialog baseDialog;
	/**
	 * Local path of the video clip being opened, set in the play button listener.
	 */
	String filepath;
	/**
	 * Progress in degrees that indicatorRunnable steps forward; pieRunning is true while that loop
	 * runs.
	 */
	int pieProgress = 0;
	boolean pieRunning;
	/**
	 * Width of one grid cell, recomputed for each multi-image row before the grid is sized.
	 */
	private int Imgwidth = 0;
	protected ImageLoader imageLoader;
	/**
	 * Handle of the latest video download started from a video row.
	 */
	HttpHandler handler;
	ImageLoaderConfiguration configuration;
	private DisplayImageOptions options;
	/**
	 * The CommentAdapter built most recently in getView. The like listeners read this field when
	 * tapped, not when bound, so they pass whichever adapter was created last.
	 */
	CommentAdapter adapter = null;
	/**
	 * Holder of the video row bound most recently. The download callbacks read this field when
	 * they fire, so progress and visibility changes go to that holder.
	 */
	ViewHolder2 holder2 = null;
	/**
	 * Label of the like action: "点赞" (like) when the user has not liked the post, "取消" (cancel)
	 * when is_comment is 1. The popup's show call also receives it.
	 */
	String favoriteStr = "点赞";
	/**
	 * Sent as comment_type with every comment request; showEditText sets it to "comment" first.
	 */
	String comment_type = "";
	// 饼状进度每20毫秒推进2度，直到转满一圈
	final Runnable indicatorRunnable = new Runnable() {
		@Override
		public void run() {
			// From zero the loop takes 181 steps of 2 (ending at 362), sleeping 20 ms each, about
			// 3.6 seconds in all. It sleeps on the calling thread, so running it on the UI thread
			// would freeze the screen for that long.
			pieRunning = true;
			while (pieProgress < 361) {
				pieProgress += 2;
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			pieRunning = false;
		}
	};

	/**
	 * Prepares everything the rows share. It builds the bottom share dialog with the share_dialog
	 * layout and three popup menus of height dip2px(35), with widths of 6/10, 5/10 and 3/10 of
	 * swidth (648, 540 and 324 for 1080). It also creates the MediaPlayer and the image loader,
	 * and hands the list to setDaList as the adapter's data.
	 */
	public NewDynamicAdapter(StepActivity mActivity, List<NewDynamicData> data,
			int swidth) {
		super(mActivity);
		this.onclick = onclick;
		this.mActivity = mActivity;
		width = swidth;
		setDaList(data);
		baseDialog = new BaseDialog(mActivity, R.style.half_transbac);
		baseDialog.getWindow().setGravity(Gravity.BOTTOM);
		baseDialog.setContentView(R.layout.share_dialog);
		titlePopup = new TitlePopup(mActivity, width * 6 / 10,
				DemiTools.dip2px(mActivity, 35));
		titlePopup2 = new TitlePopup2(mActivity, width * 5 / 10,
				DemiTools.dip2px(mActivity, 35));
		titlePopup3 = new TitlePopup3(mActivity, width * 3 / 10,
				DemiTools.dip2px(mActivity, 35));
		mediaPlayer = new MediaPlayer();
		// Must run here, because getView uses imageLoader and options for card and banner rows.
		initIMG();
	}

	// 布局有几种自己定义几个viewtype
	@Override
	public int getViewTypeCount() {
		// Must equal the number of values getItemViewType returns (0 to 3), so recycled rows
		// always arrive with the matching holder type.
		return 4;
	}

	@Override
	// 根据position位置 返回你要显示的布局类型
	public int getItemViewType(int position) {
		// Maps uitype 1..4 to view types 0..3: text/images/voice, video, shared-content card,
		// banner. uitype must lie in 1..4, because the list view rejects types outside
		// getViewTypeCount and getView's switches have no other cases.
		return ((NewDynamicData) getDaList().get(position)).getUitype() - 1;
	}

	@Override
	public int getCount() {
		// Both branches of the conditional return the list's size, so the count is simply the
		// number of posts.
		return getDaList() == null || getDaList().isEmpty() ? getDaList()
				.size() : getDaList().size();
	}

	@Override
	public Object getItem(int arg0) {
		return getDaList().get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Row ids are positions, so a post's id changes when posts are inserted or removed before
		// it.
		return arg0;
	}

	/**
	 * The list view only passes in a recycled row of the same view type, so the cast of getTag to
	 * that type's holder matches. Without a usable row, the method inflates the type's layout,
	 * looks up its child views once and stores them as the tag. The second switch then fills the
	 * holder from the post and attaches listeners; listeners are re-created on every bind so they
	 * capture this row's position and data.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder1 holder1 = null;
		ViewHolder3 holder3 = null;
		ViewHolder4 holder4 = null;
		int type = getItemViewType(position);

		// A row without a tag is treated as fresh and re-inflated. Only views built here, which
		// always set a tag, are reused.
		if (convertView == null || convertView.getTag() == null) {
			switch (type) {
			case 0:
				getDaList().get(position).getImg().size();
				holder1 = new ViewHolder1();
				convertView = View.inflate(getmActivity(),
						R.layout.dynamic_item_type1, null);
				holder1.headview = (RoundImageView) convertView
						.findViewById(R.id.dynamic_item_headview);
				holder1.title = (TextView) convertView
						.findViewById(R.id.dynamic_item_title);
				holder1.desc = (TextView) convertView
						.findViewById(R.id.dynamic_item_desc);
				// 动态列表语音部分
				holder1.VoiceView = (RelativeLayout) convertView
						.findViewById(R.id.dynamic_voiceView);
				holder1.Voicetime = (TextView) convertView
						.findViewById(R.id.dynamic_voicetime);
				holder1.Voiceplayicon = (ImageView) convertView
						.findViewById(R.id.dynamic_playicon);

				holder1.from = (TextView) convertView
						.findViewById(R.id.dynamic_item_come);
				holder1.time = (TextView) convertView
						.findViewById(R.id.dynamic_item_time);
				holder1.item_desc = (TextView) convertView
						.findViewById(R.id.dynamic_item_time_desc);

				holder1.like = (ImageView) convertView
						.findViewById(R.id.dynamic_item_like);
				holder1.comment_praise_linear = (LinearLayout) convertView
						.findViewById(R.id.comment_praise_linear);
				holder1.praiselinear = (LinearLayout) convertView
						.findViewById(R.id.praiselinear);
				holder1.praiseText = (TextView) convertView
						.findViewById(R.id.praiseText);

				holder1.listview = (MyListView) convertView
						.findViewById(R.id.dynamic_item_commentlistview);
				// 加载图片
				holder1.image = (ImageView) convertView
						.findViewById(R.id.dynamic_item_contentimg);
				holder1.gridView = (MyGridView) convertView
						.findViewById(R.id.dynamic_item_content_gridview);

				// The tag is how the else branch below finds these views again without calling
				// findViewById.
				convertView.setTag(holder1);
				break;
			case 1:
				holder2 = new ViewHolder2();
				convertView = View.inflate(getmActivity(),
						R.layout.dynamic_item_type3, null);
				holder2.headview = (RoundImageView) convertView
						.findViewById(R.id.dynamic_item_headview);
				holder2.title = (TextView) convertView
						.findViewById(R.id.dynamic_item_title);
				holder2.desc = (TextView) convertView
						.findViewById(R.id.dynamic_item_desc);

				holder2.from = (TextView) convertView
						.findViewById(R.id.dynamic_item_come);
				holder2.time = (TextView) convertView
						.findViewById(R.id.dynamic_item_time);
				holder2.item_desc = (TextView) convertView
						.findViewById(R.id.dynamic_item_time_desc);
				holder2.like = (ImageView) convertView
						.findViewById(R.id.dynamic_item_like);
				holder2.comment_praise_linear = (LinearLayout) convertView
						.findViewById(R.id.comment_praise_linear);
				holder2.praiselinear = (LinearLayout) convertView
						.findViewById(R.id.praiselinear);
				holder2.praiseText = (TextView) convertView
						.findViewById(R.id.praiseText);
				holder2.listview = (MyListView) convertView
						.findViewById(R.id.dynamic_item_commentlistview);
				
				holder2.pie_progress1 = (PieProgress) convertView
						.findViewById(R.id.pie_progress1);
				holder2.PlayVideoBtn = (RelativeLayout) convertView
						.findViewById(R.id.dynamic_item_contentView);
				holder2.image_playing = (ImageView) convertView
						.findViewById(R.id.dynamic_item_videoimg_isloading);
				holder2.video = (ImageView) convertView
						.findViewById(R.id.dynamic_item_videoimg);

				convertView.setTag(holder2);
				break;
			case 2:
				holder3 = new ViewHolder3();
				convertView = View.inflate(getmActivity(),
						R.layout.dynamic_item_type4, null);
				holder3.headview = (RoundImageView) convertView
						.findViewById(R.id.dynamic_item_headview);
				holder3.title = (TextView) convertView
						.findViewById(R.id.dynamic_item_title);
				holder3.desc = (TextView) convertView
						.findViewById(R.id.dynamic_item_desc);

				holder3.from = (TextView) convertView
						.findViewById(R.id.dynamic_item_come);
				holder3.time = (TextView) convertView
						.findViewById(R.id.dynamic_item_time);
				holder3.item_desc = (TextView) convertView
						.findViewById(R.id.dynamic_item_time_desc);
				holder3.like = (ImageView) convertView
						.findViewById(R.id.dynamic_item_like);
				holder3.comment_praise_linear = (LinearLayout) convertView
						.findViewById(R.id.comment_praise_linear);
				holder3.praiselinear = (LinearLayout) convertView
						.findViewById(R.id.praiselinear);
				holder3.praiseText = (TextView) convertView
						.findViewById(R.id.praiseText);
				holder3.listview = (MyListView) convertView
						.findViewById(R.id.dynamic_item_commentlistview);
				holder3.url_image = (ImageView) convertView
						.findViewById(R.id.dynamic_item_urlimg);
				holder3.url_text = (TextView) convertView
						.findViewById(R.id.dynamic_item_urltext);
				holder3.UrlLinear = (LinearLayout) convertView
						.findViewById(R.id.dynamic_item_contentView);

				convertView.setTag(holder3);
				break;
			case 3:
				holder4 = new ViewHolder4();
				convertView = View.inflate(mActivity,
						R.layout.dynamic_item_type5, null);
				holder4.dynamic_item_bigimg = (ImageView) convertView
						.findViewById(R.id.dynamic_item_bigimg);
				holder4.dynamic_item_bigBtn = convertView
						.findViewById(R.id.dynamic_item_bigBtn);
				holder4.dynamic_item_bigView = (RelativeLayout) convertView
						.findViewById(R.id.dynamic_item_bigView);
				// The banner holder has no header or comment views; banner rows only show an image
				// and a tappable overlay.
				convertView.setTag(holder4);
				break;
			}
		} else {
			switch (type) {
			case 0:
				holder1 = (ViewHolder1) convertView.getTag();
				break;
			case 1:
				holder2 = (ViewHolder2) convertView.getTag();
				break;
			case 2:
				holder3 = (ViewHolder3) convertView.getTag();
				break;
			case 3:
				holder4 = (ViewHolder4) convertView.getTag();
				break;
			}
		}
		// Final reference to the post so the listeners below can capture it. They modify this
		// object, which is the one stored in the list.
		final NewDynamicData dynamicData = getDaList().get(
				position);
		switch (type) {
		case 0:
			// 根据图片数量决定显示单张图片还是图片九宫格
			int img_size = ((NewDynamicData) getDaList().get(position))
					.getImg().size();
			// A non-empty voice string means the post carries an audio clip. The bar is then shown
			// and sized by the clip's length; otherwise it is hidden.
			if (((NewDynamicData) getDaList().get(position)).getVoice()
					.length() > 0) {
				holder1.VoiceView.setVisibility(View.VISIBLE);
				holder1.Voicetime.setText(((NewDynamicData) getDaList().get(
						position)).getVoice_length()
						+ "\"");
				// Bar width grows linearly with the clip's seconds: a base of dip2px(100) plus
				// (width − dip2px(80) − dip2px(100)) / 60 per second. A 60-second clip therefore
				// reaches about width − dip2px(80). Example with width 1080 and dip2px(n)
				// returning 3n: 840 − 300 = 540, 540 / 60 = 9 per second, so a 10-second clip
				// gives 300 + 90 = 390.
				int voiceWidthAll1 = width - DemiTools.dip2px(mActivity, 80);
				int voiceWidthAll2 = DemiTools.dip2px(mActivity, 100);
				int voiceWidthAll3 = voiceWidthAll1
						- DemiTools.dip2px(mActivity, 100);

				int voiceWidthAll4 = 60;
				int oneVoiceImgwidth = voiceWidthAll3 / voiceWidthAll4;
				// voice_length must be a decimal integer string, or Integer.parseInt throws
				// NumberFormatException. Clips longer than 60 seconds make the bar wider than the
				// 60-second reference.
				int voiceWidth = voiceWidthAll2
						+ (oneVoiceImgwidth * Integer
								.parseInt((((NewDynamicData) getDaList().get(
										position)).getVoice_length())));
				int voiceHeight = DemiTools.dip2px(mActivity, 40);
				LinearLayout.LayoutParams voiceLayout = new LinearLayout.LayoutParams(
						voiceWidth, voiceHeight);
				voiceLayout.setMargins(0, DemiTools.dip2px(mActivity, 10), 0,
						DemiTools.dip2px(mActivity, 5));
				holder1.VoiceView.setLayoutParams(voiceLayout);
				final String voiceRrl = ((NewDynamicData) getDaList().get(
						position)).getVoice();
				// Final copies of this row's views for the click listener; they stay tied to these
				// views until the row is rebound.
				final ImageView Voiceplayicon_ = holder1.Voiceplayicon;
				final TextView Voicetime_ = holder1.Voicetime;
				// 点击语音播放
				holder1.VoiceView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// PlayVoice downloads the clip before it decides anything, so the response
						// to a tap waits for that download.
						PlayVoice(
								Voiceplayicon_,
								Voicetime_,
								voiceRrl,
								((NewDynamicData) getDaList().get(position))
										.getId() + "");
					}
				});
			} else {
				holder1.VoiceView.setVisibility(View.GONE);
			}

			// Zero or one image uses the single ImageView; two or more use the grid. Both branches
			// fill the voice, header, text and comment parts the same way.
			if (img_size < 2) {
				holder1.image.setVisibility(View.VISIBLE);
				holder1.gridView.setVisibility(View.GONE);
				// The avatar loads only when its URL is non-null and longer than five characters.
				if (((NewDynamicData) getDaList().get(position)).getAvatar() != null
						&& ((NewDynamicData) getDaList().get(position))
								.getAvatar().length() > 5) {
					showImage(holder1.headview, StringUtils.make(
							((NewDynamicData) getDaList().get(position))
									.getAvatar(), "!t150"));
				}
				holder1.title.setText(((NewDynamicData) getDaList().get(
						position)).getPublisherName());

				String st = ((NewDynamicData) getDaList().get(position))
						.getContent();
				Log.e("内容", String.valueOf(st));
				// SmileUtils turns emoticon codes in the content into spans. Null or empty content
				// hides the text view so no text from a recycled row shows.
				if (st != null && !st.equals("")) {
					Spannable span = SmileUtils.getSmiledText(getmActivity(),
							((NewDynamicData) getDaList().get(position))
									.getContent());
					holder1.desc.setVisibility(View.VISIBLE);
					holder1.desc.setText(span, BufferType.SPANNABLE);
				} else {
					holder1.desc.setVisibility(View.GONE);
				}
				// Posts by parents hide the origin line. Any other publisher status shows "来自："
				// ("From:") followed by the school name.
				if (((NewDynamicData) getDaList().get(position))
						.getPublisheratatus().equals("parent")) {
					holder1.from.setVisibility(View.GONE);
				} else {
					holder1.from.setVisibility(View.VISIBLE);
					holder1.from.setText("来自："
							+ ((NewDynamicData) getDaList().get(position))
									.getSchool_name());
				}

				holder1.time.setText(TimeUtils
						.dynamic_time(((NewDynamicData) getDaList().get(
								position)).getInputtime(), mActivity));
				holder1.item_desc.setText(((NewDynamicData) getDaList().get(
						position)).getPublisherName());
				if (((NewDynamicData) getDaList().get(position)).getImg()
						.size() > 0) {
					holder1.image.setVisibility(android.view.View.VISIBLE);
					showImage(
							holder1.image,
							StringUtils.make(
									((NewDynamicData) getDaList().get(position))
											.getImg().get(0), "!t150"));
				} else {
					holder1.image.setVisibility(android.view.View.GONE);
				}
				// Hidden first so a recycled row starts from a known state. It is shown again only
				// if the post has at least one comment or one liker.
				holder1.comment_praise_linear
						.setVisibility(android.view.View.GONE);
				// 评论
				if (((NewDynamicData) getDaList().get(position)).getComment()
						.size() <= 0
						&& ((NewDynamicData) getDaList().get(position))
								.getLikeName().size() <= 0) {
					holder1.comment_praise_linear
							.setVisibility(android.view.View.GONE);
				} else {
					holder1.comment_praise_linear
							.setVisibility(android.view.View.VISIBLE);
					// 赞
					if (((NewDynamicData) getDaList().get(position))
							.getLikeName().size() != 0) {
						holder1.praiselinear
								.setVisibility(android.view.View.VISIBLE);
						// Joins likers into HTML: each name in a blue font tag, names separated by
						// a black full-width comma, none after the last. For ["Ann", "Bo"] the
						// result is <font color=#037AFF>Ann</font><font
						// color=#000000>，</font><font color=#037AFF>Bo</font>, which Html.fromHtml
						// then renders.
						String name = "";
						for (int j = 0; j < ((NewDynamicData) getDaList().get(
								position)).getLikeName().size(); j++) {
							if (j == (((NewDynamicData) getDaList().get(
									position)).getLikeName().size() - 1)) {
								name += "<font color=#037AFF>"
										+ (((NewDynamicData) getDaList().get(
												position)).getLikeName()
												.get(j)) + "</font>";
							} else {
								name += "<font color=#037AFF>"
										+ (((NewDynamicData) getDaList().get(
												position)).getLikeName()
												.get(j))
										+ "</font><font color=#000000>，</font>";
							}
						}
						holder1.praiseText.setText(Html.fromHtml(name));
					} else {
						holder1.praiselinear
								.setVisibility(android.view.View.GONE);
					}
					if (((NewDynamicData) getDaList().get(position))
							.getComment().size() > 0) {
						holder1.listview
								.setVisibility(android.view.View.VISIBLE);
						// A new CommentAdapter is built on every bind with the post's comment
						// list, row position, id, publisher status, type and the list view. It is
						// also stored in the adapter field that the like listeners read.
						adapter = new CommentAdapter(
								mActivity,
								((NewDynamicData) getDaList().get(position))
										.getComment(), position, dynamicData
										.getId(), dynamicData
										.getPublisheratatus(), dynamicData
										.getType(), holder1.listview);
						holder1.listview.setAdapter(adapter);
					} else {
						holder1.listview
								.setVisibility(android.view.View.GONE);
					}
				}

				// 点击图片跳转
				JSONArray jsonArray = new JSONArray();
				// Collects each image URL, passed through StringUtils.make with an empty second
				// argument, as an {"imgs": url} object. The click listener turns them back into a
				// URL list for the picture viewer.
				for (int k = 0; k < ((NewDynamicData) getDaList().get(position))
						.getImg().size(); k++) {
					JSONObject json = new JSONObject();
					try {
						json.put("imgs", StringUtils.make(
								((NewDynamicData) getDaList().get(position))
										.getImg().get(k).toString(), ""));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					jsonArray.put(json);
				}
				// Opens BabyPicturesActivity with all of the post's image URLs and index 0,
				// because this branch shows only the first image.
				holder1.image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intentBB = new Intent(mActivity,
								BabyPicturesActivity.class);
						ArrayList<String> urls = new ArrayList<String>();
						JSONArray json_Array = null;
						try {
							// Parses the captured array again from its string form, so each tap
							// builds a fresh URL list.
							json_Array = new JSONArray("" + jsonArray);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
						for (int i = 0; i < json_Array.length(); i++) {
							urls.add(json_Array.optJSONObject(i).optString(
									"imgs"));
						}
						intentBB.putExtra("urls", urls);
						intentBB.putExtra("index", 0);
						IntentUtils.startActivity(mActivity, intentBB,
								ANIMATION_TYPE.TYPE_LEFT_IN_RIGHT_OUT);
					}
				});
				// Routing depends on two properties: commentable "0" or empty means no comment
				// action, and an empty share URL means no share action. Neither action gives the
				// like-only popup (showComment3). Share only, or comment only, gives a two-item
				// popup (showComment2). Both actions give the three-item popup (showComment).
				holder1.like.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (dynamicData.getCommentable().equals("0")
								|| dynamicData.getCommentable() == null
								|| dynamicData.getCommentable().length() == 0) {
							if (dynamicData.getShareUrl().toString().length() == 0) {
								showComment3(v, dynamicData, position, adapter);
							} else {
								showComment2(
										v,
										dynamicData,
										position,
										adapter,
										1,
										JPrefreUtil
												.getInstance(mActivity)
												.getUserName()
												+ "分享了一条动态");
							}
						} else {
							// In showComment2 an empty share URL makes the second item "comment".
							// So the type argument, 3 here and 1 in the grid branch, has no effect
							// on this path.
							if (dynamicData.getShareUrl().toString().length() == 0) {
								showComment2(
										v,
										dynamicData,
										position,
										adapter,
										3,
										JPrefreUtil
												.getInstance(mActivity)
												.getUserName()
												+ "分享了一条动态");
							} else {
								showComment(
										v,
										dynamicData,
										position,
										adapter,
										1,
										JPrefreUtil
												.getInstance(mActivity)
												.getUserName()
												+ "分享了一条动态");
							}
						}
					}
				});
			} else {
				// Grid branch for two or more images. Only the image area and the viewer's start
				// index differ from the single-image branch.
				holder1.image.setVisibility(android.view.View.GONE);
				holder1.gridView.setVisibility(android.view.View.VISIBLE);

				if (((NewDynamicData) getDaList().get(position)).getAvatar() != null
						&& ((NewDynamicData) getDaList().get(position))
								.getAvatar().length() > 5) {
					showImage(holder1.headview, StringUtils.make(
							((NewDynamicData) getDaList().get(position))
									.getAvatar(), "!t150"));
				}
				holder1.title.setText(((NewDynamicData) getDaList().get(
						position)).getPublisherName());
				String st = ((NewDynamicData) getDaList().get(position))
						.getContent();
				Log.e("内容", String.valueOf(st));
				if (st != null && !st.equals("")) {
					Spannable span = SmileUtils.getSmiledText(getmActivity(),
							st);
					holder1.desc.setVisibility(View.VISIBLE);
					holder1.desc.setText(span, BufferType.SPANNABLE);
				} else {
					holder1.desc.setVisibility(View.GONE);
				}
				if (((NewDynamicData) getDaList().get(position))
						.getPublisheratatus().equals("parent")) {
					holder1.from.setVisibility(View.GONE);
				} else {
					holder1.from.setVisibility(View.VISIBLE);
					holder1.from.setText("来自："
							+ ((NewDynamicData) getDaList().get(position))
									.getSchool_name());
				}

				holder1.time.setText(TimeUtils
						.dynamic_time(((NewDynamicData) getDaList().get(
								position)).getInputtime(), mActivity));
				holder1.item_desc.setText(((NewDynamicData) getDaList().get(
						position)).getPublisherName());

				// Three cells share the width left after dip2px(78) of margins. Example: width
				// 1080 with dip2px(78) = 234 gives (1080 − 234) / 3 = 282 per cell.
				Imgwidth = (width - DemiTools.dip2px(mActivity, 78)) / 3;
				// 首先确定是第几排图片
				if (((NewDynamicData) getDaList().get(position)).getImg()
						.size() > 0
						&& ((NewDynamicData) getDaList().get(position))
								.getImg().size() <= 3) {
					// Grid height is one row per three images, each row Imgwidth plus dip2px(12):
					// 1–3 images one row, 4–6 two, 7–9 three. With 282 and dip2px(12) = 36, five
					// images give (282 + 36) × 2 = 636. More than nine images match no case, so
					// the grid keeps its previous layout params.
					int paiginheight1 = Imgwidth
							+ DemiTools.dip2px(mActivity, 12);
					LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
							android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							paiginheight1);
					holder1.gridView.setLayoutParams(layout);
				} else if (((NewDynamicData) getDaList().get(position))
						.getImg().size() > 3
						&& ((NewDynamicData) getDaList().get(position))
								.getImg().size() <= 6) {
					int paiginheight2 = (Imgwidth + DemiTools.dip2px(mActivity,
							12)) * 2;
					LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
							android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							paiginheight2);
					holder1.gridView.setLayoutParams(layout);
				} else if (((NewDynamicData) getDaList().get(position))
						.getImg().size() > 6
						&& ((NewDynamicData) getDaList().get(position))
								.getImg().size() <= 9) {
					int paiginheight3 = (Imgwidth + DemiTools.dip2px(mActivity,
							12)) * 3;
					LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
							android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							paiginheight3);
					holder1.gridView.setLayoutParams(layout);
				}
				// Each cell's image size is the cell width minus the dip2px(12) spacing (246 in
				// the example above). ImgAdapter receives the post's image list in order.
				holder1.gridView.setAdapter(new ImgAdapter(
						((NewDynamicData) getDaList().get(position)).getImg(),
						mActivity, Imgwidth - DemiTools.dip2px(mActivity, 12)));
				// 评论
				if (((NewDynamicData) getDaList().get(position)).getComment()
						.size() <= 0
						&& ((NewDynamicData) getDaList().get(position))
								.getLikeName().size() <= 0) {
					holder1.comment_praise_linear
							.setVisibility(android.view.View.GONE);
				} else {
					holder1.comment_praise_linear
							.setVisibility(android.view.View.VISIBLE);
					// 赞
					if (((NewDynamicData) getDaList().get(position))
							.getLikeName().size() > 0) {
						holder1.praiselinear
								.setVisibility(android.view.View.VISIBLE);
						String name = "";
						for (int j = 0; j < ((NewDynamicData) getDaList().get(
								position)).getLikeName().size(); j++) {
							if (j == (((NewDynamicData) getDaList().get(
									position)).getLikeName().size() - 1)) {
								name += "<font color=#037AFF>"
										+ (((NewDynamicData) getDaList().get(
												position)).getLikeName()
												.get(j)) + "</font>";
							} else {
								name += "<font color=#037AFF>"
										+ (((NewDynamicData) getDaList().get(
												position)).getLikeName()
												.get(j))
										+ "</font><font color=#000000>，</font>";
							}
						}
						holder1.praiseText.setText(Html.fromHtml(name));
					} else {
						holder1.praiselinear
								.setVisibility(android.view.View.GONE);
					}
					if (((NewDynamicData) getDaList().get(position))
							.getComment().size() > 0) {
						holder1.listview
								.setVisibility(android.view.View.VISIBLE);
						holder1.listview
								.setOverScrollMode(MyListView.OVER_SCROLL_NEVER);
						adapter = new CommentAdapter(
								mActivity,
								((NewDynamicData) getDaList().get(position))
										.getComment(), position, dynamicData
										.getId(), dynamicData
										.getPublisheratatus(), dynamicData
										.getType(), holder1.listview);
						holder1.listview.setAdapter(adapter);
					} else {
						holder1.listview
								.setVisibility(android.view.View.GONE);
					}
				}
				// 点击图片跳转
				JSONArray jsonArray = new JSONArray();
				// Builds the same URL list as the single-image branch, but each URL is made with
				// "!dt" as the second argument instead of an empty string.
				for (int k = 0; k < ((NewDynamicData) getDaList().get(position))
						.getImg().size(); k++) {
					JSONObject json = new JSONObject();
					try {
						json.put("imgs", StringUtils
								.make(((NewDynamicData) getDaList().get(
										position)).getImg().get(k).toString(),
										"!dt"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					jsonArray.put(json);
				}
				holder1.gridView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int pos, long arg3) {
								Intent intentBB = new Intent(mActivity,
										BabyPicturesActivity.class);
								ArrayList<String> urls = new ArrayList<String>();
								JSONArray json_Array = null;
								try {
									json_Array = new JSONArray("" + jsonArray);
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
								for (int i = 0; i < json_Array.length(); i++) {
									urls.add(json_Array.optJSONObject(i)
											.optString("imgs"));
								}
								intentBB.putExtra("urls", urls);
								// Opens the viewer at the tapped cell's position, which relies on
								// the grid cells keeping the order of getImg().
								intentBB.putExtra("index", pos);
								IntentUtils
										.startActivity(
												mActivity,
												intentBB,
												ANIMATION_TYPE.TYPE_LEFT_IN_RIGHT_OUT);
							}
						});
				// Same routing as the single-image branch, except that the commentable,
				// not-shareable case passes type 1.
				holder1.like.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (dynamicData.getCommentable().equals("0")
								|| dynamicData.getCommentable() == null
								|| dynamicData.getCommentable().length() == 0) {
							if (dynamicData.getShareUrl().toString().length() == 0) {
								showComment3(v, dynamicData, position, adapter);
							} else {
								showComment2(
										v,
										dynamicData,
										position,
										adapter,
										1,
										JPrefreUtil
												.getInstance(mActivity)
												.getUserName()
												+ "分享了一条动态");
							}
						} else {
							if (dynamicData.getShareUrl().toString().length() == 0) {
								showComment2(
										v,
										dynamicData,
										position,
										adapter,
										1,
										JPrefreUtil.getInstance(mActivity)
												.getUserName() + "分享了一条动态");
							} else {
								showComment(
										v,
										dynamicData,
										position,
										adapter,
										1,
										JPrefreUtil.getInstance(mActivity)
												.getUserName() + "分享了一条动态");
							}
						}
					}
				});
			}
			break;
		case 1:
			// 视频
			if (((NewDynamicData) getDaList().get(position)).getAvatar() != null
					&& ((NewDynamicData) getDaList().get(position)).getAvatar()
							.length() > 5) {
				// Video rows fill the header and text as type 0 does. The content area shows the
				// thumbnail from StringUtils.makeVImg and opens the clip when tapped.
				showImage(holder2.headview, StringUtils.make(
						((NewDynamicData) getDaList().get(position))
								.getAvatar(), "!t150"));
			}
			// Final local copy for the listeners; the download callbacks below use the holder2
			// field instead.
			final ViewHolder2 holder = holder2;
			holder.title.setText(((NewDynamicData) getDaList().get(position))
					.getPublisherName());
			String st = ((NewDynamicData) getDaList().get(position))
					.getContent();
			if (st != null && !st.equals("")) {
				Spannable span = SmileUtils.getSmiledText(getmActivity(), st);
				holder.desc.setVisibility(View.VISIBLE);
				holder.desc.setText(span, BufferType.SPANNABLE);
			} else {
				holder.desc.setVisibility(View.GONE);
			}
			if (((NewDynamicData) getDaList().get(position)).getPublisheratatus()
					.equals("parent")) {
				holder.from.setVisibility(View.GONE);
			} else {
				holder.from.setVisibility(View.VISIBLE);
				holder.from.setText("来自："
						+ ((NewDynamicData) getDaList().get(position))
								.getSchool_name());
			}

			holder.time.setText(TimeUtils
					.dynamic_time(((NewDynamicData) getDaList().get(position))
							.getInputtime(), mActivity));
			holder.item_desc.setText(((NewDynamicData) getDaList().get(
					position)).getPublisherName());
			//老师学生姓名筛选
			if (((NewDynamicData) getDaList().get(position))
					.getPublisheratatus().equals("parent")) {
				// Repeats the origin-line decision made just above; for non-parents it sets the
				// same "From:" text again.
				holder.from.setVisibility(android.view.View.GONE);
			} else {
				holder.from.setText("来自："
						+ ((NewDynamicData) getDaList().get(position))
								.getSchool_name());
			}

			showImage(holder.video, StringUtils.makeVImg(((NewDynamicData) getDaList()
					.get(position)).getVideo_img()));
			// Hidden, then shown when there is at least one comment or liker. Inside it, the
			// comment list and the liker line are each shown or hidden on their own.
			holder.comment_praise_linear
					.setVisibility(android.view.View.GONE);
			// 评论
			if (((NewDynamicData) getDaList().get(position)).getComment().size() > 0
					|| ((NewDynamicData) getDaList().get(position))
							.getLikeName().size() > 0) {
				holder.comment_praise_linear
						.setVisibility(android.view.View.VISIBLE);
				// 评论Listview
				if (((NewDynamicData) getDaList().get(position)).getComment()
						.size() > 0) {
					holder.listview.setVisibility(android.view.View.VISIBLE);
					holder.listview
							.setOverScrollMode(MyListView.OVER_SCROLL_NEVER);
					adapter = new CommentAdapter(
							mActivity,
							((NewDynamicData) getDaList().get(position))
									.getComment(), position, dynamicData
									.getId(), dynamicData.getPublisheratatus(),
							dynamicData.getType(), holder.listview);
					holder.listview.setAdapter(adapter);
				} else {
					holder.listview.setVisibility(android.view.View.GONE);
				}
				if (((NewDynamicData) getDaList().get(position))
						.getLikeName().size() > 0) {
					holder.praiselinear.setVisibility(View.VISIBLE);
					String name = "";
					for (int j = 0; j < ((NewDynamicData) getDaList().get(
							position)).getLikeName().size(); j++) {
						if (j == (((NewDynamicData) getDaList().get(position))
								.getLikeName().size() - 1)) {
							name += "<font color=#037AFF>"
									+ (((NewDynamicData) getDaList().get(
											position)).getLikeName().get(j))
									+ "</font>";
						} else {
							name += "<font color=#037AFF>"
									+ (((NewDynamicData) getDaList().get(
											position)).getLikeName().get(j))
									+ "</font><font color=#000000>，</font>";
						}
					}
					holder.praiseText.setText(Html.fromHtml(name));
				} else {
					holder.praiselinear.setVisibility(View.GONE);
				}
			}
			// Same routing as the other types. Most share paths pass type 2 so the popups use the
			// video thumbnail as the share image; the commentable, not-shareable case passes 1.
			holder.like.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dynamicData.getCommentable().equals("0")
							|| dynamicData.getCommentable() == null
							|| dynamicData.getCommentable().length() == 0) {
						if (dynamicData.getShareUrl().toString().length() == 0) {
							showComment3(v, dynamicData, position, adapter);
						} else {
							showComment2(
									v,
									dynamicData,
									position,
									adapter,
									2,
									JPrefreUtil.getInstance(mActivity)
											.getUserName() + "分享了一条动态");
						}
					} else {
						if (dynamicData.getShareUrl().toString().length() == 0) {
							showComment2(
									v,
									dynamicData,
									position,
									adapter,
									1,
									JPrefreUtil.getInstance(mActivity)
											.getUserName() + "分享了一条动态");
						} else {
							showComment(
									v,
									dynamicData,
									position,
									adapter,
									2,
									JPrefreUtil.getInstance(mActivity)
											.getUserName() + "分享了一条动态");
						}
					}
				}
			});
			// 播放视频
			holder.PlayVideoBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 加载存放视频文件的路径
					String filename = Environment.getExternalStorageDirectory()
							+ "/sdcard/childcloud/video/";
					File file_record = new File(filename);
					if (!file_record.exists()) { // 如果文件夹不存在
						file_record.mkdirs(); // 创建文件夹
					}
					// The cached file is named by the last path segment of the video URL, so two
					// URLs ending in the same file name share one local file.
					filepath = "/sdcard/childcloud/video/"
							+ getUrlSuffixStr(dynamicData.getVideo());
					// 判断文件是否存在
					if (fileIsExists(filepath)) {
						// 存在直接播放
						Intent intent = new Intent("android.intent.action.VIEW");
						// A clip already on disk opens at once in a player the system picks for
						// ACTION_VIEW with type video/mp4, and no download starts.
						intent.setDataAndType(Uri.fromFile(new File(filepath)),
								"video/mp4");
						mActivity.startActivity(intent);
					} else {
						// 不存在就下载
						HttpUtils_2 http = new HttpUtils_2();
						// The download writes to target + ".tmp" and becomes target only in
						// onSuccess. This way fileIsExists never finds a half-downloaded clip
						// under the final name.
						final String target = filepath;
						handler = http.download(
								StringUtils.make(dynamicData.getVideo()),
								target + ".tmp", true, true,
								new RequestCallBack<File>() {
									@Override
									public void onFailure(HttpException arg0,
											String arg1) {
										// On failure the progress pie is hidden, the play icon
										// comes back and a toast reports the network failure.
										holder2.pie_progress1
												.setVisibility(View.GONE);
										holder2.image_playing
												.setVisibility(View.VISIBLE);
										Toast.makeText(mActivity, "网络问题，下载失败~",
												Toast.LENGTH_SHORT).show();
									}

									@Override
									public void onStart() {
										super.onStart();
										holder2.pie_progress1
												.setVisibility(View.VISIBLE);
										holder2.image_playing
												.setVisibility(View.GONE);
									}

									@Override
									public void onLoading(long total,
											long current, boolean isUploading) {
										super.onLoading(total, current,
												isUploading);
										// Converts bytes received into degrees of the pie: 3 MB of
										// 12 MB gives 0.25 × 360 = 90. The ratio is computed in
										// double, so a total of zero does not throw.
										int pieProgress = (int) ((current * 1.0 / total) * 360);
										holder2.pie_progress1
												.setProgress(pieProgress);
									}

									@Override
									public void onSuccess(
											ResponseInfo<File> arg0) {
										holder2.pie_progress1
												.setVisibility(View.GONE);
										// Renames the finished temporary file to the final name
										// before opening it, so later taps find it through
										// fileIsExists.
										arg0.result.renameTo(new File(target));
										holder2.image_playing
												.setVisibility(View.VISIBLE);
										Intent intent = new Intent(
												"android.intent.action.VIEW");
										intent.setDataAndType(
												Uri.fromFile(new File(target)),
												"video/mp4");
										mActivity.startActivity(intent);
									}
								});

					}

				}
			});

			break;
		case 2:
			if (((NewDynamicData) getDaList().get(position)).getAvatar() != null
					&& ((NewDynamicData) getDaList().get(position)).getAvatar()
							.length() > 5) {
				showImage(holder3.headview, StringUtils.make(
						((NewDynamicData) getDaList().get(position))
								.getAvatar(), "!t150"));
			}
			// Maps the post type to a label used in the header, as the web page title and in share
			// titles; unknown types get "内容".
			String titletype = "";
			// 根据内容类型确定标题
			if (((NewDynamicData) getDaList().get(position)).getType().equals(
					"dynamic")) {
				titletype = "动态";
			} else if (((NewDynamicData) getDaList().get(position)).getType()
					.equals("news")) {
				titletype = "资讯";
			} else if (((NewDynamicData) getDaList().get(position)).getType()
					.equals("sport")) {
				titletype = "活动";
			} else if (((NewDynamicData) getDaList().get(position)).getType()
					.equals("message")) {
				titletype = "通知";
			} else if (((NewDynamicData) getDaList().get(position)).getType()
					.equals("course")) {
				titletype = "课表";
			} else if (((NewDynamicData) getDaList().get(position)).getType()
					.equals("recipe")) {
				titletype = "食谱";
			} else if (((NewDynamicData) getDaList().get(position)).getType()
					.equals("homework")) {
				titletype = "亲子作业";
			} else if (((NewDynamicData) getDaList().get(position)).getType()
					.equals("review")) {
				titletype = "日评";
			} else if (((NewDynamicData) getDaList().get(position)).getType()
					.equals("sign")) {
				titletype = "签到";
			} else {
				titletype = "内容";
			}
			// Header is the publisher name followed, in grey, by " 分享" ("shares") and the type
			// label, rendered as HTML.
			holder3.title.setText(Html.fromHtml(((NewDynamicData) getDaList()
					.get(position)).getPublisherName()
					+ "<font color=#727272> 分享"
					+ titletype
					+ "</font>"));

			String desc = ((NewDynamicData) getDaList().get(position))
					.getContent();
			if (desc != null && !desc.equals("")) {
				holder3.desc.setVisibility(View.VISIBLE);
				// getStringb wraps each @name in blue before HTML rendering; null or empty content
				// hides the text.
				holder3.desc.setText(Html
						.fromHtml((getStringb(desc))));
			} else {
				holder3.desc.setVisibility(View.GONE);
			}
			if (((NewDynamicData) getDaList().get(position)).getPublisheratatus()
					.equals("parent")) {
				holder3.from.setVisibility(View.GONE);
			} else {
				holder3.from.setVisibility(View.VISIBLE);
				holder3.from.setText("来自："
						+ ((NewDynamicData) getDaList().get(position))
								.getSchool_name());
			}
			holder3.time.setText(TimeUtils
					.dynamic_time(((NewDynamicData) getDaList().get(position))
							.getInputtime(), mActivity));
			// Card rows show the post title in this secondary line, where the other types repeat
			// the publisher name.
			holder3.item_desc
					.setText(((NewDynamicData) getDaList().get(position))
							.getTitle());
			// The first image loads with the shared options, which show dafil_icon while loading
			// and on failure. Without images, a bundled icon is chosen by type: course, sign,
			// review, recipe, message, sport and news each have one, and other types get
			// dafil_icon.
			if (((NewDynamicData) getDaList().get(position)).getImg() != null
					&& ((NewDynamicData) getDaList().get(position)).getImg().size() > 0) {
				imageLoader.displayImage(StringUtils.make(
						((NewDynamicData) getDaList().get(position)).getImg()
								.get(0).toString(), "!t150"),
						holder3.url_image, options);
			} else {
				if (((NewDynamicData) getDaList().get(position)).getType() != null
						&& ((NewDynamicData) getDaList().get(position))
								.getType().equals("course")) {
					holder3.url_image
							.setImageDrawable((mActivity.getResources()
									.getDrawable(R.drawable.kebiao)));
				} else if (((NewDynamicData) getDaList().get(position))
						.getType() != null
						&& ((NewDynamicData) getDaList().get(position))
								.getType().equals("sign")) {
					holder3.url_image.setImageDrawable(mActivity
							.getResources().getDrawable(R.drawable.qiandao));
				} else if (((NewDynamicData) getDaList().get(position))
						.getType() != null
						&& ((NewDynamicData) getDaList().get(position))
								.getType().equals("review")) {
					holder3.url_image.setImageDrawable(mActivity
							.getResources().getDrawable(R.drawable.riping));
				} else if (((NewDynamicData) getDaList().get(position))
						.getType() != null
						&& ((NewDynamicData) getDaList().get(position))
								.getType().equals("recipe")) {
					holder3.url_image.setImageDrawable(mActivity
							.getResources().getDrawable(R.drawable.shipu));
				} else if (((NewDynamicData) getDaList().get(position))
						.getType() != null
						&& ((NewDynamicData) getDaList().get(position))
								.getType().equals("message")) {
					holder3.url_image.setImageDrawable(mActivity
							.getResources().getDrawable(
									R.drawable.message_icon));
				} else if (((NewDynamicData) getDaList().get(position))
						.getType() != null
						&& ((NewDynamicData) getDaList().get(position))
								.getType().equals("sport")) {
					holder3.url_image.setImageDrawable(mActivity
							.getResources().getDrawable(R.drawable.sport_icon));
				} else if (((NewDynamicData) getDaList().get(position))
						.getType() != null
						&& ((NewDynamicData) getDaList().get(position))
								.getType().equals("news")) {
					holder3.url_image.setImageDrawable(mActivity
							.getResources().getDrawable(R.drawable.news_icon));
				} else {
					holder3.url_image.setImageDrawable(mActivity
							.getResources().getDrawable(R.drawable.dafil_icon));
				}
			}
			holder3.url_text.setText(((NewDynamicData) getDaList()
					.get(position)).getTitle());
			// Shown when the comment list exists and there is at least one comment or liker; a
			// null comment list skips this branch.
			if (((NewDynamicData) getDaList().get(position)).getComment() != null
					&& (((NewDynamicData) getDaList().get(position))
							.getComment().size() > 0 || ((NewDynamicData) getDaList()
							.get(position)).getLikeName().size() > 0)) {
				holder3.comment_praise_linear
						.setVisibility(android.view.View.VISIBLE);
				// 评论Listview
				if (((NewDynamicData) getDaList().get(position)).getComment()
						.size() > 0) {
					holder3.listview.setVisibility(android.view.View.VISIBLE);
					holder3.listview
							.setOverScrollMode(MyListView.OVER_SCROLL_NEVER);
					adapter = new CommentAdapter(
							mActivity,
							((NewDynamicData) getDaList().get(position))
									.getComment(), position, dynamicData
									.getId(), dynamicData.getPublisheratatus(),
							dynamicData.getType(), holder3.listview);
					holder3.listview.setAdapter(adapter);
				} else {
					holder3.listview.setVisibility(android.view.View.GONE);
				}
				if (((NewDynamicData) getDaList().get(position)).getLikeName() != null
						&& ((NewDynamicData) getDaList().get(position))
								.getLikeName().size() > 0) {
					holder3.praiselinear.setVisibility(View.VISIBLE);
					String name = "";
					for (int j = 0; j < ((NewDynamicData) getDaList().get(
							position)).getLikeName().size(); j++) {
						if (j == (((NewDynamicData) getDaList().get(position))
								.getLikeName().size() - 1)) {
							name += "<font color=#037AFF>"
									+ (((NewDynamicData) getDaList().get(
											position)).getLikeName().get(j))
									+ "</font>";
						} else {
							name += "<font color=#037AFF>"
									+ (((NewDynamicData) getDaList().get(
											position)).getLikeName().get(j))
									+ "</font><font color=#000000>，</font>";
						}
					}
					holder3.praiseText.setText(Html.fromHtml(name));
				} else {
					holder3.praiselinear.setVisibility(android.view.View.GONE);
				}
			} else {
				// Hidden only when both lists are non-null and empty. A null list leaves the
				// block's visibility as the previous bind set it.
				if (((NewDynamicData) getDaList().get(position)).getComment() != null
						&& ((NewDynamicData) getDaList().get(position))
								.getComment().size() == 0
						&& ((NewDynamicData) getDaList().get(position))
								.getLikeName() != null
						&& ((NewDynamicData) getDaList().get(position))
								.getLikeName().size() == 0) {
					holder3.comment_praise_linear
							.setVisibility(android.view.View.GONE);
				}

			}

			// 点击跳转WEBview
			final String webtitle = titletype;
			// Tapping the card updates the shared shareTitle and shareContent fields and opens
			// WebActivity with the page URL and the share details it needs.
			holder3.UrlLinear.setOnClickListener(new OnClickListener() {

				public void onClick(View arg0) {
					// Fallback text when the post has no content; showShareDialog uses the same
					// fallback.
					if (dynamicData.getContent() != null && dynamicData.getContent().length() > 0) {
						shareContent = dynamicData.getContent();
					} else {
						shareContent = "童趣园-家长看得见的幸福";
					}
					// The server's share title wins; without one, the type label is used.
					if (dynamicData.getSharetitle() == null
							|| dynamicData.getSharetitle().equals("")) {
						shareTitle = webtitle;
					} else {
						shareTitle = dynamicData.getSharetitle();
					}
					Intent intent = new Intent(mActivity, WebActivity.class);
					// getType must be non-null here, because equals is called on it.
					String type = dynamicData.getType();
					// 食谱，签到，日评,课表不显示图片
					if (type.equals("recipe") || type.equals("sign")
							|| type.equals("review") || type.equals("course")) {
						intent.putExtra("isshowpic", false);
					} else {
						intent.putExtra("isshowpic", true);
					}
					intent.putExtra("weburl",
							getDaList().get(position).getUrl());
					intent.putExtra("webtitle", webtitle);
					intent.putExtra("sharetitle", shareTitle);
					intent.putExtra("sharecontent", shareContent);
					intent.putExtra("shareURL", dynamicData.getShareUrl());
					intent.putExtra("sharetype", dynamicData.getType());
					intent.putExtra("share_id", dynamicData.getId() + "");
					// The share image URL is passed only when the post has images; otherwise
					// WebActivity receives none.
					if (dynamicData.getImg().size() > 0) {
						intent.putExtra(
								"shareimageurl",
								StringUtils.make(dynamicData.getImg().get(0),
										"!t150")
										+ "");
					}
					mActivity.startActivity(intent);
				}
			});
			// Same routing as the other types. Every share path passes type 3 and puts the type
			// label into the share title, as user name + "分享了一条" + label.
			holder3.like.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dynamicData.getCommentable().equals("0")
							|| dynamicData.getCommentable() == null
							|| dynamicData.getCommentable().length() == 0) {
						if (dynamicData.getShareUrl().toString().length() == 0) {
							showComment3(v, dynamicData, position, adapter);
						} else {
							showComment2(
									v,
									dynamicData,
									position,
									adapter,
									3,
									JPrefreUtil.getInstance(mActivity)
											.getUserName() + "分享了一条" + webtitle);
						}
					} else {
						if (dynamicData.getShareUrl().toString().length() == 0) {
							showComment2(
									v,
									dynamicData,
									position,
									adapter,
									3,
									JPrefreUtil.getInstance(mActivity)
											.getUserName() + "分享了一条" + webtitle);
						} else {
							showComment(
									v,
									dynamicData,
									position,
									adapter,
									3,
									JPrefreUtil.getInstance(mActivity)
											.getUserName() + "分享了一条" + webtitle);
						}
					}
				}
			});
			break;
		case 3:
			// Banner rows have no header or comments, only the image and a tappable overlay.
			final String Bigimageurl = ((NewDynamicData) getDaList().get(
					position)).getImageUrl();
			// imageW and imageH must be integer strings, or Long.parseLong throws
			// NumberFormatException. They are stored as floats so the ratio keeps its fraction.
			float BigimageW = Long
					.parseLong(((NewDynamicData) getDaList().get(position))
							.getImageW());
			float BigimageH = Long
					.parseLong(((NewDynamicData) getDaList().get(position))
							.getImageH());
			// 根据bigImageW和bigImageH的比例来控制图片的大小
			int bigImageHeight = (int) (width * (BigimageH / BigimageW));
			// The banner keeps the image's aspect ratio across the full width: width 1080 with a
			// 750 × 300 image gives 1080 × 0.4 = 432 pixels high.
			LinearLayout.LayoutParams ImageLayout = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					bigImageHeight);
			holder4.dynamic_item_bigView.setLayoutParams(ImageLayout);

			holder4.dynamic_item_bigimg.setAdjustViewBounds(true);
			// Tall banners get an overlay capped at dip2px(100) and pinned to the bottom; shorter
			// ones get an overlay covering the whole banner. With dip2px(100) = 300, a 432-pixel
			// banner gets a 300-pixel overlay at its bottom, while a 270-pixel banner gets one
			// covering all 270 pixels.
			if (width * (BigimageH / BigimageW) > DemiTools.dip2px(mActivity,
					100)) {
				int bigBtnHeight = DemiTools.dip2px(mActivity, 100);
				RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT, bigBtnHeight);
				relativeLayout
						.addRule(android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM);
				holder4.dynamic_item_bigBtn.setLayoutParams(relativeLayout);
			} else {
				int bigBtnHeight = (int) (width * (BigimageH / BigimageW));
				RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT, bigBtnHeight);
				holder4.dynamic_item_bigBtn.setLayoutParams(relativeLayout);
			}
			// The banner image loads with the loader's default display options, not the options
			// field.
			imageLoader.displayImage(StringUtils.make(Bigimageurl, ""),
					holder4.dynamic_item_bigimg);

			// Opens WebActivity titled "详情" ("Details"). The banner URL doubles as the share URL,
			// and no share title or content is passed.
			holder4.dynamic_item_bigBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mActivity, WebActivity.class);
					intent.putExtra("weburl",
							getDaList().get(position).getUrl());
					intent.putExtra("webtitle", "详情");
					intent.putExtra("shareURL", getDaList().get(position).getUrl());
					intent.putExtra("share_id", getDaList().get(position).getId() + "");
					intent.putExtra("sharetype", getDaList().get(position).getType());
					mActivity.startActivity(intent);
				}
			});
			break;
		}
		return convertView;
	}

	/**
	 * Builds a three-item popup: index 0 comment, 1 like or cancel, 2 share. The type argument
	 * chooses the share image: 1 for posts with images, 2 for video, anything else for card posts.
	 * webtitle becomes the share title when the post has none.
	 */
	private void showComment(View v, final NewDynamicData dynamicData,
			final int position, final CommentAdapter adapter, final int type,
			final String webtitle) {
		final String like_type;
		// is_comment 1 means the current user has already liked the post. The middle action then
		// becomes cancel and sends like_type "abolish"; otherwise it sends "like".
		if (dynamicData.getIs_comment() == 1) {
			favoriteStr = "取消";
			like_type = "abolish";
		} else {
			favoriteStr = "点赞";
			like_type = "like";
		}
		// Items are added in this order, and that order fixes the index reported to the click
		// listener.
		titlePopup.addAction(new ActionItem(mActivity, "评论",
				R.drawable.comenticon));
		titlePopup.addAction(new ActionItem(mActivity, favoriteStr,
				R.drawable.favoriteicon));
		titlePopup.addAction(new ActionItem(mActivity, "分享",
				R.drawable.shareicon));
		titlePopup.setAnimationStyle(R.style.cricleBottomAnimation);
		titlePopup.show(v, favoriteStr);
		// The listener is replaced on each show so it captures this post and position; position2
		// is the tapped item's index.
		titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {

			@Override
			public void onItemClick(ActionItem item, int position2) {
				// Index 0 opens the comment dialog, index 1 sends the like or cancel, and index 2
				// picks a share image and opens the share dialog.
				if (position2 == 0) {
					showEditText(dynamicData, "0", position, adapter);
				} else if (position2 == 1) {
					sendlike(dynamicData, position, adapter, like_type);
				} else if (position2 == 2) {
					// For type 1, downloadIIMG fetches and saves the first image asynchronously
					// while the dialog opens at once. shareImg therefore keeps its old value until
					// the download completes. Posts without images use the bundled logo path.
					if (type == 1) {
						if (dynamicData.getImg().size() > 0) {
							String image_url = StringUtils.make(
									dynamicData.getImg().get(0),
									"!t150");
							downloadIIMG(image_url);
							showShareDialog(dynamicData, type, webtitle);
						} else {
							shareImg = "/sdcard/childcloud/pics//logo.png";
							showShareDialog(dynamicData, type, webtitle);
						}
					} else if (type == 2) {
						// For type 2, the video thumbnail is built through makeVImg; a null
						// thumbnail falls back to the logo.
						if (dynamicData.getVideo_img() != null) {
							String image_url = StringUtils.makeVImg(dynamicData
									.getVideo_img());
							downloadIIMG(image_url);
							showShareDialog(dynamicData, type, webtitle);
						} else {
							shareImg = "/sdcard/childcloud/pics//logo.png";
							showShareDialog(dynamicData, type, webtitle);
						}
					} else {
						// For other types, the first image is used if there is one. Otherwise the
						// type's bundled icon is converted to a bitmap and saved as a PNG in the
						// pictures folder so ShareSDK gets a file path; unknown types use the
						// logo. An IOException while saving is printed and the dialog still opens.
						try {
							if (dynamicData.getImg().size() > 0) {
								String image_url = StringUtils.make(
										dynamicData.getImg().get(0),
										"!t150");
								downloadIIMG(image_url);
								showShareDialog(dynamicData, type, webtitle);
							} else if (dynamicData.getType().equals("course")) {
								Bitmap bitmapdraw = ImageUtil
										.drawableToBitmap(mActivity
												.getResources().getDrawable(
														R.drawable.kebiao));
								ImageUtil.saveBitmapImage("/sdcard/childcloud/pics//kebiao.png",
										bitmapdraw);
								shareImg = "/sdcard/childcloud/pics//kebiao.png";
							} else if (dynamicData.getType().equals("sign")) {
								Bitmap bitmapdraw = ImageUtil
										.drawableToBitmap(mActivity
												.getResources().getDrawable(
														R.drawable.qiandao));
								ImageUtil.saveBitmapImage("/sdcard/childcloud/pics//qiandao.png",
										bitmapdraw);
								shareImg = "/sdcard/childcloud/pics//qiandao.png";
							} else if (dynamicData.getType().equals("review")) {
								Bitmap bitmapdraw = ImageUtil
										.drawableToBitmap(mActivity
												.getResources().getDrawable(
														R.drawable.riping));
								ImageUtil.saveBitmapImage("/sdcard/childcloud/pics//riping.png",
										bitmapdraw);
								shareImg = "/sdcard/childcloud/pics//riping.png";
							} else if (dynamicData.getType().equals("recipe")) {
								Bitmap bitmapdraw = ImageUtil
										.drawableToBitmap(mActivity
												.getResources().getDrawable(
														R.drawable.shipu));
								ImageUtil.saveBitmapImage("/sdcard/childcloud/pics//shipu.png",
										bitmapdraw);
								shareImg = "/sdcard/childcloud/pics//shipu.png";
							} else if (dynamicData.getType().equals("message")) {
								Bitmap bitmapdraw = ImageUtil
										.drawableToBitmap(mActivity
												.getResources().getDrawable(
														R.drawable.message_icon));
								ImageUtil.saveBitmapImage(
										"/sdcard/childcloud/pics//message_icon.png", bitmapdraw);
								shareImg = "/sdcard/childcloud/pics//message_icon.png";
							} else if (dynamicData.getType().equals("sport")) {
								Bitmap bitmapdraw = ImageUtil
										.drawableToBitmap(mActivity
												.getResources().getDrawable(
														R.drawable.sport_icon));
								ImageUtil.saveBitmapImage(
										"/sdcard/childcloud/pics//sport_icon.png", bitmapdraw);
								shareImg = "/sdcard/childcloud/pics//sport_icon.png";
							} else if (dynamicData.getType().equals("news")) {
								Bitmap bitmapdraw = ImageUtil
										.drawableToBitmap(mActivity
												.getResources().getDrawable(
														R.drawable.news_icon));
								ImageUtil.saveBitmapImage("/sdcard/childcloud/pics//news_icon.png",
										bitmapdraw);
								shareImg = "/sdcard/childcloud/pics//news_icon.png";
							} else {
								shareImg = "/sdcard/childcloud/pics//logo.png";
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						showShareDialog(dynamicData, type, webtitle);
					}
				}
			}
		});
	}

	/**
	 * Builds a two-item popup: index 0 like or cancel, index 1 comment when the share URL is empty
	 * and share otherwise. Share image choice follows showComment, except that type 3 never uses
	 * the post's images and has bundled icons only for course, sign, review and recipe.
	 */
	private void showComment2(View v, final NewDynamicData dynamicData,
			final int position, final CommentAdapter adapter, final int type,
			final String webtitle) {
		final String like_type;
		if (dynamicData.getIs_comment() == 1) {
			favoriteStr = "取消";
			like_type = "abolish";
		} else {
			favoriteStr = "点赞";
			like_type = "like";
		}
		titlePopup2.addAction(new ActionItem(mActivity, favoriteStr,
				R.drawable.favoriteicon));
		String isshare = "";
		// isshare is the second item's label, passed to show together with favoriteStr.
		if (dynamicData.getShareUrl().toString().length() == 0) {
			titlePopup2.addAction(new ActionItem(mActivity, "评论",
					R.drawable.comenticon));
			isshare = "评论";
		} else {
			titlePopup2.addAction(new ActionItem(mActivity, "分享",
					R.drawable.shareicon));
			isshare = "分享";
		}
		titlePopup2.setAnimationStyle(R.style.cricleBottomAnimation);
		titlePopup2.show(v, favoriteStr, isshare);

		titlePopup2.setItemOnClickListener(new TitlePopup2.OnItemOnClickListener() {

			@Override
			public void onItemClick(ActionItem item, int position2) {
				if (position2 == 0) {
					sendlike(dynamicData, position, adapter, like_type);
				} else if (position2 == 1) {
					// Checks the share URL again at tap time to choose between the comment dialog
					// and sharing, matching the label chosen above.
					if (dynamicData.getShareUrl().toString().length() == 0) {
						showEditText(dynamicData, "0", position, adapter);
					} else {
						if (type == 1) {
							if (dynamicData.getImg().size() > 0) {
								String image_url = StringUtils.make(
										dynamicData.getImg().get(0),
										"!t150");
								downloadIIMG(image_url);
								showShareDialog(dynamicData, type, webtitle);
							} else {
								shareImg = "/sdcard/childcloud/pics//logo.png";
								showShareDialog(dynamicData, type, webtitle);
							}
						} else if (type == 2) {
							if (dynamicData.getVideo_img() != null) {
								String image_url = StringUtils
										.makeVImg(dynamicData.getVideo_img());
								downloadIIMG(image_url);
								showShareDialog(dynamicData, type, webtitle);
							} else {
								shareImg = "/sdcard/childcloud/pics//logo.png";
								showShareDialog(dynamicData, type, webtitle);
							}
						} else {
							// Card posts get a bundled icon for course, sign, review or recipe,
							// written to a PNG in the pictures folder; every other type shares the
							// logo path.
							try {
								if (dynamicData.getType().equals("course")) {
									Bitmap bitmapdraw = ImageUtil
											.drawableToBitmap(mActivity
													.getResources().getDrawable(
															R.drawable.kebiao));
									ImageUtil.saveBitmapImage("/sdcard/childcloud/pics//kebiao.png",
											bitmapdraw);
									shareImg = "/sdcard/childcloud/pics//kebiao.png";
								} else if (dynamicData.getType().equals("sign")) {
									Bitmap bitmapdraw = ImageUtil
											.drawableToBitmap(mActivity
													.getResources().getDrawable(
															R.drawable.qiandao));
									ImageUtil.saveBitmapImage("/sdcard/childcloud/pics//qiandao.png",
											bitmapdraw);
									shareImg = "/sdcard/childcloud/pics//qiandao.png";
								} else if (dynamicData.getType().equals("review")) {
									Bitmap bitmapdraw = ImageUtil
											.drawableToBitmap(mActivity
													.getResources().getDrawable(
															R.drawable.riping));
									ImageUtil.saveBitmapImage("/sdcard/childcloud/pics//riping.png",
											bitmapdraw);
									shareImg = "/sdcard/childcloud/pics//riping.png";
								} else if (dynamicData.getType().equals("recipe")) {
									Bitmap bitmapdraw = ImageUtil
											.drawableToBitmap(mActivity
													.getResources().getDrawable(
															R.drawable.shipu));
									ImageUtil.saveBitmapImage("/sdcard/childcloud/pics//shipu.png",
											bitmapdraw);
									shareImg = "/sdcard/childcloud/pics//shipu.png";
								} else {
									shareImg = "/sdcard/childcloud/pics//logo.png";
								}
							} catch (IOException e) {
								e.printStackTrace();
							}

							showShareDialog(dynamicData, type, webtitle);
						}
					}
				}
			}
		});
	}

	/**
	 * One-item popup for posts that can be neither commented on nor shared; index 0 likes or
	 * cancels the like.
	 */
	private void showComment3(View v, final NewDynamicData dynamicData,
			final int position, final CommentAdapter adapter) {
		final String like_type;
		if (dynamicData.getIs_comment() == 1) {
			favoriteStr = "取消";
			like_type = "abolish";
		} else {
			favoriteStr = "点赞";
			like_type = "like";
		}
		titlePopup3.addAction(new ActionItem(mActivity, favoriteStr,
				R.drawable.favoriteicon));
		titlePopup3.setAnimationStyle(R.style.cricleBottomAnimation);
		titlePopup3.show(v, favoriteStr);

		titlePopup3.setItemOnClickListener(new TitlePopup3.OnItemOnClickListener() {
			@Override
			public void onItemClick(ActionItem item, int position2) {
				if (position2 == 0) {
					sendlike(dynamicData, position, adapter, like_type);
				}
			}
		});
	}

	/**
	 * Posts a like or cancel to parentV4/dynamicLike with the common request parameters plus
	 * dt_id, dt_type and like_type. When ShowResult fires, the post is patched in memory
	 * (is_comment, likeName, likeids) and the list redrawn without fetching it again; showtoast
	 * does nothing.
	 */
	private void sendlike(final NewDynamicData dynamicData, final int position,
			final CommentAdapter adapter, final String like_type) {
		TreeMap<String, String> map1 = NetworkRequestParameters.getInstance(
				mActivity).getRequestParameters();
		map1.put("dt_id", dynamicData.getId() + "");
		map1.put("dt_type", dynamicData.getType());
		map1.put("like_type", like_type);
		// HttpUtil receives the endpoint path, the parameter map and both callbacks; the request
		// runs when execute is called below.
		HttpUtil http = new HttpUtil("parentV4/dynamicLike", map1, mActivity,
				new HttpInterface() {

					@Override
					public void showtoast(String st) {
					}

					@Override
					public void ShowResult(String st) {
						// 判断是取消还是点赞 改变状态
						if (like_type.equals("like")) {
							// For a like, the post is marked liked, the user's name is appended to
							// the likers and the user's id to the comma-separated likeids.
							dynamicData.setIs_comment(1);
							dynamicData.getLikeName().add(
									JPrefreUtil.getInstance(mActivity)
											.getUserName());
							String likeids = dynamicData.getLikeids();
							// A list longer than five characters is extended; a shorter one is
							// replaced by the user id. Example: "100231" becomes "100231,100999"
							// for user 100999, and "" becomes "100999".
							if (likeids.length() > 5) {
								likeids = likeids
										+ ","
										+ JPrefreUtil.getInstance(
												getmActivity()).getUserID();
							} else {
								likeids = JPrefreUtil.getInstance(
										getmActivity()).getUserID();
							}
							dynamicData.setLikeids(likeids);
							notifyDataSetChanged();
							MobclickAgent.onEvent(getmActivity(),
									"P3_Praise_Dynamic");
						} else {
							// For a cancel, the user id is looked up in likeids and the liker at
							// the same index is removed. likeName and likeids must therefore list
							// users in the same order.
							String likeids = dynamicData.getLikeids();
							String[] like_id_arr = likeids.split(",");
							if (like_id_arr == null
									|| like_id_arr.length == 0) {
							} else {
								for (int i = 0; i < like_id_arr.length; i++) {
									if (like_id_arr[i].equals(JPrefreUtil
											.getInstance(getmActivity())
											.getUserID())) {
										// A single id (no comma) clears both lists: the first name
										// is removed and likeids becomes empty. Otherwise the name
										// at index i is removed and ",<id>" is cut from the
										// string, e.g. "100231,100999" with user 100999 at index 1
										// becomes "100231".
										if (!likeids.contains(",")) {
											dynamicData.getLikeName().remove(0);
											dynamicData.setLikeids("");
											likeids = "";
										} else {
											dynamicData.getLikeName()
													.remove(i);
											likeids = likeids.replaceAll(
													","
															+ JPrefreUtil
																	.getInstance(
																			getmActivity())
																	.getUserID(),
													"");
											dynamicData.setLikeids(likeids);
										}
									}
								}
							}
							// The post is marked not liked whether or not the user's id was found
							// in likeids.
							dynamicData.setIs_comment(0);
							notifyDataSetChanged();
						}
					}
				});
		http.execute();
	}

	/**
	 * Fills the shared share fields from the post with fallbacks, shows the bottom dialog and
	 * binds its four platform buttons and its background. The fields are read when a button is
	 * tapped, so a shareImg set later by downloadIIMG still reaches the share.
	 */
	private void showShareDialog(final NewDynamicData dynamicData,
			final int type, final String titlename) {
		if (dynamicData.getSharetitle() == null
				|| dynamicData.getSharetitle().equals("")) {
			shareTitle = titlename;
		} else {
			shareTitle = dynamicData.getSharetitle();
		}
		if (dynamicData.getContent() != null && dynamicData.getContent().length() > 0) {
			shareContent = dynamicData.getContent();
		} else {
			shareContent = "童趣园-家长看得见的幸福";
		}
		// Share URLs of five characters or fewer count as missing and are replaced by the default
		// site address.
		if (dynamicData.getShareUrl().length() > 5) {
			shareURL = dynamicData.getShareUrl();
		} else {
			shareURL = "http://www.kidgarden.example/";
		}
		// The dialog is shown before its buttons are looked up. Its content view was set in the
		// constructor, and the same views are found again on every call.
		baseDialog.show();
		ShareView = (RelativeLayout) baseDialog.findViewById(R.id.shareLinear);
		ShareWechat = (LinearLayout) baseDialog
				.findViewById(R.id.share_wechatBtn);
		ShareWechatF = (LinearLayout) baseDialog
				.findViewById(R.id.share_wechatfBtn);
		ShareSinal = (LinearLayout) baseDialog.findViewById(R.id.share_sinalBtn);
		ShareQQ = (LinearLayout) baseDialog.findViewById(R.id.share_qqBtn);
		// New params for each dialog. The listeners below are bound again so they report this
		// post's type and id.
		shareParams = new Platform.ShareParams();
		ShareWechat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// WeChat friends and Moments share a web page made of title, text, link and local
				// image path.
				shareParams.setShareType(Platform.SHARE_WEBPAGE);
				shareParams.setTitle(shareTitle);
				shareParams.setText(shareContent);
				shareParams.setUrl(shareURL);
				shareParams.setImagePath(shareImg);
				Platform Pltwechat = ShareSDK.getPlatform(Wechat.NAME);
				Pltwechat
						.setPlatformActionListener(new PlatformActionListener() {
							@Override
							public void onError(Platform arg0, int arg1,
									Throwable arg2) {
								LogUtils.e("PltwechatonError", "");
							}

							@Override
							public void onComplete(Platform arg0, int arg1,
									HashMap<String, Object> arg2) {
								// On completion the dialog closes, ShareBackUtils.ShareBack
								// reports the share with the post's type and id, and an analytics
								// event is logged. Errors and cancels leave the dialog open.
								baseDialog.dismiss();
								ShareBackUtils.ShareBack(dynamicData.getType(),
										dynamicData.getId() + "", mActivity);
								MobclickAgent.onEvent(getmActivity(),
										"P3_Share_Dynamic");
							}

							@Override
							public void onCancel(Platform arg0, int arg1) {
							}
						});
				Pltwechat.share(shareParams);
			}
		});
		ShareWechatF.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareParams.setShareType(Platform.SHARE_WEBPAGE);
				shareParams.setTitle(shareTitle);
				shareParams.setText(shareContent);
				shareParams.setUrl(shareURL);
				shareParams.setImagePath(shareImg);
				Platform Pltwechatm = ShareSDK.getPlatform(WechatMoments.NAME);
				Pltwechatm
						.setPlatformActionListener(new PlatformActionListener() {
							@Override
							public void onError(Platform arg0, int arg1,
									Throwable arg2) {
							}

							@Override
							public void onComplete(Platform arg0, int arg1,
									HashMap<String, Object> arg2) {
								baseDialog.dismiss();
								ShareBackUtils.ShareBack(dynamicData.getType(),
										dynamicData.getId() + "", mActivity);
								MobclickAgent.onEvent(getmActivity(),
										"P3_Share_Dynamic");
							}

							@Override
							public void onCancel(Platform arg0, int arg1) {
							}
						});
				Pltwechatm.share(shareParams);
			}
		});
		ShareSinal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareParams.setTitle(shareTitle);
				// Weibo text combines the content wrapped in # marks, a fixed mention, the URL and
				// the current time as yyyy-MM-dd HH:mm:ss; no share type is set on this path.
				SimpleDateFormat df = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String strdata = df.format(new Date());
				shareParams.setText("#" + shareContent + "# @童趣园 " + shareURL
						+ " " + strdata);
				shareParams.setUrl(shareURL);
				shareParams.setImagePath(shareImg);
				Platform Pltweibo = ShareSDK.getPlatform(SinaWeibo.NAME);
				Pltweibo.setPlatformActionListener(new PlatformActionListener() {
					@Override
					public void onError(Platform arg0, int arg1, Throwable arg2) {
					}

					@Override
					public void onComplete(Platform arg0, int arg1,
							HashMap<String, Object> arg2) {
						baseDialog.dismiss();
						ShareBackUtils.ShareBack(dynamicData.getType(),
								dynamicData.getId() + "", mActivity);
						MobclickAgent.onEvent(getmActivity(),
								"P3_Share_Dynamic");
					}

					@Override
					public void onCancel(Platform arg0, int arg1) {
					}
				});
				Pltweibo.share(shareParams);
			}
		});
		ShareQQ.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareParams.setTitle(shareTitle);
				shareParams.setText(shareContent);
				// QQ receives the link through setTitleUrl rather than setUrl.
				shareParams.setTitleUrl(shareURL);
				shareParams.setImagePath(shareImg);
				Platform Pltqq = ShareSDK.getPlatform(QQ.NAME);
				Pltqq.setPlatformActionListener(new PlatformActionListener() {

					@Override
					public void onError(Platform arg0, int arg1, Throwable arg2) {
					}

					@Override
					public void onComplete(Platform arg0, int arg1,
							HashMap<String, Object> arg2) {
						ShareBackUtils.ShareBack(dynamicData.getType(),
								dynamicData.getId() + "", mActivity);
						baseDialog.dismiss();
						MobclickAgent.onEvent(getmActivity(),
								"P3_Share_Dynamic");
					}

					@Override
					public void onCancel(Platform arg0, int arg1) {
					}
				});
				Pltqq.share(shareParams);
			}
		});
		// Tapping the dialog's background layout closes it without sharing.
		ShareView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				baseDialog.dismiss();
			}
		});
	}

	/**
	 * Opens CommentDialog for a new comment. Submitting posts to parentV4/dynamicComment with the
	 * text, comment_type, identity "parent", dt_type and empty student_id and ident_id. When the
	 * result arrives, a CommentArrBean for the new comment is appended locally and the list
	 * redrawn.
	 */
	private void showEditText(final NewDynamicData dynamicData,
			final String student_id, final int position,
			final CommentAdapter adapter) {
		comment_type = "comment";
		final CommentDialog dialog = new CommentDialog(mActivity, "");
		dialog.showDialog();
		dialog.setonClick(new CommentDialog.Myclick() {

			@Override
			public void fristclick(final String s) {
				// The common request parameters come first, and the keys below are added to that
				// same map.
				TreeMap<String, String> map1 = NetworkRequestParameters
						.getInstance(mActivity).getRequestParameters();
				map1.put("student_id", "");
				map1.put("dt_id", dynamicData.getId() + "");
				map1.put("content", s);
				map1.put("comment_type", comment_type);
				map1.put("identity", "parent");
				map1.put("dt_type", dynamicData.getType());
				map1.put("ident_id", "");
				HttpUtil http = new HttpUtil("parentV4/dynamicComment", map1,
						mActivity, new HttpInterface() {
							@Override
							public void showtoast(String st) {
								// Both callbacks hide the soft keyboard through the decor view's
								// window token. peekDecorView can return null before the window is
								// set up, hence the check.
								View view = mActivity.getWindow()
										.peekDecorView();
								if (view != null) {
									InputMethodManager inputmanger = (InputMethodManager) mActivity
											.getSystemService(mActivity.INPUT_METHOD_SERVICE);
									inputmanger.hideSoftInputFromWindow(
											view.getWindowToken(), 0);
								}
							}

							@Override
							public void ShowResult(String st) {
								View view = mActivity.getWindow()
										.peekDecorView();
								if (view != null) {
									InputMethodManager inputmanger = (InputMethodManager) mActivity
											.getSystemService(mActivity.INPUT_METHOD_SERVICE);
									inputmanger.hideSoftInputFromWindow(
											view.getWindowToken(), 0);
								}
								LogUtils.e("直接评论==========", st);
								try {
									MobclickAgent.onEvent(getmActivity(),
											"P3_Comment_Dynamic");
									// The server's data.commid becomes the new comment's id. If
									// the response is not JSON or lacks data, the exception is
									// caught and printed and nothing is appended.
									JSONObject jo = new JSONObject(st);
									JSONObject optJSONArray = jo
											.optJSONObject("data");
									CommentArrBean arrBean = new CommentArrBean();
									arrBean.setContent(s);
									// The bean is built from the typed text and the current user's
									// stored id and name; the id fills both statusid and
									// comment_id.
									arrBean.setPid("0");
									arrBean.setStatusid(JPrefreUtil
											.getInstance(mActivity).getUserID());
									arrBean.setComment_name(JPrefreUtil
											.getInstance(mActivity)
											.getUserName());
									arrBean.setId(optJSONArray
											.optString("commid"));
									arrBean.setComment_id(JPrefreUtil
											.getInstance(mActivity).getUserID());
									// Adds the bean to the post's own comment list.
									// notifyDataSetChanged makes getView build a new
									// CommentAdapter that includes it.
									dynamicData.getComment().add(arrBean);
									notifyDataSetChanged();
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						});
				http.execute();
				// The dialog closes as soon as execute returns, not when the response arrives.
				dialog.dismissDia();
			}
		});
	}

	/*
	 * 播放语音
	 */
	private void PlayVoice(final ImageView playicon,
			final TextView voicetime, final String voiceurl, final String id) {
		// The icon's background becomes the audioplay animation, and that drawable is stored in
		// the field that start and stop use.
		playicon.setBackgroundResource(R.anim.audioplay);
		// 获得AnimationDrawable对象
		animationDrawable = (AnimationDrawable) playicon.getBackground();
		// Every tap downloads the clip to the record folder under the URL's last path segment, and
		// playback is decided only in onSuccess.
		HttpUtils_2 http = new HttpUtils_2();
		http.download(StringUtils.make(voiceurl), "/sdcard/childcloud/record/"
				+ getUrlSuffixStr(voiceurl),
				new RequestCallBack<File>() {
					// 成功
					@Override
					public void onSuccess(ResponseInfo<File> arg0) {
						// The shared player decides what happens. If anything is playing, this tap
						// stops it and restores this row's time label, whichever row started it;
						// otherwise this clip starts.
						if (mediaPlayer.isPlaying()) {
							voicetime.setVisibility(View.VISIBLE);
							playicon.setVisibility(View.GONE);
							mediaPlayer.stop();
							stop();
						} else {
							try {
								voicetime.setVisibility(View.GONE);
								playicon.setVisibility(View.VISIBLE);
								// Starts the icon animation looping (one-shot false) before
								// playback begins.
								start(false);
								// reset returns the player to idle, so setDataSource is accepted
								// whether the player last played, stopped or completed.
								mediaPlayer.reset();
								mediaPlayer.setDataSource("/sdcard/childcloud/record/"
										+ getUrlSuffixStr(voiceurl));
								// Prepares the local file synchronously. An exception in any of
								// these steps is caught and printed.
								mediaPlayer.prepare();
								mediaPlayer.start();
								// When the clip ends, the row shows its length again and the
								// animation stops.
								mediaPlayer
										.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
											@Override
											public void onCompletion(
													MediaPlayer mediaPlayer) {
												voicetime
														.setVisibility(View.VISIBLE);
												playicon.setVisibility(View.GONE);
												stop();

											}
										});
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(HttpException failMsg, String value) {
						// Shows the failure message that the download callback supplies.
						Toast.makeText(mActivity, value, Toast.LENGTH_SHORT)
								.show();
					}
				});

	}

	/**
	 * Restarts the stored animation from its first frame: stops it if running, sets whether it
	 * plays once, then starts it. It does nothing until PlayVoice has stored a drawable.
	 */
	private void start(boolean isone) {
		if (animationDrawable != null) {
			if (animationDrawable.isRunning()) {
				animationDrawable.stop();
			}
			animationDrawable.setOneShot(isone);
			animationDrawable.start();
		}
	}

	/**
	 * Stops the stored animation if it is running; does nothing while no drawable is stored.
	 */
	private void stop() {
		if (animationDrawable != null) {
			if (animationDrawable.isRunning()) {
				animationDrawable.stop();
			}
		}
	}

	/**
	 * 取URL最后一段作为文件名
	 */
	public static String getUrlSuffixStr(String url) {
		// Returns the text after the last "/": "a/b/c.mp3" gives "c.mp3". split drops trailing
		// empty strings, so "a/b/" gives "b", and a string without "/" comes back whole.
		String[] strs = url.split("/");
		return strs[strs.length - 1];
	}

	/**
	 * Returns true only when the path exists, directories included; any exception during the check
	 * counts as missing.
	 */
	public boolean fileIsExists(String strFile) {
		try {
			File f = new File(strFile);
			if (!f.exists()) {
				return false;
			}

		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Type of the onclick field; both methods receive an icon, a PasteEditText and a voice button.
	 */
	public interface MyonClick {
		void onclick(ImageView iconbiao, PasteEditText editText,
				ImageView send_voiceBtn);

		void onclick1(ImageView iconbiao, PasteEditText editText,
				ImageView send_voiceBtn);
	}

	/**
	 * Views of the type-0 layout. One holder covers both the single-image and grid variants plus
	 * the voice bar, and visibility is switched per post.
	 */
	class ViewHolder1 {
		RoundImageView headview;
		TextView title;
		TextView desc;
		TextView from;
		TextView time;
		LinearLayout comment_praise_linear;
		ImageView like;
		LinearLayout praiselinear;
		TextView praiseText;
		MyListView listview;
		TextView item_desc;
		ImageView image;// 图片
		MyGridView gridView;
		// 语音部分
		RelativeLayout VoiceView;
		TextView Voicetime;
		ImageView Voiceplayicon;
	}

	/**
	 * Views of the video layout: thumbnail, play overlay, download pie, and the same header and
	 * comment parts as the other types.
	 */
	class ViewHolder2 {
		RoundImageView headview;
		TextView title;
		TextView desc;
		// 视频
		RelativeLayout PlayVideoBtn;
		PieProgress pie_progress1;
		ImageView video;
		ImageView image_playing;
		TextView from;
		TextView time;
		ImageView like;
		TextView item_desc;
		LinearLayout comment_praise_linear;
		LinearLayout praiselinear;
		TextView praiseText;
		MyListView listview;
	}

	/**
	 * Views of the card layout; UrlLinear is the tappable area that opens the web page.
	 */
	class ViewHolder3 {
		RoundImageView headview;
		TextView title;
		TextView desc;
		// 支持URL链接形式的布局

		LinearLayout UrlLinear;
		ImageView url_image;
		TextView url_text;
		TextView from;
		TextView time;
		ImageView like;
		TextView item_desc;
		LinearLayout comment_praise_linear;
		LinearLayout praiselinear;
		TextView praiseText;
		MyListView listview;
	}

	/**
	 * Views of the banner layout; dynamic_item_bigBtn is the overlay that getView sizes and makes
	 * clickable.
	 */
	class ViewHolder4 {
		// 大图形式的布局
		ImageView dynamic_item_bigimg;
		View dynamic_item_bigBtn;
		RelativeLayout dynamic_item_bigView;
	}

	private void JumpAlbum() {

	}

	/**
	 * Builds the image loader configuration and the display options used by card rows.
	 */
	private void initIMG() {
		// Sets three lower-priority threads and a 2 MB weak-reference memory cache that keeps one
		// size per image. The disc cache holds 50 MB and 100 files named by the URL's MD5. Loading
		// is last-in-first-out, so the newest requests load first, with 5 s connect and 30 s read
		// timeouts.
		this.configuration = new ImageLoaderConfiguration.Builder(mActivity)
				.threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCacheSize(2 * 1024 * 1024).discCacheSize(50 * 1024 * 1024)
				.memoryCache(new WeakMemoryCache())
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(100)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(mActivity, 5 * 1000, 30 * 1000))
				.writeDebugLogs().build();
		// dafil_icon shows while loading, for empty URIs and on failure. RGB_565 uses half the
		// memory of ARGB_8888, and resetViewBeforeLoading clears a recycled row's old image. The
		// second displayer call replaces the first, so images appear with a zero-length fade.
		this.options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.dafil_icon)
				.showImageForEmptyUri(R.drawable.dafil_icon)
				.showImageOnFail(R.drawable.dafil_icon).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true)
				.displayer(new RoundedBitmapDisplayer(0)).displayer(new FadeInBitmapDisplayer(0))
				.build();
		// ImageLoader is a process-wide singleton. The library ignores init when it is already
		// initialized, so the first configuration applied stays in effect.
		this.imageLoader = ImageLoader.getInstance();
		this.imageLoader.init(configuration);
	}
	public String getStringb(String s){  
        List<String> results = new ArrayList<String>();
        // A name is the run of letters, digits or underscores after @. Java's \w covers only ASCII
        // by default, so a name in another script yields an empty match.
        Pattern  p = Pattern.compile("@([\\w]*)");  
        Matcher m = p.matcher(s);
        // hitEnd is checked first, so the loop stops once a search has reached the end of the
        // input.
        while(!m.hitEnd()&&m.find()){
        	results.add(m.group(1));  
        }
        for(int i=0;i<results.size();i++){  
            System.out.println(results.get(i));  
            // replaceAll replaces every occurrence of that @name in one pass. Names contain only
            // word characters, so they carry no regex meaning.
            s=s.replaceAll("@"+results.get(i),"<font color=#037AFF>@"+results.get(i)+"</font>");  
        }
        return s; 
    } 
	/**
	 * Fetches an image through the shared loader. On completion it saves the image with
	 * ImageUtil.saveMyBitmap and points shareImg at the saved file in the pictures folder;
	 * failures and cancellations leave shareImg unchanged.
	 */
	private void downloadIIMG(final String image_url) {
		imageLoader.loadImage(image_url, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				ImageUtil.saveMyBitmap(image_url, loadedImage);
				shareImg = "/sdcard/childcloud/pics//" + ImageUtil.getUrlSuffixStr(image_url);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});
	}
}
