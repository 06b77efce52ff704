/*
 * Shows a pull-to-refresh list of courses beneath a swipeable carousel header, loaded only after a
 * one-shot device location fix. When the view is created the location client starts; its listener
 * stops it after the first result and posts the position, or null, to the handler. The handler
 * resets the paging cursor and both item lists, then requests the first page. That response fills
 * the carousel from the loop items and the list from the list items, or shows the no-data panel;
 * pulling up requests the next page from the last item's inputtime and appends it. Pulling down or
 * tapping the no-data panel restarts location and repeats the whole cycle, while a like reported
 * back from the detail screen is applied to the matching carousel or list item.
 */
package cc.ixvaVia.childCloud.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.adapter.RaiseCourseAdapter;
import cc.ixvaVia.childCloud.adapter.RaiseCourseheaderAdapter;
import cc.ixvaVia.childCloud.bean.raisercourse.RaiseCourse;
import cc.ixvaVia.childCloud.bean.raisercourse.RaiseCourseBean;
import cc.ixvaVia.childCloud.bean.raisercourse.RaiseCourseData;
import cc.ixvaVia.childCloud.help.DeviceHelper;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshBase;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshListView;
import cc.ixvaVia.childCloud.ui.RaiseWebActivity;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.util.StringUtils;
import cc.ixvaVia.childCloud.util.TimeUtils;
import cc.ixvaVia.childCloud.utils.HttpUtil;
import cc.ixvaVia.childCloud.view.MyViewPager;
import cc.ixvaVia.childCloud.view.RatingBarView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.apache.http.util.EncodingUtils;

@SuppressLint("ValidFragment")
public class RaiseCourseFragment extends Fragment implements View.OnClickListener {

	/**
	 * Its refreshable ListView carries both the carousel header and the course adapter.
	 */
	private PullToRefreshListView pullToRefresh;
	LayoutInflater inflater;
	private RaiseCourseAdapter adapter;
	private RelativeLayout notdate;
	private ImageView notImage;

	/**
	 * Sent with every request: both are empty for the first page; for later pages rt holds the
	 * last loaded item's inputtime and rtype is "old".
	 */
	private String rt,rtype;

	// 轮播图
	private MyViewPager mPager;
	private CirclePageIndicator mIndicator;
	private List<View> views;
	private RaiseCourseheaderAdapter headeradapter;

	ImageLoaderConfiguration configuration;
	protected ImageLoader imageLoader;
	private DisplayImageOptions options;
	private DisplayImageOptions options_chang;

	private View headerView;
	private AbsListView.LayoutParams headerView_LayoutParams;

	/**
	 * Screen width in pixels, read in onCreateView; it sizes the row progress bars and is passed
	 * to every list adapter.
	 */
	int width;
	/**
	 * Holds the most recent first-page response, which onActivityResult reads again when
	 * rebuilding the carousel.
	 */
	RaiseCourseBean bean;
	RaiseCourseData data;
	/**
	 * Every list item loaded so far. setListview hands this same list to the adapter, so appending
	 * to it and notifying the adapter shows the next page.
	 */
	List<RaiseCourse> list_arr;
	/**
	 * Carousel items from the latest first page. It holds the same objects as the loop list inside
	 * bean, so a change made through either list is seen by both.
	 */
	List<RaiseCourse> list2_loop;
	/**
	 * Position from the latest location result. It is null when the fix was neither network nor
	 * GPS, and then no distances are shown.
	 */
	LatLng lat;

	/**
	 * Creates the fragment with no arguments bundle; all setup happens in onCreateView.
	 */
	public static final Fragment newInstance() {
		return new RaiseCourseFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the caller attaches the returned view itself.
		View view = inflater.inflate(R.layout.fragment_raisecourse, null);

		// PullToRefreshListView
		pullToRefresh = (PullToRefreshListView) view
				.findViewById(R.id.rausecourse_listview);
		// Turns off the over-scroll glow so it doesn't compete with the pull-to-refresh gestures.
		pullToRefresh.getRefreshableView().setOverScrollMode(
				ListView.OVER_SCROLL_NEVER);

		notdate = (RelativeLayout) view.findViewById(R.id.nodata);
		notImage = (ImageView) view.findViewById(R.id.not_image);

		// Both gestures start enabled. A short page can later disable pull-up, and the handler
		// turns it back on for each reload.
		pullToRefresh.setPullLoadEnabled(true);
		pullToRefresh.setPullRefreshEnabled(true);

		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_raisecoourse_head, null);
		mPager = (MyViewPager) headerView.findViewById(R.id.pager1);
		mIndicator = (CirclePageIndicator) headerView
				.findViewById(R.id.indicator1);

		// A transparent divider 10 dp high leaves a visible gap between rows without drawing a
		// line.
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(getActivity().getResources().getColor(
				R.color.transparent));
		pullToRefresh.getRefreshableView().setDivider(gd);
		pullToRefresh.getRefreshableView().setDividerHeight(
				DeviceHelper.dip2px(getActivity(), 10));

		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels;

		headerView_LayoutParams = (AbsListView.LayoutParams) headerView.getLayoutParams();
		headerView.setPadding(DeviceHelper.dip2px(getActivity(), 10), 0,
				DeviceHelper.dip2px(getActivity(), 10), 0);
		// A view inflated with no parent has no layout params, so new ones are made here; the
		// width and height set below change this same object.
		if (headerView_LayoutParams == null) {
			headerView_LayoutParams = new ListView.LayoutParams(0, 0);
			headerView.setLayoutParams(headerView_LayoutParams);
		}
		// Pins the page indicator to the header's bottom-right corner, lifted by a quarter of the
		// screen width plus 5 px; on a 1080-pixel screen that is 270 + 5 = 275 px.
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
				AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
		layoutParams1.setMargins(0, 0, 0, DeviceHelper
				.getScreenResolution(getActivity()).widthPixels
				/ 4 + 5);
		layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		mIndicator.setLayoutParams(layoutParams1);
		
		// The header fills the screen width and is three quarters of it high, so a 1080-pixel
		// screen gives a 1080 by 810 header.
		headerView_LayoutParams.width = DeviceHelper.getScreenResolution(
				getActivity()).widthPixels;
		headerView_LayoutParams.height = DeviceHelper
				.getScreenResolution(getActivity()).widthPixels * 3 / 4;

		// 添加轮播图
		pullToRefresh.getRefreshableView().addHeaderView(headerView);

		// Both lists must exist before location starts, because the handler clears them when the
		// first result arrives.
		list_arr = new ArrayList<RaiseCourse>();
		list2_loop = new ArrayList<RaiseCourse>();

		// 定位
		mLocationClient = new LocationClient(getActivity()
				.getApplicationContext());
		// The options are applied before start() so the first request already uses them.
		initLocation();
		mLocationClient.registerLocationListener(myListener);
		mLocationClient.start();
		
		// Builds the image-loader configuration, which showImage needs before any carousel image
		// is shown.
		init();
		setlistener();
		return view;
	}

	/**
	 * Receives location results from the listener. A message with what 1002 restarts paging from
	 * scratch with the new position and loads the first page.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1002:
				lat = (LatLng) msg.obj;
				rt = "";
				rtype = "";
				list_arr.clear();
				list2_loop.clear();
				// A previous short page may have disabled pull-up; a fresh load makes more pages
				// possible again.
				pullToRefresh.setPullLoadEnabled(true);
				getdata(lat);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Wires the refresh gestures and makes the no-data panel tappable for a retry.
	 */
	private void setlistener() {
		setScrollViewPullUpRefresh();
		notdate.setOnClickListener(this);
	}

	// 刷新
	private void setScrollViewPullUpRefresh() {
		pullToRefresh
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {//刷新数据
						// Pull-down does not request data directly: it restarts location, and the
						// next result reloads the first page through the handler.
						mLocationClient.start();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The pull-up indicator is closed at once, so the gesture never waits on
						// the network; with nothing loaded there is no cursor to page from.
						pullToRefresh.onPullUpRefreshComplete();
						if(list_arr == null|| list_arr.size()== 0){
							return;
						}
						// The next page is requested by the inputtime of the last item in
						// list_arr, so each pull-up moves the cursor on.
						rt = String.valueOf(list_arr.get(list_arr.size()-1).getInputtime());
						getdata1(lat);
					}
				});
	}
	
	/**
	 * Sets a 2000 ms scan span, which would deliver repeated results, but the listener stops the
	 * client after the first one, so each start() yields one reload.
	 */
	private void initLocation() {

		LocationClientOption option = new LocationClientOption();

		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式，高精度，低功耗，仅设备
		option.setCoorType("bd09ll");// 设置返回的定位结果坐标系
		int span = 2000;
		option.setScanSpan(span);// 设置发起定位请求的间隔需要大于等于1000ms才是有效的

		option.setIsNeedAddress(true);// 设置是否需要地址信息

		option.setOpenGps(true);// 设置是否使用gps

		option.setLocationNotify(true);// 设置是否当gps有效时按照1S/1次频率输出GPS结果

		option.setIsNeedLocationDescribe(false);// 设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到

		option.setIsNeedLocationPoiList(false);// 设置是否需要POI结果，可以在BDLocation.getPoiList里得到

		option.setIgnoreKillProcess(false);// 设置是否在stop的时候杀死定位SDK所在的进程

		option.SetIgnoreCacheException(false);// 设置是否收集CRASH信息

		option.setEnableSimulateGps(false);// 设置是否需要过滤gps仿真结果

		mLocationClient.setLocOption(option);
	}

	/**
	 * Assigned in onCreateView. The listener exists from construction so it can be registered
	 * before start().
	 */
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();

	/**
	 * Stops location, detaches the listener and drops any queued result, so no reload reaches
	 * views that no longer exist.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mLocationClient.stop();
		mLocationClient.unRegisterLocationListener(myListener);
		handler.removeMessages(1002);
	}

	/*
	 * 控件点击事件
	 */
	@Override
	public void onClick(View v) {
		// Tapping the no-data panel repeats the whole load by restarting location.
		switch (v.getId()) {
		case R.id.nodata:
			mLocationClient.start();//重新获取数据
			break;
		default:
			break;
		}
	}

	/**
	 * 获取首页数据
	 * 
	 * @param obj
	 */
	private void getdata(final LatLng obj) {
		// Starts from the shared request parameters and adds the paging cursor, which the handler
		// has just emptied so the server returns the first page.
		TreeMap<String, String> params = NetworkRequestParameters.getInstance(
				getActivity()).getRequestParameters();
		params.put("rt",rt);
		params.put("rtype", rtype);
		// On failure the request calls showtoast; on success it calls ShowResult with the raw JSON
		// body.
		HttpUtil http = new HttpUtil("parentV4/manyPrepareList", params,
				getActivity(), new HttpInterface() {

					@Override
					public void showtoast(String st) {
						// On failure the list view is hidden and the no-data panel, with an image
						// chosen by the message text, takes its place.
						data = null;
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						// In both branches the placeholder image is set, the nodata view is
						// shown and the list is hidden, so the user can tap to retry.
						if (st.equals("数据未能成功加载，请重试")) {
							notdate.setVisibility(View.VISIBLE);
							notImage.setImageDrawable(getResources()
									.getDrawable(R.drawable.nohavedata));
							pullToRefresh.getRefreshableView()
									.setVisibility(View.GONE);
						} else {
							notdate.setVisibility(View.VISIBLE);
							notImage.setImageDrawable(getResources()
									.getDrawable(R.drawable.networkerrorimage));
							pullToRefresh.getRefreshableView()
									.setVisibility(View.GONE);
						}
						// Closes the pull-down indicator on failure as well, so the spinner never
						// stays open.
						pullToRefresh.onPullDownRefreshComplete();
					}

					@Override
					public void ShowResult(String st) {
						Log.e("返回", st);
						Gson g = new Gson();
						Type listType = new TypeToken<RaiseCourseBean>() {
						}.getType();
						// Stored in the field rather than a local, so onActivityResult can read
						// the loop items later.
						bean = g.fromJson(st, listType);
						Log.e("bean", bean.toString());

						// With no carousel items the header is removed. Otherwise it is removed
						// and added again, which leaves exactly one copy in the list before the
						// adapter is set.
						if (bean.getData().getLoopArr() == null
								|| bean.getData().getLoopArr().size() == 0) {
							pullToRefresh.getRefreshableView()
									.removeHeaderView(headerView);
						} else {
							pullToRefresh.getRefreshableView()
									.setVisibility(View.VISIBLE);
							pullToRefresh.getRefreshableView()
									.removeHeaderView(headerView);
							pullToRefresh.getRefreshableView()
									.addHeaderView(headerView);

							// Fills list2_loop, which the handler emptied, with the same objects
							// held in bean.
							for (int i = 0; i < bean.getData().getLoopArr()
									.size(); i++) {
								list2_loop.add(bean.getData().getLoopArr()
										.get(i));
							}
							setheaderView(list2_loop, obj);

							// This adapter shows the response's own list. When list items are
							// present it is replaced a few lines later by setListview, whose
							// adapter is backed by list_arr.
							adapter = new RaiseCourseAdapter(getActivity(),
									bean.getData().getListArr(), width, lat);
							pullToRefresh.getRefreshableView()
									.setAdapter(adapter);
						}
						if (bean.getData().getListArr() == null
								|| bean.getData().getListArr().size() == 0) {

						} else {
							pullToRefresh.getRefreshableView()
									.setVisibility(View.VISIBLE);
							for (int i = 0; i < bean.getData().getListArr()
									.size(); i++) {
								list_arr.add(bean.getData().getListArr().get(i));
							}
							setListview(list_arr, obj);
						}
						// The no-data panel appears only when both parts of the response are
						// empty; one non-empty part keeps the list visible.
						if ((bean.getData().getListArr() == null 
								|| bean.getData().getListArr().size() == 0)
								&& (bean.getData().getLoopArr() == null 
										||bean.getData().getLoopArr().size() == 0)) {
							notdate.setVisibility(View.VISIBLE);
							notImage.setImageDrawable(getResources().getDrawable(
									R.drawable.nohavedata));
							pullToRefresh.getRefreshableView()
							.setVisibility(View.GONE);
						}else{
							notdate.setVisibility(View.GONE);
							notImage.setImageDrawable(getResources().getDrawable(
									R.drawable.nohavedata));
							pullToRefresh.getRefreshableView()
							.setVisibility(View.VISIBLE);
						}

						pullToRefresh.onPullDownRefreshComplete();
					}
				});
		http.execute();
	}

	/**
	 * 加载更多数据
	 * 
	 * @param obj
	 */
	private void getdata1(final LatLng obj) {
		// Same endpoint as the first page, but rtype "old" together with the rt cursor asks for
		// the items after the last one loaded.
		TreeMap<String, String> params = NetworkRequestParameters.getInstance(
				getActivity()).getRequestParameters();
		params.put("rt",rt);
		params.put("rtype", "old");
		HttpUtil http = new HttpUtil("parentV4/manyPrepareList", params,
				getActivity(), new HttpInterface() {

					@Override
					public void showtoast(String st) {
						// A failed next-page request is only logged; the list and the cursor stay
						// as they were.
						Log.e("showtoast", st);
					}

					@Override
					public void ShowResult(String st) {
						Log.e("返回", st);
						Gson g = new Gson();
						Type listType = new TypeToken<RaiseCourseBean>() {
						}.getType();
						// Parsed into a local, so bean keeps the first page that onActivityResult
						// relies on.
						RaiseCourseBean r = g.fromJson(st, listType);

						Log.e("bean", bean.toString());
						// An empty page returns early and leaves pull-up enabled, so a later
						// pull-up asks with the same cursor again.
						if(r.getData().getListArr() == null|| r.getData().getListArr().size()== 0){
							return;
						}
						list_arr.addAll(r.getData().getListArr());
						adapter.notifyDataSetChanged();
						pullToRefresh.onPullUpRefreshComplete();
						// A page shorter than 9 items is taken as the last one and disables
						// further pull-up loading; it is re-enabled when the next location result
						// reloads the first page.
						if(r.getData().getListArr().size()<9)
						pullToRefresh.setPullLoadEnabled(false);
					}
				});
		http.execute();
	}

	/**
	 * Replaces the adapter with one backed by the given list, which getdata passes as list_arr so
	 * later appends reach it.
	 */
	private void setListview(List<RaiseCourse> arr, LatLng obj) {
		adapter = new RaiseCourseAdapter(getActivity(), arr, width, obj);
		pullToRefresh.getRefreshableView().setAdapter(adapter);
	}

	/**
	 * 设置headerView
	 */
	private void setheaderView(final List<RaiseCourse> list, LatLng obj) {

		// With nothing to show, the header is removed and the pager and indicator are left
		// untouched.
		if (list == null || list.size() == 0) {
			pullToRefresh.getRefreshableView().removeHeaderView(headerView);
			return;
		}
		// A new page list and a new pager adapter are built on every call, replacing the previous
		// pages completely.
		views = new ArrayList<View>();
		for (int i = 0; i < list.size(); i++) {
			// 每一项单独生成View
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.raise_header_item, null);
			ImageView image = (ImageView) view.findViewById(R.id.coverImg);
			TextView lable = (TextView) view.findViewById(R.id.lable);
			TextView raise_title = (TextView) view
					.findViewById(R.id.raise_title);
			TextView state = (TextView) view.findViewById(R.id.state);
			ProgressBar my_progress = (ProgressBar) view
					.findViewById(R.id.my_progress);
			TextView progress_text_score = (TextView) view
					.findViewById(R.id.progress_text_score);
			TextView progress_text = (TextView) view
					.findViewById(R.id.progress_text);
			TextView like_num = (TextView) view.findViewById(R.id.like_num);
			RatingBarView myRatingBarView = (RatingBarView) view
					.findViewById(R.id.myRatingBarView);
			TextView close_time = (TextView) view.findViewById(R.id.close_time);
			TextView school_name = (TextView) view
					.findViewById(R.id.school_name);
			TextView distance = (TextView) view.findViewById(R.id.distance);
			LinearLayout layout = (LinearLayout) view
					.findViewById(R.id.raise_header);
			LinearLayout ll = (LinearLayout) view.findViewById(R.id.baomingjindu);

			final RaiseCourse raiseCourse = list.get(i);

			// The cover spans the screen width minus 10 dp on each side and is half that high; on
			// a 1080-pixel screen where 10 dp is 30 px, that gives 1020 by 510.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					DeviceHelper.getScreenResolution(getActivity()).widthPixels
							- DeviceHelper.dip2px(getActivity(), 10) * 2,
					(DeviceHelper.getScreenResolution(getActivity()).widthPixels
							- DeviceHelper.dip2px(getActivity(), 10) * 2) / 2);

			image.setLayoutParams(layoutParams);
			showImage(image, StringUtils.make(raiseCourse.getLoopImg(), "!dt"));

			// GradientDrawable takes stroke width and corner radius in pixels, so both stay the
			// same size on every screen density.
			int strokeWidth = 1;// 边框宽度
			int roundRadius = 5;// 圆角半径

			// parseColor throws on a null or malformed label_color; it runs only for an item
			// with a label, so an item without a label needs no color string.
			if (raiseCourse.getLabel() == null|| raiseCourse.getLabel().equals("")) {
				lable.setVisibility(View.GONE);
			} else {
				int strokeColor = Color.parseColor(raiseCourse.getLabel_color());// 边框颜色

				int fillColor = Color.parseColor(raiseCourse.getLabel_color());// 内部填充颜色

				GradientDrawable gd = new GradientDrawable();// 创建drawable
				gd.setColor(fillColor);
				gd.setCornerRadius(roundRadius);
				gd.setStroke(strokeWidth, strokeColor);
				lable.setBackgroundDrawable(gd);
				lable.setText(raiseCourse.getLabel());
			}
			raise_title.setText(raiseCourse.getTitle());
			int progress = raiseCourse.getProgress();
			int quota = raiseCourse.getQuota();

			// The progress bar is a third of the screen width and 12 dp high; on a 1080-pixel
			// screen it is 360 px wide.
			my_progress.setLayoutParams(new RelativeLayout.LayoutParams(width/3,
					DeviceHelper.dip2px(getActivity(), 12)));

			Drawable drawable;
			// State chooses the badge text and colour, the bar drawable and the time line. The
			// enrolment text follows the same rule in states 1 to 4, and any other state leaves
			// these views at their layout defaults.
			switch (raiseCourse.getState()) {
			case 0:
				state.setText(getActivity().getString(R.string.raise_text0));
				state.setBackgroundColor(getActivity().getResources().getColor(R.color.raiseing1));
				// INVISIBLE rather than GONE, so the hidden progress block still takes up its
				// space and the card layout does not shift.
				ll.setVisibility(View.INVISIBLE);
				progress_text.setText("未开始");
				// The current time is passed in whole seconds, the unit in which it is compared
				// with the item's start and expiry times.
				close_time.setText(TimeUtils.timecd(
						System.currentTimeMillis() / 1000,
						raiseCourse.getStarttime()) + "后开始");
				break;
			case 1:
				state.setText(getActivity().getString(R.string.raise_text1));
				state.setBackgroundColor(getActivity().getResources().getColor(R.color.raiseing));
				drawable = getActivity().getResources().getDrawable(
						R.drawable.progressbar_color_raiseing);
				my_progress.setProgressDrawable(drawable);
				progress_text_score.setText(progress + "/" + quota);
				// A full course reads "can keep enrolling" when is_allow is 1 and "cannot keep
				// enrolling" otherwise; below quota the free places are shown, for example quota
				// 20 and progress 15 give "5个空位".
				if (raiseCourse.getIs_allow() == 1) {
					if (progress >= quota) {
						progress_text.setText("可继续报名");
					} else {
						progress_text.setText(quota - progress + "个空位");
					}
				} else {
					if (progress >= quota) {
						progress_text.setText("不可继续报名");
					} else {
						progress_text.setText(quota - progress + "个空位");
					}
				}
				close_time.setText(TimeUtils.timecd(raiseCourse.getExpire(),
						System.currentTimeMillis() / 1000) + "后结束");
				break;
			case 2:
				state.setText(getActivity().getString(R.string.raise_text2));
				state.setBackgroundColor(getActivity().getResources().getColor(R.color.raise_seccuss));
				drawable = getActivity().getResources().getDrawable(
						R.drawable.progressbar_color_raise_success);
				my_progress.setProgressDrawable(drawable);
				progress_text_score.setText(progress + "/" + quota);
				if (raiseCourse.getIs_allow() == 1) {
					if (progress >= quota) {
						progress_text.setText("可继续报名");
					} else {
						progress_text.setText(quota - progress + "个空位");
					}
				} else {
					if (progress >= quota) {
						progress_text.setText("不可继续报名");
					} else {
						progress_text.setText(quota - progress + "个空位");
					}
				}
				close_time.setText(TimeUtils.timecd(raiseCourse.getExpire(),
						System.currentTimeMillis() / 1000) + "后结束");
				break;
			case 3:
				state.setText(getActivity().getString(R.string.raise_text3));
				state.setBackgroundColor(getActivity().getResources().getColor(R.color.raise_fail_text));
				drawable = getActivity().getResources().getDrawable(
						R.drawable.progressbar_color_raise_fai);
				my_progress.setProgressDrawable(drawable);
				progress_text_score.setText(progress + "/" + quota);

				if (raiseCourse.getIs_allow() == 1) {
					if (progress >= quota) {
						progress_text.setText("可继续报名");
					} else {
						progress_text.setText(quota - progress + "个空位");
					}
				} else {
					if (progress >= quota) {
						progress_text.setText("不可继续报名");
					} else {
						progress_text.setText(quota - progress + "个空位");
					}
				}
				// A closed course shows a fixed "ended" label instead of a countdown.
				close_time.setText("已结束");
				break;
			case 4:
				state.setText(getActivity().getString(R.string.raise_text4));
				state.setBackgroundColor(getActivity().getResources().getColor(R.color.raise_fail_text));
				drawable = getActivity().getResources().getDrawable(
						R.drawable.progressbar_color_raise_fai);
				my_progress.setProgressDrawable(drawable);
				progress_text_score.setText(progress + "/" + quota);
				progress_text.setText("已结束");
				if (raiseCourse.getIs_allow() == 1) {
					if (progress >= quota) {
						progress_text.setText("可继续报名");
					} else {
						progress_text.setText(quota - progress + "个空位");
					}
				} else {
					if (progress >= quota) {
						progress_text.setText("不可继续报名");
					} else {
						progress_text.setText(quota - progress + "个空位");
					}
				}	
				break;
			default:
				break;
			}

			// ProgressBar clamps progress to its max, so progress 25 against a quota of 20 draws a
			// full bar while the text still reports 25/20.
			my_progress.setMax(quota);
			my_progress.setProgress(progress);
			like_num.setText(raiseCourse.getLikeNum() + "人");
			myRatingBarView.setStar(raiseCourse.getStar_level(), false);
			school_name.setText(raiseCourse.getSchoolName());

			// DistanceUtil returns metres, shown as kilometres to one decimal place, for example
			// 2345 m gives "2.3km"; without a position the distance view keeps its layout text.
			if (obj != null) {
				double distance1 = DistanceUtil.getDistance(obj, new LatLng(
						raiseCourse.getLatitude(), raiseCourse.getLongitude()));
				String result = String.format("%.1f", distance1 / 1000);
				distance.setText(result + "km");
			}

			views.add(view);
		}
		headeradapter = new RaiseCourseheaderAdapter(getActivity(), views, list);
		mPager.setAdapter(headeradapter);
		
		// With a single page the indicator is hidden and never bound to the pager.
		if(list.size()==1){
			mIndicator.setVisibility(View.GONE);
			return;
		}
		mIndicator.setViewPager(mPager);
		// Keeps the indicator's dot in step with the pager's current page after the adapter has
		// been replaced.
		mIndicator.setCurrentItem(mPager.getCurrentItem());
	}

	/**
	 * Image loading uses 5 worker threads below normal priority, a 2 MB weak-reference memory
	 * cache and a disk cache of up to 50 MB or 100 files named by MD5. LIFO order loads the most
	 * recently requested image first.
	 */
	private void init() {
		// 图片加载配置
		configuration = new ImageLoaderConfiguration.Builder(getActivity())
				.threadPoolSize(5).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCacheSize(2 * 1024 * 1024).discCacheSize(50*1024*1024)
				.memoryCache(new WeakMemoryCache())
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(100)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(getActivity(), 5000, 30000))// connectTimeout(5s),readTimeout(30s)超时时间
				.writeDebugLogs().build();
		// The image_fail drawable is shown while loading, for an empty URI and on failure. RGB_565
		// uses 2 bytes per pixel instead of 4 for ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.image_fail)
				.showImageForEmptyUri(R.drawable.image_fail)
				.showImageOnFail(R.drawable.image_fail).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(0))
				.displayer(new FadeInBitmapDisplayer(0)).build();
		imageLoader = ImageLoader.getInstance();
	}

	/**
	 * The loader is initialised with the configuration from init() on each call, so init() must
	 * have run before the first image is shown.
	 */
	public void showImage(ImageView shower, String url) {
		imageLoader.init(configuration);
		imageLoader.displayImage(url, shower, options);
	}

	/**
	 * Reads a whole asset file as UTF-8 into one buffer sized by available(); any exception is
	 * printed and an empty string is returned.
	 */
	public String getFromAssets(String fileName) {
		String result = "";
		try {
			InputStream in = getResources().getAssets().open(fileName);
			int lenght = in.available();
			byte[] buffer = new byte[lenght];
			in.read(buffer);
			result = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from RaiseWebActivity that carry data are handled. Both extras default to
		// -1 when they are missing.
		if (data != null) {
			if (requestCode == RaiseWebActivity.RUTRUN) {
				int intExtra2 = data.getIntExtra("isloop", -1);
				int post = data.getIntExtra("postion_is", -1);
				switch (intExtra2) {
				// isloop 1 updates a carousel item, any other value a list item; for a carousel item
				// post indexes both the held list and the matching list in bean, so the two must
				// stay in the same order.
				case 1:
					// The new count comes from bean's loop item, the same object as list2_loop's.
					// The header is then rebuilt from bean's list, which already shows the
					// incremented like.
					list2_loop.get(post).setLikeNum(
							bean.getData().getLoopArr().get(post).getLikeNum() + 1);
					list2_loop.get(post).setIs_like(1);
					setheaderView(bean.getData().getLoopArr(),lat);
					break;
				default:
					// List items are updated in list_arr, which backs the adapter, so a notify is
					// enough to redraw the row.
					list_arr.get(post).setLikeNum(
							list_arr.get(post).getLikeNum() + 1);
					list_arr.get(post).setIs_like(1);
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}
	
	/**
	 * Converts the first location result into a handler message and shuts location off until the
	 * next pull-down or retry tap.
	 */
	class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Collects time, result code, coordinates and radius only for the log line written
			// after the message is sent.
			StringBuffer sb = new StringBuffer(256);
			sb.append("time : ");
			sb.append(location.getTime());
			sb.append("\nerror code : ");
			sb.append(location.getLocType());
			sb.append("\nlatitude : ");
			sb.append(location.getLatitude());
			sb.append("\nlontitude : ");
			sb.append(location.getLongitude());
			sb.append("\nradius : ");
			sb.append(location.getRadius());
			
			Message obtainMessage = handler.obtainMessage();
			obtainMessage.what = 1002;

			
			// Any result stops the location client; only a network or GPS fix posts a LatLng, any
			// other result posts a null position, so the list loads once without distances.
			mLocationClient.stop();
			if (location.getLocType() == BDLocation.TypeNetWorkLocation
					|| location.getLocType() == BDLocation.TypeGpsLocation) {
				LatLng latLng = new LatLng(location.getLatitude(),location.getLongitude());
				obtainMessage.obj = latLng;
			}else{
				obtainMessage.obj = null;
			}
			// Posted to the handler so that clearing the lists and starting the reload run on the
			// handler's thread.
			handler.sendMessage(obtainMessage);
			Log.e("结果", sb.toString());
		}
	}
}
