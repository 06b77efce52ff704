/*
 * Turns a DiscoveryBean's grouped sections into one flat list of rows and draws each row in a list
 * view as either a product card or an activity card. The constructor stores the bean, flattens it
 * in initData and sets up the image loader in initIMG, so getView can read rows by position
 * straight away. getView picks a layout branch by each row's type. It fills in images, prices and,
 * for activities, a coloured countdown built from start and end timestamps. It then wires clicks
 * to a product screen or a web screen. reSetData rebuilds the flat list from new data, and a
 * Handler for message 101 rewrites the countdown on the holder that was bound most recently.
 */
package cc.ixvaVia.childCloud.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.adapter.base.MyBaseAdapter;
import cc.ixvaVia.childCloud.bean.discovery.DataArrBean;
import cc.ixvaVia.childCloud.bean.discovery.DiscoverArrayBean;
import cc.ixvaVia.childCloud.bean.discovery.DiscoveryBean;
import cc.ixvaVia.childCloud.help.DeviceHelper;
import cc.ixvaVia.childCloud.ui.WebActivity;
import cc.ixvaVia.childCloud.ui.WelfareinfoActivity;
import cc.ixvaVia.childCloud.util.DemiTools;
import cc.ixvaVia.childCloud.util.StringUtils;
import cc.ixvaVia.childCloud.util.TimeUtils;
import cc.ixvaVia.childCloud.view.RoundImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * getCount and getView both index dataarrs rather than the bean, so dataarrs must be rebuilt
 * whenever the bean changes.
 */
public class DiscoveryAdapter extends MyBaseAdapter<DiscoveryBean> {

	private Context context;
	/**
	 * Points at the holder of the row bound most recently; each getView call overwrites it, and
	 * the handler writes into whichever row it refers to at that moment.
	 */
	private Holder holder;
	private DiscoveryAdapter adapter;
	/**
	 * Current time in whole seconds (System.currentTimeMillis() / 1000), refreshed in getView and
	 * in the handler and compared directly with each item's start and end values.
	 */
	long recLen;
	// 发现产品
	private static final String PRODUCT = "Product";
	// 发现活动
	private static final String ACTIVITY = "Activity";
	// activity
	Activity activity;
	// 金额格式
	private DecimalFormat decimalFormat = new DecimalFormat(".0");
	// 默认头像
	int[] imageViews = new int[] { R.drawable.tx1, R.drawable.tx2, R.drawable.tx3, R.drawable.tx4, R.drawable.tx5, R.drawable.tx6,
			R.drawable.tx7 };

	ForegroundColorSpan redSpan;

	SpannableStringBuilder builder;
	
	ViewGroup.LayoutParams iv_huodong_LayoutParams;

	Timer timer;
	private DataArrBean dataarr;
	/**
	 * Holds the same item objects as the bean's sections, so the type and title fields that
	 * initData sets are also visible through the bean.
	 */
	private List<DataArrBean> dataarrs = new ArrayList<DataArrBean>();

	/**
	 * data must be assigned before initData reads it, and initIMG must run before any getView,
	 * because getView uses imageLoader and options.
	 */
	public DiscoveryAdapter(Context context, DiscoveryBean discovery,
			Activity activity,DiscoveryAdapter adapter) {
		this.context = context;
		this.activity = activity;
		this.data = discovery;
		this.adapter = adapter;
		redSpan = new ForegroundColorSpan(Color.RED);
		initData();
		initIMG();
	}

	/**
	 * Appends to dataarrs without clearing it first, so callers that rebuild must clear the list
	 * beforehand. Example: sections A (2 items) and B (1 item) give 3 rows, and rows 0 and 2 show
	 * the titles A and B. Null bean, null or empty sections and null or empty dataArr lists add
	 * nothing.
	 */
	private void initData() {

		if (data != null) {
			if (((DiscoveryBean) data).discoverArray != null
					&& ((DiscoveryBean) data).discoverArray.size() > 0) {
				for (DiscoverArrayBean discoverarray : ((DiscoveryBean) data).discoverArray) {
					if (discoverarray.dataArr != null
							&& discoverarray.dataArr.size() > 0) {
						for (int i = 0; i < discoverarray.dataArr.size(); i++) {
							dataarr = new DataArrBean();
							if (i == 0) {
								dataarr = discoverarray.dataArr.get(i);
								// Each item takes its section's type so that getView can choose
								// the card layout per row, and only index 0 is flagged to show the
								// section title above it.
								dataarr.type = discoverarray.type;
								dataarr.topTitle = discoverarray.title;
								dataarr.isShowTopTitle = true;
							} else {
								dataarr = discoverarray.dataArr.get(i);
								dataarr.type = discoverarray.type;
								dataarr.isShowTopTitle = false;
							}
							dataarrs.add(dataarr);
						}
					}
				}
			}
		}
	}

	/**
	 * Returns null for every position, as getItemId returns 0; rows are read from dataarrs by
	 * position inside getView instead.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getCount() {
		return dataarrs.size();
	}
	ImageLoaderConfiguration configuration;
	private DisplayImageOptions options;
	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.e("aaaaaaaaa","position=>>>"+position);
		Log.e("aaaaaaaaa",dataarrs.get(position).toString());
		// A new view is inflated only when there is nothing to recycle; the child lookups are
		// cached in a Holder stored as the view's tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.fragment_discovery_item, null);
			holder = new Holder();
			holder.discovery_item_fuli = (LinearLayout) convertView.findViewById(R.id.discovery_item_fuli);
			holder.discoverlayout = (LinearLayout) convertView.findViewById(R.id.discoverlayout);
			holder.discovery_item_huodong = (LinearLayout) convertView.findViewById(R.id.discovery_item_huodong);
			holder.iv_fuli_left = (ImageView) convertView.findViewById(R.id.iv_fuli_left);
			holder.iv_huodong_title = (RoundImageView) convertView.findViewById(R.id.iv_huodong_title);
			holder.iv_huodong = (ImageView) convertView.findViewById(R.id.iv_huodong);
			holder.tv_faxian_fuli_top_title = (TextView) convertView.findViewById(R.id.tv_faxian_fuli_top_title);
			holder.tv_fuli_title = (TextView) convertView.findViewById(R.id.tv_fuli_title);
			holder.tv_fuli_real_price = (TextView) convertView.findViewById(R.id.tv_fuli_real_price);
			holder.tv_fuli_count = (TextView) convertView.findViewById(R.id.tv_fuli_count);
			holder.tv_fuli_discard_price = (TextView) convertView.findViewById(R.id.tv_fuli_discard_price);
			holder.tv_faxian_huodong_top_title = (TextView) convertView.findViewById(R.id.tv_faxian_huodong_top_title);
			holder.tv_huodong_title = (TextView) convertView.findViewById(R.id.tv_huodong_title);
			holder.tv_huodong_time = (TextView) convertView.findViewById(R.id.tv_huodong_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The type check ignores case; a row whose type is neither Product nor Activity falls
		// through both branches and returns the view with whatever state it was recycled with.
		dataarr = dataarrs.get(position);
		if(dataarr.type.equalsIgnoreCase("Product")){
			holder.discovery_item_fuli.setVisibility(View.VISIBLE);
			holder.discovery_item_huodong.setVisibility(View.GONE);
			// The title is hidden first because recycled views may still show a previous row's
			// title; only the first row of a section shows it again.
			holder.tv_faxian_fuli_top_title.setVisibility(View.GONE);
			// 是否显示顶部标题
			if (dataarr.isShowTopTitle) {
				holder.tv_faxian_fuli_top_title.setVisibility(View.VISIBLE);
				holder.tv_faxian_fuli_top_title.setText(dataarr.topTitle);
			}
			//设置左边产品图片
			imageLoader.displayImage(
					StringUtils.make(dataarr.image, "!t150"),
					holder.iv_fuli_left, options);
			// 设置右边自身表示
			holder.tv_fuli_title.setText(dataarr.title);

			// 原价加删除线
			holder.tv_fuli_discard_price.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			// The strike-through paint flag set just above applies to this original-price text.
			// Example: origin_price 99 and discount 8.5 give "￥ 99(8.5折)".
			holder.tv_fuli_discard_price.setText("￥ " + dataarr.origin_price + "("
					+ dataarr.discount + "折)");
			holder.tv_fuli_real_price.setText("￥ " + dataarr.price);
			// 发现产品剩余数量
			String s = String.format(context
					.getString(R.string.new_ui_msg3), dataarr.quantity);
			builder = new SpannableStringBuilder(s);

			// Html.fromHtml colours the stock line gray–red–gray; quantity 3 renders a red "3"
			// between gray "剩余" and "件".
			holder.tv_fuli_count
					.setText(Html
									.fromHtml("<font color=#5c5c5c>剩余</font><font color=#ff0000>"
											+ dataarr.quantity
											+ "</font><font color=#5c5c5c>件</font>"));

			// The id is copied into a final String so the click listener keeps this row's value.
			// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
			final String s1 = String.valueOf(dataarr.getId());
			final String listid = new StringBuilder(s1).toString();
			holder.discovery_item_fuli.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,WelfareinfoActivity.class);
					intent.putExtra("productid", listid);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
		}else if(dataarrs.get(position).type.equalsIgnoreCase("Activity")){
			holder.discovery_item_fuli.setVisibility(View.GONE);
			holder.discovery_item_huodong.setVisibility(View.VISIBLE);
			holder.tv_faxian_huodong_top_title.setVisibility(View.GONE);
			// 是否显示顶部标题
			if (dataarr.isShowTopTitle) {
				holder.tv_faxian_huodong_top_title.setVisibility(View.VISIBLE);
				holder.tv_faxian_huodong_top_title.setText(dataarr.topTitle);
			}
			final long StartTime;
			final long EndTime;
			final long nowtime;
			String timerStr = null;
			// A null or empty avatar URL falls back to a built-in drawable chosen by position
			// instead of a download.
			if (dataarr.getPublisher_avatar() == null
					|| dataarr.getPublisher_avatar().equals("")) {
				// 设置头像
				holder.iv_huodong_title.setImageResource(imageViews[position % 7]);
			} else {
				// 设置头像
				imageLoader.displayImage(
						StringUtils.make(dataarr.getPublisher_avatar(),
								"!t150"), holder.iv_huodong_title, options);
			}
			// 发现活动--标题
			holder.tv_huodong_title.setText(dataarr.title);
			// Drops any pending message 101 from the handler before this row's countdown is worked
			// out.
			handler.removeMessages(101);
			// Null start, end or present values become 0, which sends the row to the branch that
			// hides the time line. A presenttime that is not numeric makes Long.parseLong throw
			// NumberFormatException.
			StartTime = dataarr.starttime == null ? 0 : dataarr.starttime;
			EndTime = dataarr.expiration == null ? 0 : dataarr.expiration;
			nowtime = (dataarr.presenttime == null || dataarr.presenttime
					.equals("")) ? 0 : Long.parseLong(dataarr.presenttime);
			// 发现活动--开始结束等是否显示
			recLen = (System.currentTimeMillis() / 1000);
			// nowtime only decides whether the time line is shown; the comparisons below use the
			// device clock in recLen.
			if (EndTime != 0 && StartTime != 0 && nowtime != 0) {
				holder.tv_huodong_time.setVisibility(View.VISIBLE);
				// 已经结束
				if (recLen >= EndTime) {
					holder.tv_huodong_time.setTextColor(context.getResources()
							.getColor(R.color.black_light));
					String s = "<font>" + activity.getResources().getString(R.string.activity_end) + "</font>";
					holder.tv_huodong_time.setText(Html.fromHtml(s));
				} else {
					// Not started yet: the countdown runs to StartTime and is cut right after the
					// last "分钟" before "后开始" is added. If the text contains no "分钟", lastIndexOf
					// returns -1 and only the first character is kept.
					if (EndTime > recLen && StartTime > recLen) {
						timerStr = TimeUtils.timeCountdown(StartTime, recLen, activity);

						String s = timerStr.substring(0, timerStr.lastIndexOf("分钟") + 2);
						timerStr = new StringBuilder(s).append("后开始").toString();

					} else if (EndTime > recLen && StartTime <= recLen) {
						timerStr = TimeUtils.timeCountdown(EndTime, recLen, activity);

						String s = timerStr.substring(0, timerStr.lastIndexOf("分钟") + 2);
						timerStr = new StringBuilder(s).append("后结束").toString();
					}
					// Wraps each character in its own font tag, red when isNum accepts it and gray
					// otherwise, so digits stand out. An empty or null countdown leaves timeStr
					// empty.
					String timeStr = "";
					if (null != timerStr && !timerStr.equals("")) {
						for (int i = 0; i < timerStr.length(); i++) {
							String iStr = timerStr.substring(i, i + 1);
							if (isNum(iStr)) {
								iStr = new StringBuilder("<font color=#ff0000>").append(iStr).append("</font>").toString();
							} else {
								iStr = new StringBuilder("<font color=#5c5c5c>").append(iStr).append("</font>").toString();
							}
							String s = String.valueOf(timeStr);
							timeStr = new StringBuilder(s).append(iStr).toString();
						}
					}
					// The per-character font tags in timeStr set the colours shown, over this red
					// base colour.
					holder.tv_huodong_time.setTextColor(context.getResources().getColor(R.color.red));

					TimeUtils.timeCountdown(recLen, EndTime, activity);

					holder.tv_huodong_time.setText(Html.fromHtml(timeStr));
				}

			} else {

				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				layoutParams.setMargins(
						DemiTools.dip2px(activity, 55), 0, 0,
						0);
				holder.tv_huodong_title.setLayoutParams(layoutParams);
				holder.tv_huodong_title.setGravity(Gravity.CENTER_VERTICAL);
				holder.tv_huodong_time.setVisibility(View.GONE);

			}
			// Sets the banner to the full screen width and half that height when the view has
			// layout params; a screen 1080 px wide gives 1080 × 540.
			iv_huodong_LayoutParams = holder.iv_huodong.getLayoutParams();
			if (iv_huodong_LayoutParams != null) {
				iv_huodong_LayoutParams.width = DeviceHelper
						.getScreenResolution(activity).widthPixels;
				iv_huodong_LayoutParams.height = DeviceHelper
						.getScreenResolution(activity).widthPixels / 2;
			}
			// 拼接图片地址
			Log.e("发现图片",StringUtils.make(dataarr.image, ""));
			// The full-size banner is requested with an empty suffix, while thumbnails and avatars
			// use "!t150".
			imageLoader.displayImage(
					StringUtils.make(dataarr.image, ""), holder.iv_huodong, options);
			holder.discovery_item_huodong.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Intent intent = new Intent(
							context,
							WebActivity.class);
					// The listener reads dataarrs.get(position) at click time rather than the
					// dataarr field, because later getView calls overwrite that field.
					intent.putExtra("weburl", dataarrs.get(position).getUrl());
					intent.putExtra("intofrom", "DiscoveryActivity");
					intent.putExtra("share_title",
							dataarrs.get(position).getTitle());
					intent.putExtra("sharetitle", dataarrs.get(position).getTitle());
					intent.putExtra("sharecontent", dataarrs.get(position).getTitle());
					intent.putExtra("shareURL", dataarrs.get(position).getUrl());
					// The share image is requested with the "!loop" suffix, unlike the banner
					// shown in the row.
					intent.putExtra("shareimageurl",
							StringUtils.make(dataarrs.get(position).getImage(), "!loop"));
					intent.putExtra("sharetype", "discover");
					intent.putExtra("share_id", String
							.valueOf(dataarrs.get(position).getId()));
					intent.putExtra("isshowpic", true);
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	/**
	 * Clearing dataarrs before initData matters because initData only appends; without the clear,
	 * every reload would duplicate the rows.
	 */
	@Override
	public void reSetData(DiscoveryBean mydata) {
		super.reSetData(mydata);
		dataarrs.clear();
		initData();
		notifyDataSetChanged();
	}

	/**
	 * Accepts an optionally signed integer or decimal, or an empty string. getView and the handler
	 * pass single characters, so digits match, a lone "+" or "-" also matches, and "." does not.
	 */
	public static boolean isNum(String str) {
		return str.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
	}

	/**
	 * Caches the child views of fragment_discovery_item so a recycled row needs no findViewById
	 * calls.
	 */
	static class Holder {
		TextView tv_faxian_fuli_top_title;
		LinearLayout discovery_item_fuli;
		LinearLayout discovery_item_huodong;
		LinearLayout discoverlayout;
		ImageView iv_fuli_left;
		TextView tv_fuli_title;
		TextView tv_fuli_real_price;
		TextView tv_fuli_count;
		TextView tv_fuli_discard_price;
		TextView tv_faxian_huodong_top_title;
		RoundImageView iv_huodong_title;
		TextView tv_huodong_title;
		TextView tv_huodong_time;
		ImageView iv_huodong;
	}

	/**
	 * Expects msg.obj to be a Map holding Long values under "starttime" and "endtime"; a missing
	 * key fails when it is unboxed to long. Each branch calls notifyDataSetChanged, so getView
	 * runs again afterwards.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				recLen = (System.currentTimeMillis() / 1000);
				Map<String, Long> map = (Map<String, Long>) msg.obj;
				long StartTime = map.get("starttime");
				long EndTime = map.get("endtime");
				String timerStr = null;
				String timeStr = null;
				// The ended text appears here only when StartTime is 0; an ended item with a
				// non-zero start matches none of the branches and is left as it is.
				if (recLen >= EndTime && StartTime == 0) {
					isupdata = true;
					holder.tv_huodong_time.setTextColor(context.getResources()
							.getColor(R.color.black_light));
					holder.tv_huodong_time.setText(activity.getResources()
									.getString(R.string.activity_end));
					notifyDataSetChanged();
				} else if (EndTime > recLen && StartTime > recLen) {
					isupdata = false;
					timerStr = TimeUtils.timeCountdown(recLen, StartTime, activity);

					String s = timerStr.substring(0, timerStr.lastIndexOf("分钟") + 2);
					timerStr = new StringBuilder(s).append("后开始").toString();
					timeStr = "";

					// Uses the same red-for-digits, gray-otherwise colouring as getView, so the
					// refreshed text looks the same as the first render.
					for (int i = 0; i < timerStr.length(); i++) {
						String iStr = timerStr.substring(i, i + 1);
						if (isNum(iStr)) {
							iStr = new StringBuilder("<font color=#ff0000>").append(iStr).append("</font>").toString();
						} else {
							iStr = new StringBuilder("<font color=#5c5c5c>").append(iStr).append("</font>").toString();
						}
						String s1 = String.valueOf(timeStr);
						timeStr = new StringBuilder(s1).append(iStr).toString();
					}
					String timeTextStr = timeStr;
					holder.tv_huodong_time.setTextColor(context.getResources()
							.getColor(R.color.red));
					holder.tv_huodong_time.setText(Html.fromHtml(timeTextStr));
					notifyDataSetChanged();
				} else if (EndTime > recLen && StartTime <= recLen) {
					isupdata = false;

					timerStr = TimeUtils.timeCountdown(recLen, EndTime, activity);

					String s = timerStr.substring(0, timerStr.lastIndexOf("分钟") + 2);
					timerStr = new StringBuilder(s).append("后结束").toString();
					timeStr = "";

					for (int i = 0; i < timerStr.length(); i++) {
						String iStr = timerStr.substring(i, i + 1);
						if (isNum(iStr)) {
							iStr = new StringBuilder("<font color=#ff0000>").append(iStr).append("</font>").toString();
						} else {
							iStr = new StringBuilder("<font color=#5c5c5c>").append(iStr).append("</font>").toString();
						}
						String s1 = String.valueOf(timeStr);
						timeStr = new StringBuilder(s1).append(iStr).toString();
					}
					final String timeTextStr = timeStr;
					holder.tv_huodong_time.setTextColor(context.getResources()
							.getColor(R.color.red));
					holder.tv_huodong_time.setText(Html.fromHtml(timeTextStr));
					notifyDataSetChanged();
				}
				break;
				}
		}
	};
	/**
	 * Set to true by the handler's ended branch and to false while a countdown is still running.
	 */
	boolean isupdata = false;

	/**
	 * Configures the shared ImageLoader with 5 threads, a 2 MB weak memory cache, and a disk cache
	 * of 50 MB or 100 files named by MD5. LIFO order loads the most recently requested images
	 * first, and downloads time out after 5 s to connect or 30 s to read. The display options use
	 * image_fail for loading, empty-URI and error states, cache in memory and on disk, and decode
	 * to RGB_565, which uses 2 bytes per pixel instead of 4.
	 */
	private void initIMG() {
		// 初始化图片
		// 设置缓存的配置
		configuration = new ImageLoaderConfiguration.Builder(
				context)
				.threadPoolSize(5)//线程池内线程的数量
				.threadPriority(Thread.NORM_PRIORITY - 2)//设置当前线程的优先级
				.denyCacheImageMultipleSizesInMemory()
				.memoryCacheSize(2 * 1024 * 1024)
				.discCacheSize(50 * 1024 * 1024)
				.memoryCache(new WeakMemoryCache())
				// 缓存的文件名名称管理
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(100)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
				// connectTimeout (5 s), readTimeout (30 s)超时时间
				.writeDebugLogs()

				.build();// 开始构建
		//显示图片的设置
		options = new DisplayImageOptions.Builder()
				// 设置正在加载中的图片
				.showStubImage(R.drawable.image_fail)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.image_fail)
				// 设置图片加载或解码过程中发生错误显示的图片
				.showImageOnFail(R.drawable.image_fail)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisc(true)
				// 设置图片的解码类型
				.bitmapConfig(Bitmap.Config.RGB_565)
				// 设置图片在下载前是否重置，复位
				.resetViewBeforeLoading(true)
				.displayer(new RoundedBitmapDisplayer(0)) // 设置成圆角图片
				.displayer(new FadeInBitmapDisplayer(0))
				.build();
		// ImageLoader 是一个单例类
		imageLoader = ImageLoader.getInstance();
		// 初始化完成
		imageLoader.init(configuration);
	}
	/**
	 * Filled in by initIMG from ImageLoader.getInstance(); every image in getView goes through it
	 * with the options built there.
	 */
	protected ImageLoader imageLoader;
}
