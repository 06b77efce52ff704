/*
 * Binds a list of RaiseCourse items into list rows. Each row shows a square cover image, an
 * optional colored label, a state badge, enrollment progress, a countdown or end text, a rating
 * and the school. When a reference point was given, it also shows the straight-line distance to
 * the course. getView inflates raise_list_item only for a fresh row and caches its children in a
 * ViewHolder tag, then rewrites the fields from the item at that position. The constructor builds
 * the image-loader configuration and options that showImage uses for every cover, and tapping a
 * row opens RaiseWebActivity for a result.
 */
package cc.ixvaVia.childCloud.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.bean.raisercourse.RaiseCourse;
import cc.ixvaVia.childCloud.ui.RaiseWebActivity;
import cc.ixvaVia.childCloud.util.StringUtils;
import cc.ixvaVia.childCloud.util.TimeUtils;
import cc.ixvaVia.childCloud.view.RatingBarView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.util.List;

/**
 * 众筹课程列表适配器
 * 
 */
public class RaiseCourseAdapter extends BaseAdapter {

	/**
	 * Backing data; getCount, getItem, getView and the click listener all index into it, so it
	 * must cover every position the list view asks for.
	 */
	List<RaiseCourse> list;
	Context context;
	/**
	 * Width in pixels that sizes the cover image, which is set to a width/4 square; for example,
	 * 1080 gives 270 by 270.
	 */
	int width;
	LayoutInflater inflater;
	protected ImageLoader imageLoader;
	/**
	 * Reference point for distances; when it is null, getView writes no distance.
	 */
	LatLng obj;

	public RaiseCourseAdapter(Context context, List<RaiseCourse> list,
			int width, LatLng obj) {
		this.list = list;
		this.context = context;
		this.width = width;
		inflater = LayoutInflater.from(context);
		// init needs context to be assigned already, because the configuration and the image
		// downloader are built from it.
		init();
		this.obj = obj;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * The position doubles as the id, so ids are not stable when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MyListener myListener;
		ViewHolder v = null;
		if (convertView == null) { // 如果缓存view为空
			// Inflating with a null parent means the root layout params from the XML are not
			// applied to the row.
			convertView = inflater.inflate(R.layout.raise_list_item, null);
			v = new ViewHolder();
			v.image = (ImageView) convertView.findViewById(R.id.coverImg);
			v.lable = (TextView) convertView.findViewById(R.id.lable);
			v.raise_title = (TextView) convertView
					.findViewById(R.id.raise_title);
			v.state = (TextView) convertView.findViewById(R.id.state);
			v.my_progress = (ProgressBar) convertView
					.findViewById(R.id.my_progress);
			v.progress_text_score = (TextView) convertView
					.findViewById(R.id.progress_text_score);
			v.progress_text = (TextView) convertView
					.findViewById(R.id.progress_text);
			v.like_num = (TextView) convertView.findViewById(R.id.like_num);
			v.myRatingBarView = (RatingBarView) convertView
					.findViewById(R.id.myRatingBarView);
			v.close_time = (TextView) convertView.findViewById(R.id.close_time);
			v.school_name = (TextView) convertView
					.findViewById(R.id.school_name);
			v.distance = (TextView) convertView.findViewById(R.id.distance);
			v.ll = (LinearLayout) convertView.findViewById(R.id.baomingjindu);
			v.group = (ViewGroup) convertView.findViewById(R.id.listview_item);
			// The holder rides on the view tag, so recycled rows take the else branch and skip the
			// findViewById lookups.
			convertView.setTag(v);
		} else {
			v = (ViewHolder) convertView.getTag();
		}

		final RaiseCourse item = list.get(position);

		android.widget.RelativeLayout.LayoutParams paramImage = new android.widget.RelativeLayout.LayoutParams(
				width / 4, width / 4);
		v.image.setLayoutParams(paramImage);
		showImage(v.image, StringUtils.make(item.getCoverImg(), "!dt"));

		int strokeWidth = 1;
		int roundRadius = 5;
		// Color.parseColor throws IllegalArgumentException for a null or unparseable string; it
		// runs only for an item with a label, which needs a valid label color such as "#RRGGBB".
		if (item.getLabel() != null && !item.getLabel().equals("")) {
			int strokeColor = Color.parseColor(item.getLabel_color());
			int fillColor = Color.parseColor(item.getLabel_color());
			v.lable.setVisibility(View.VISIBLE);
			// Rounded rectangle with radius 5 and a 1-pixel stroke, filled and stroked in the same
			// label color.
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(fillColor);
			gd.setCornerRadius(roundRadius);
			gd.setStroke(strokeWidth, strokeColor);
			v.lable.setBackgroundDrawable(gd);
			v.lable.setText(item.getLabel());
		}else{
			// Hidden explicitly so that a recycled row that showed a label for another item does
			// not keep it.
			v.lable.setVisibility(View.GONE);
		}
		v.raise_title.setText(item.getTitle());
		int child_num = item.getProgress();
		Drawable progressDrawable;
		// Progress bar and its text row are made visible first because state 0 hides them and the
		// row may be recycled; a state outside 0 to 4 leaves them visible with the previous texts.
		v.my_progress.setVisibility(View.VISIBLE);
		v.ll.setVisibility(View.VISIBLE);
		// State codes 0 to 4 choose the badge text and color. State 0 hides the progress and
		// counts down to the start, 1 and 2 count down to expiry, 3 shows an ended text and 4
		// clears the close time.
		switch (item.getState()) {
		case 0:// 状态
			v.state.setText(context.getString(R.string.raise_text0));
			v.state.setBackgroundColor(context.getResources().getColor(
					R.color.raiseing1));
			v.my_progress.setVisibility(View.GONE);
			v.ll.setVisibility(View.INVISIBLE);
			// The current time is divided by 1000 to get seconds before it is passed to timecd,
			// with now first and the start time second.
			v.close_time.setText(TimeUtils.timecd(System.currentTimeMillis()
					/ 1000, item.getStarttime()) + "后开始");
			break;
		case 1:// 状态
			v.state.setText(context.getString(R.string.raise_text1));
			v.state.setBackgroundColor(context.getResources().getColor(
					R.color.raiseing));
			progressDrawable = context.getResources().getDrawable(
					R.drawable.progressbar_color_raiseing);
			v.my_progress.setProgressDrawable(progressDrawable);
			// A quota of 0 is shown as ∞; for example, 12 enrolled with quota 0 reads 12/∞, and
			// with quota 20 it reads 12/20.
			if (item.getQuota() == 0) {
				v.progress_text_score.setText(child_num + "/" + "∞");
			} else {
				v.progress_text_score.setText(child_num + "/"
						+ item.getQuota());
			}

			// The is_allow flag only matters once enrollment reaches the quota; below it, the
			// remaining places are shown, for example quota 20 with 12 enrolled gives 8. With
			// quota 0 any non-negative count reaches the quota, so the full-quota text appears.
			if (item.getIs_allow() == 1) {
				if (child_num >= item.getQuota()) {
					v.progress_text.setText("可继续报名");
				} else {
					v.progress_text.setText(item.getQuota() - child_num
							+ "个空位");
				}
			} else {
				if (child_num >= item.getQuota()) {
					v.progress_text.setText("不可继续报名");
				} else {
					v.progress_text.setText(item.getQuota() - child_num
							+ "个空位");
				}
			}
			// The argument order is the reverse of state 0: the expiry comes first and the current
			// time in seconds comes second.
			v.close_time.setText(TimeUtils.timecd(item.getExpire(),
					System.currentTimeMillis() / 1000) + "后结束");
			break;
		case 2:
			v.state.setText(context.getString(R.string.raise_text2));
			v.state.setBackgroundColor(context.getResources().getColor(
					R.color.raise_seccuss));
			progressDrawable = context.getResources().getDrawable(
					R.drawable.progressbar_color_raise_success);
			v.my_progress.setProgressDrawable(progressDrawable);
			if (item.getQuota() == 0) {
				v.progress_text_score.setText(child_num + "/" + "∞");
			} else {
				v.progress_text_score.setText(child_num + "/"
						+ item.getQuota());
			}
			if (item.getIs_allow() == 1) {
				if (child_num >= item.getQuota()) {
					v.progress_text.setText("可继续报名");
				} else {
					v.progress_text.setText(item.getQuota() - child_num + "空位");
				}
			} else {
				if (child_num >= item.getQuota()) {
					v.progress_text.setText("不可继续报名");
				} else {
					v.progress_text.setText(item.getQuota() - child_num
							+ "个空位");
				}
			}
			v.close_time.setText(TimeUtils.timecd(item.getExpire(),
					System.currentTimeMillis() / 1000) + "后结束");
			break;
		case 3:
			v.state.setText(context.getString(R.string.raise_text3));
			v.state.setBackgroundColor(context.getResources().getColor(
					R.color.raise_fail_text));
			progressDrawable = context.getResources().getDrawable(
					R.drawable.progressbar_color_raise_fai);
			v.my_progress.setProgressDrawable(progressDrawable);
			if (item.getQuota() == 0) {
				v.progress_text_score.setText(child_num + "/" + "∞");
			} else {
				v.progress_text_score.setText(child_num + "/"
						+ item.getQuota());
			}
			if (item.getIs_allow() == 1) {
				if (child_num >= item.getQuota()) {
					v.progress_text.setText("可继续报名");
				} else {
					v.progress_text.setText(item.getQuota() - child_num
							+ "个空位");
				}
			} else {
				if (child_num >= item.getQuota()) {
					v.progress_text.setText("不可继续报名");
				} else {
					v.progress_text.setText(item.getQuota() - child_num
							+ "个空位");
				}
			}
			v.close_time.setText("已结束");
			break;
		case 4:
			v.state.setText(context.getString(R.string.raise_text4));
			v.state.setBackgroundColor(context.getResources().getColor(
					R.color.raise_fail_text));
			progressDrawable = context.getResources().getDrawable(
					R.drawable.progressbar_color_raise_fai);
			v.my_progress.setProgressDrawable(progressDrawable);
			if (item.getQuota() == 0) {
				v.progress_text_score.setText(child_num + "/" + "∞");
			} else {
				v.progress_text_score.setText(child_num + "/"
						+ item.getQuota());
			}
			v.progress_text.setText("已结束");
			v.close_time.setText("");
			if (item.getIs_allow() == 1) {
				if (child_num >= item.getQuota()) {
					v.progress_text.setText("可继续报名");
				} else {
					v.progress_text.setText(item.getQuota() - child_num
							+ "个空位");
				}
			} else {
				if (child_num >= item.getQuota()) {
					v.progress_text.setText("不可继续报名");
				} else {
					v.progress_text.setText(item.getQuota() - child_num
							+ "个空位");
				}
			}
			break;

		}
		// A max of 1 stands in for an unlimited quota so the bar never gets a zero max; because
		// ProgressBar clamps to max, any count of 1 or more then fills it.
		if (item.getQuota() == 0) {
			v.my_progress.setMax(1);
		} else {
			v.my_progress.setMax(item.getQuota());
		}
		v.my_progress.setProgress(child_num);
		v.like_num.setText(item.getLikeNum() + "人");

		v.myRatingBarView.setStar(item.getStar_level(), false);

		v.school_name.setText(item.getSchoolName());

		LatLng pt = new LatLng(item.getLatitude(), item.getLongitude());

		if (obj != null) {
			// The map SDK returns meters, which are divided by 1000 and formatted to one decimal;
			// for example, 2345.6 m shows as 2.3km.
			double distance = DistanceUtil.getDistance(obj, pt);// 两点的距离
			String latlng_distance = String.format("%.1f", distance / 1000);
			v.distance.setText(latlng_distance + "km");
		}
		// A fresh listener is made on each bind so it carries the current position, not the one
		// the recycled view was first built for.
		myListener = new MyListener(position);
		v.group.setOnClickListener(myListener);
		return convertView;
	}

	/**
	 * imageLoader 初始化
	 */
	ImageLoaderConfiguration configuration;
	/**
	 * Display options shared by every cover: image_fail is shown while loading, for an empty URL
	 * and on failure, and images are cached in memory and on disk as RGB_565.
	 */
	private DisplayImageOptions options;
	private DisplayImageOptions options_chang;

	private void init() {
		// Five loader threads with a LIFO queue, so the most recently requested covers load first.
		// Memory caching uses a 2 MB weak-reference cache, and the disk cache is capped at 50 MB
		// and 100 files named by an MD5 of the URL.
		configuration = new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(5).threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCacheSize(2 * 1024 * 1024).discCacheSize(50 * 1024 * 1024)
				.memoryCache(new WeakMemoryCache())
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(100)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000))
				// connectTimeout(5s), readTimeout(30s)超时时间
				.writeDebugLogs()
				.build();

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.image_fail) // 加载中显示的图片
				.showImageForEmptyUri(R.drawable.image_fail)// 路径为空的时候 显示的图片
				.showImageOnFail(R.drawable.image_fail)// 加载失败图片
				// 设置运行内存缓存图片
				.cacheInMemory(true)
				// 运行本地缓存
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)//
				.displayer(new RoundedBitmapDisplayer(0))//
				.displayer(new FadeInBitmapDisplayer(0))// 渐现动画
				.build();
		// ImageLoader is a process-wide singleton; it is only given the configuration later, in
		// showImage.
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * 加载文件 并显示图片
	 * 
	 * @param imageView
	 *            显示图片的view
	 * @param imageUrl
	 *            图片地址
	 */
	public void showImage(ImageView imageView, String imageUrl) {
		// init runs on every call, but the library keeps only its first configuration and ignores
		// later ones while initialized, so displayImage always finds it ready.
		imageLoader.init(configuration);
		imageLoader.displayImage(imageUrl, imageView, options);
	}

	

	class ViewHolder {
		TextView lable, raise_title, state, progress_text, close_time,
				school_name,distance, like_num,progress_text_score;
		ImageView image;
		ProgressBar my_progress;
		RatingBarView myRatingBarView;
		LinearLayout ll;
		ViewGroup group;
	}

	/**
	 * Captures only the position and reads the item from the list when tapped, so it sees the list
	 * as it is at click time.
	 */
	class MyListener implements View.OnClickListener {

		int position;

		public MyListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, RaiseWebActivity.class);
			RaiseCourse shareimage = list.get(position);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("shareimageurl", shareimage);
			intent.putExtras(mBundle);
			// Extras are the whole item serialized under shareimageurl, a fixed isloop of 2 and
			// the row position under postion_is. The context must be an Activity, because the
			// result is requested with RaiseWebActivity.RUTRUN.
			intent.putExtra("isloop", 2);
			intent.putExtra("postion_is", position);
			((Activity) context).startActivityForResult(intent, RaiseWebActivity.RUTRUN);
		}
	}
}
