/*
 * Shows a discovery page as a list inside a pull-to-refresh scroll view, with an auto-advancing
 * image slider as the list header. onCreateView builds the views and calls initData, which fetches
 * parentV4/discoverHome through HttpUtil and installs the refresh listener; a pull-down repeats
 * the same fetch. On success the response's "data" object is parsed with Gson into a DiscoveryBean
 * and passed to setView. setView rebuilds the list adapter and the banner pages, then starts a
 * background thread that posts a message to the handler every five seconds to step the pager.
 * onDestroyView interrupts that thread and drops pending messages.
 */
package cc.ixvaVia.childCloud.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.adapter.DiscoveryAdapter;
import cc.ixvaVia.childCloud.adapter.DiscoveryHeadAdapter;
import cc.ixvaVia.childCloud.bean.discovery.DiscoveryBean;
import cc.ixvaVia.childCloud.core.CYParametersProxyFactory;
import cc.ixvaVia.childCloud.help.DeviceHelper;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshBase;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshScrollView;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.util.StringUtils;
import cc.ixvaVia.childCloud.utils.HttpUtil;
import cc.ixvaVia.childCloud.view.MyListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 发现界面
 */
@SuppressLint("ValidFragment")
public class DiscoverFragment extends Fragment {

	/**
	 * The list sits inside the scroll view's content and carries the slider header and the
	 * adapter.
	 */
	private MyListView refreshListView;// listview

	private PullToRefreshScrollView pullToRefresh;
	private DiscoveryAdapter adapter;
	/**
	 * Holds the last parsed response; the failure callback sets it to null.
	 */
	private DiscoveryBean data;
	private RelativeLayout notdate;
	private ImageView notImage;
	private List<View> views;
	/**
	 * Never set to false here, so the slider thread stops only when it is interrupted.
	 */
	private boolean isLoop = true;
	/**
	 * The current slider thread; setView replaces it and onDestroyView interrupts it.
	 */
	private Thread loopThread;

	/**
	 * Header holding the pager and indicator; setView removes it from the list when a response has
	 * no banners.
	 */
	private View headerView;

	/* head */
	private AbsListView.LayoutParams headerView_LayoutParams;

	/* slider view */
	PageIndicator mIndicator;
	ViewPager mPager;
	DiscoveryHeadAdapter mAdapter;
	private SharedPreferences Shpref;
	private SharedPreferences.Editor editor;

	/**
	 * Returns a fresh fragment built with the no-argument constructor and no arguments bundle.
	 */
	public static final Fragment newInstance() {
		Fragment fragment = new DiscoverFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the root's XML layout parameters are not applied.
		View view = inflater.inflate(R.layout.discoverylayout, null);
		//隐藏掉标题
		view.findViewById(R.id.titileview).setVisibility(View.GONE);

		notdate = (RelativeLayout) view.findViewById(R.id.nodata);
		notImage = (ImageView) view.findViewById(R.id.not_image);
		pullToRefresh = (PullToRefreshScrollView) view
				.findViewById(R.id.discovery_pullToRefresh);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.setMargins(0, 0, 0, 0);
		pullToRefresh.setLayoutParams(lp);
		View viewlistview = LayoutInflater.from(getActivity()).inflate(
				R.layout.discovery_listview_layout, null);
		refreshListView = (MyListView) viewlistview
				.findViewById(R.id.discoverylistview);
		// The inflated list layout becomes the scroll view's single scrolling child.
		pullToRefresh.getRefreshableView().addView(viewlistview);

		// 隐藏掉发现底部
		pullToRefresh.getRefreshableView().setOverScrollMode(
				View.OVER_SCROLL_NEVER);
		// Pull-down refresh is on and scroll-triggered bottom loading is off; a pull-up only
		// closes its indicator in the listener.
		pullToRefresh.setPullLoadEnabled(true);
		pullToRefresh.setScrollLoadEnabled(false);// 禁止底部加载

		/* head */
		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_faxian_head, null);

		headerView_LayoutParams = (AbsListView.LayoutParams) headerView
				.getLayoutParams();

		// A view inflated with a null parent has no layout params, so params are created here to
		// hold the sizes set below.
		if (headerView_LayoutParams == null) {
			headerView_LayoutParams = new AbsListView.LayoutParams(0, 0);
			headerView.setLayoutParams(headerView_LayoutParams);
		}

		// The header fills the screen width at a 2:1 ratio; on a screen 1080 pixels wide it is
		// 1080 by 540.
		headerView_LayoutParams.width = DeviceHelper.getScreenResolution(
				getActivity()).widthPixels;
		headerView_LayoutParams.height = DeviceHelper.getScreenResolution(
				getActivity()).widthPixels / 2;
		// The header is added here, before setView gives the list an adapter.
		refreshListView.addHeaderView(headerView);
		refreshListView.setDividerHeight(0);
		refreshListView.setDivider(null);

		initData();
		return view;
	}

	/**
	 * Starts the first load and wires the pull gestures; it is called once, from onCreateView.
	 */
	protected void initData() {
		getDiscoverJSON();

		setScrollViewPullUpRefresh();
	}

	/**
	 * 加载发现界面JSON数据
	 **/
	private void getDiscoverJSON() {
		// Only the shared request parameters are sent; this endpoint adds none of its own.
		TreeMap<String, String> map1 = NetworkRequestParameters.getInstance(
				getActivity()).getRequestParameters();
		HttpUtil http = new HttpUtil("parentV4/discoverHome", map1,
				getActivity(), new HttpInterface() {

					@Override
					public void showtoast(String st) {
						// On failure this clears the data, refreshes any existing adapter, ends
						// the spinner and shows the empty-state panel; one exact message selects
						// the no-data image, and any other message selects the network-error
						// image.
						data = null;
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						pullToRefresh.onPullDownRefreshComplete();

						if (st.equals("数据未能成功加载，请重试")) {
							notdate.setVisibility(View.VISIBLE);
							notImage.setImageDrawable(getResources()
									.getDrawable(R.drawable.nohavedata));
						} else {
							notdate.setVisibility(View.VISIBLE);
							notImage.setImageDrawable(getResources()
									.getDrawable(R.drawable.networkerrorimage));
						}

					}

					@Override
					public void ShowResult(String st) {
						LogUtils.e("发现福利首页==========", st);
						try {
							// The list is shown and the empty-state panel hidden before parsing,
							// so they change even if parsing then throws.
							refreshListView.setVisibility(View.VISIBLE);
							notdate.setVisibility(View.GONE);

							// Only the "data" member is parsed; "" + jsondata turns it into JSON
							// text, and a missing member becomes "null", which Gson reads as null.
							JSONObject jsondata = new JSONObject(st)
									.optJSONObject("data");
							Gson g = new Gson();
							Type listType = new TypeToken<DiscoveryBean>() {
							}.getType();
							data = g.fromJson("" + jsondata, listType);
							setView(data);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		http.execute();
	}

	private void setScrollViewPullUpRefresh() {
		// 设置刷新监听器
		pullToRefresh
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Repeats the full load; setView or the failure callback then ends the
						// spinner.
						getDiscoverJSON();

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// No further data is loaded here; the pull-up indicator is simply closed.
						pullToRefresh.onPullUpRefreshComplete();
					}
				});
	}

	/**
	 * Each call builds a new list adapter and one slider page per bannerArray entry, then restarts
	 * the slider thread.
	 */
	private void setView(DiscoveryBean data) {
		DisplayImageOptions options;
		options = CYParametersProxyFactory.getProxy().getImageManager()
				.getImageOptions();
		// The previous adapter, possibly null, is passed in as the last argument.
		adapter = new DiscoveryAdapter(getActivity(), data, getActivity(),
				adapter);
		refreshListView.setAdapter(adapter);

		views = new ArrayList<View>();
		// With null data, neither the banner pages nor the header removal run.
		if (data != null) {
			if (data.bannerArray != null && data.bannerArray.size() > 0) {
				for (int i = 0; i < data.bannerArray.size(); i++) {
					View view = View.inflate(getActivity(),
							R.layout.fragment_faxian_head_item, null);
					ImageView iv_faxian_head = (ImageView) view
							.findViewById(R.id.iv_faxian_head);
					// Each page image is cropped to fill a box of screen width by half the width,
					// matching the header's size.
					iv_faxian_head.setScaleType(ImageView.ScaleType.CENTER_CROP);
					((ViewGroup.LayoutParams) iv_faxian_head.getLayoutParams()).width = DeviceHelper
							.getScreenResolution(getActivity()).widthPixels;
					((ViewGroup.LayoutParams) iv_faxian_head.getLayoutParams()).height = DeviceHelper
							.getScreenResolution(getActivity()).widthPixels / 2;
					ImageLoader.getInstance().displayImage(
							StringUtils.make(data.bannerArray.get(i).image, ""),
							iv_faxian_head, options);
					views.add(view);
					// The pager adapter and indicator are rebound on every pass, so after the last
					// pass they cover all pages; with three banners the pager is bound three times
					// and ends with three pages.
					mAdapter = new DiscoveryHeadAdapter(getActivity(), views,
							data.bannerArray);
					/* slider view */
					mPager = (ViewPager) headerView.findViewById(R.id.pager);
					mIndicator = (CirclePageIndicator) headerView
							.findViewById(R.id.indicator);
					mPager.setAdapter(mAdapter);
					mIndicator.setViewPager(mPager);
					mIndicator.setCurrentItem(mPager.getCurrentItem());
				}
			} else {
				// Without banners, the slider header is dropped from the list.
				refreshListView.removeHeaderView(headerView);
			}
		}
		pullToRefresh.getChildCount();
		adapter.notifyDataSetChanged();

		// Every call replaces the previous auto-scroll thread, which is interrupted and ends.
		if (loopThread != null) {
			loopThread.interrupt();
		}
		loopThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (isLoop && !Thread.currentThread().isInterrupted()) {
					initsleep();
				}
			}
		});
		loopThread.start();
		// This closes the pull-down spinner once the new data is shown; the failure path closes
		// it as well.
		pullToRefresh.onPullDownRefreshComplete();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (loopThread != null) {
			loopThread.interrupt();
			loopThread = null;
		}
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment. Each message advances the
	 * pager one page and wraps from the last page back to the first; with three pages the order is
	 * 0, 1, 2, 0.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Nothing to advance before any banner pages exist.
			if (views == null || views.size() == 0) {
				return;
			}
			if (mPager.getCurrentItem() == (views.size() - 1)) {
				mPager.setCurrentItem(0);
			} else {
				mPager.setCurrentItem(mPager.getCurrentItem() + 1);

			}
		}
	};

	/**
	 * Being synchronized, a replaced thread finishes its current sleep before the new one sleeps;
	 * an interrupted thread posts no advance, so only one thread advances the slider.
	 */
	private synchronized void initsleep() {
		// SystemClock.sleep does not throw on interrupt; it waits the full five seconds and leaves
		// the interrupt flag set for the check below.
		SystemClock.sleep(5000);
		if (!Thread.currentThread().isInterrupted()) {
			handler.sendEmptyMessage(0);
		}
	}

	Dialog mydialog;

}
