/*
 * Shows the explore screen: one request to "parentV4/channelProbe" returns a "data" object that
 * Gson turns into an ExploreBean, whose recommendArray fills the pull-to-refresh list and whose
 * sortArray of categories becomes a list header. The header is chosen by category count: fixed
 * one-to-four-icon layouts, or for more than four a ViewPager of pages holding up to eight icons
 * each. Every category tap reads the shared data field at click time, logs an analytics event with
 * the category id and opens ChannelListActivity with title, id and type extras. Pulling down
 * repeats the whole request and rebuilds list and header; pulling up just ends its indicator.
 */
package cc.ixvaVia.childCloud.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.adapter.DiscoveryHeadAdapter;
import cc.ixvaVia.childCloud.adapter.ExploreFatherAdapter;
import cc.ixvaVia.childCloud.bean.explore.ExploreBean;
import cc.ixvaVia.childCloud.bean.explore.ExploreData;
import cc.ixvaVia.childCloud.bean.explore.SortArrayBean;
import cc.ixvaVia.childCloud.core.CYParametersProxyFactory;
import cc.ixvaVia.childCloud.help.DeviceHelper;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshBase;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshBase.OnRefreshListener;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshListView;
import cc.ixvaVia.childCloud.ui.ChannelListActivity;
import cc.ixvaVia.childCloud.ui.base.BaseFragment;
import cc.ixvaVia.childCloud.util.DemiTools;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.util.StringUtils;
import cc.ixvaVia.childCloud.utils.HttpUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Fragment whose own onClick shows a category title as a toast; category navigation goes through
 * per-view listeners and Myclick instead.
 */
@SuppressLint("ValidFragment")
public class ExploreFragment extends BaseFragment implements OnClickListener {

	private String type;
	private ExploreData exploreData;
	private ExploreBean data;
	private List<ExploreData> listExList;
	/**
	 * Rebuilt on every successful response, so a refresh replaces the list contents rather than
	 * appending.
	 */
	private ExploreFatherAdapter adapter;
	/**
	 * One variant per header layout; each header builder removes all five before adding its own,
	 * so at most one is attached to the list at a time.
	 */
	private View headerView, headerView1, headerView2, headerView3,
			headerView4;
	private PullToRefreshListView pullToRefresh;

	/**
	 * Pager, indicator and adapter for the paged header; the pager and indicator are looked up
	 * inside headerView, the variant inflated by setheadView4jia.
	 */
	DiscoveryHeadAdapter mAdapter;
	ViewPager mPager;
	PageIndicator mIndicator;
	/**
	 * Size given to headerView in setheadView4jia; kept as a field but only used there.
	 */
	private AbsListView.LayoutParams headerView_LayoutParams;
	/**
	 * One inflated fragment_tansuo_head page per group of up to eight categories, handed to
	 * DiscoveryHeadAdapter.
	 */
	private List<View> views;
	/**
	 * Assigned at the start of ShowResult, before any header builder or page loop passes it to
	 * ImageLoader.
	 */
	DisplayImageOptions options;

	/**
	 * Screen width in pixels, read in onCreateView before the first request so
	 * ExploreFatherAdapter receives a real width.
	 */
	private int ScrWidth;

	/**
	 * Creates the fragment with no arguments bundle; all data comes from the network request.
	 */
	public static final Fragment newInstance() {
		Fragment fragment = new ExploreFragment();

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the returned view gets its layout params from the
		// container that attaches it.
		View view = inflater.inflate(R.layout.explorelayout, null);

		pullToRefresh = (PullToRefreshListView) view
				.findViewById(R.id.explore_pullToRefresh);

		// Removing the divider and its height makes rows sit flush, and over-scroll is turned off
		// so the list's own glow does not fight the pull gesture.
		pullToRefresh.getRefreshableView().setDivider(null);
		pullToRefresh.getRefreshableView().setDividerHeight(0);
		pullToRefresh.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Pull-up is enabled as a gesture but scroll-to-bottom loading is off; the pull-up
		// listener below only completes the gesture.
		pullToRefresh.setPullLoadEnabled(true);
		pullToRefresh.setScrollLoadEnabled(false);

		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		ScrWidth = dm.widthPixels;
		// Starts the request before the refresh listener is set; the listener is only needed for
		// later user pulls.
		getExploreJson();

		setScrollViewPullUpRefresh();

		return view;
	}

	@SuppressWarnings("unchecked")
	private void getExploreJson() {
		// Common request parameters from NetworkRequestParameters, passed unchanged to HttpUtil.
		TreeMap<String, String> params = NetworkRequestParameters.getInstance(activity).getRequestParameters();
		HttpUtil http = new HttpUtil("parentV4/channelProbe", params,
				activity, new HttpInterface() {

					// Only ends the pull-down refresh indicator so the list does not stay stuck in
					// its refreshing state; no message is shown.
					@Override
					public void showtoast(final String st) {
						pullToRefresh.onPullDownRefreshComplete();
					}

					@Override
					public void ShowResult(String st) {
						LogUtils.e("探索频道列表==========", st);
						options = CYParametersProxyFactory.getProxy().getImageManager().getImageOptions();
						try {
							JSONObject jsonObject = new JSONObject(st);
							JSONObject jsondata = jsonObject
									.optJSONObject("data");
							Gson g = new Gson();
							Type listType = new TypeToken<ExploreBean>() {
							}.getType();
							// Concatenating with an empty string turns the JSONObject into JSON
							// text; if "data" was missing it becomes "null", Gson returns null,
							// and the next call throws into the catch block below.
							data = g.fromJson("" + jsondata, listType);
								// The list is fed only recommendArray; sortArray goes to the
								// header.
								adapter = new ExploreFatherAdapter(
										getActivity(),data.getRecommendArray(),ScrWidth);
								pullToRefresh.getRefreshableView().setAdapter(
										adapter);
								pullToRefresh.onPullDownRefreshComplete();
							
							
							
							views = new ArrayList<View>();
							// Picks the header by category count: none removes every header, 1 to
							// 4 use fixed layouts, 5 or more use the paged header built in
							// setheadView4jia.
							if (data.sortArray == null
									|| data.sortArray.size() == 0) {
								pullToRefresh.getRefreshableView()
										.removeHeaderView(headerView);
								pullToRefresh.getRefreshableView()
										.removeHeaderView(headerView1);
								pullToRefresh.getRefreshableView()
										.removeHeaderView(headerView2);
								pullToRefresh.getRefreshableView()
										.removeHeaderView(headerView3);
								pullToRefresh.getRefreshableView()
										.removeHeaderView(headerView4);
							} else if (data.sortArray.size() == 1) {
								setheadView1(data.sortArray);
							} else if (data.sortArray.size() == 2) {
								setheadView2(data.sortArray);
							} else if (data.sortArray.size() == 3) {
								setheadView3(data.sortArray);
							} else if (data.sortArray.size() == 4) {
								setheadView4(data.sortArray);
							} else {
								setheadView4jia();
							}
							// Three parallel id arrays for the eight icon slots of a page; slot x
							// uses the x-th text, image and container id together.
							final int[] tansuoTvIds = { R.id.tv_head_id1,
									R.id.tv_head_id2, R.id.tv_head_id3,
									R.id.tv_head_id4, R.id.tv_head_id5,
									R.id.tv_head_id6, R.id.tv_head_id7,
									R.id.tv_head_id8 };
							final int[] tansuoIvIds = { R.id.iv_head_id1,
									R.id.iv_head_id2, R.id.iv_head_id3,
									R.id.iv_head_id4, R.id.iv_head_id5,
									R.id.iv_head_id6, R.id.iv_head_id7,
									R.id.iv_head_id8 };
							final int[] tansuollIds = { R.id.ll_head_id1,
									R.id.ll_head_id2, R.id.ll_head_id3,
									R.id.ll_head_id4, R.id.ll_head_id5,
									R.id.ll_head_id6, R.id.ll_head_id7,
									R.id.ll_head_id8 };
							// yeshu counts full pages of eight and yushu the categories left over.
							int yeshu = 0;
							int yushu = 0;
							// one pager page per 8 categories
							if (data.sortArray != null
									&& data.sortArray.size() > 0) {
								// Example: 19 categories give yeshu 2 and yushu 3, so three pages
								// are inflated; 16 give two pages; 5 give yeshu 0 and a single
								// page.
								yeshu = data.sortArray.size() / 8;
								yushu = data.sortArray.size() % 8;
								if (yeshu == 0) {
									View root = View.inflate(mContext,
											R.layout.fragment_tansuo_head, null);
									views.add(root);
								} else if (yeshu > 0 && yushu == 0) {
									for (int i = 0; i < yeshu; i++) {
										View root = View.inflate(mContext,
												R.layout.fragment_tansuo_head,
												null);
										views.add(root);
									}

								} else if (yeshu > 0 && yushu > 0) {
									for (int i = 0; i < yeshu + 1; i++) {
										View root = View.inflate(mContext,
												R.layout.fragment_tansuo_head,
												null);
										views.add(root);
									}

								}
								// Fills each page from the categories starting at index i * 8, so
								// page 0 holds 0 to 7, page 1 holds 8 to 15, and so on.
								for (int i = 0; i < views.size(); i++) {
									int x = 0;
									View root1 = views.get(i);
									// Runs to the end of sortArray but stops after eight slots; on
									// the last page it stops early when the categories run out.
									for (int j = i * 8; j < data.sortArray
											.size(); j++) {
										TextView tv = (TextView) root1
												.findViewById(tansuoTvIds[x]);
										// Slot x is set from category j, so x and j advance
										// together.
										tv.setText(data.sortArray.get(j).title);
										ImageView iv = (ImageView) root1
												.findViewById(tansuoIvIds[x]);

										DisplayMetrics metric = new DisplayMetrics();
										activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
											int scrweenwidth = metric.widthPixels;
											// Icon side is a quarter of the screen width minus the
											// pixel value DemiTools.dip2px gives for 32; for a
											// 1080 px screen where that conversion yields 96, each
											// icon is 270 - 96 = 174 px square.
											int with = scrweenwidth / 4
													- DemiTools.dip2px(
													getActivity()
													.getApplicationContext(),
													32);
											android.widget.LinearLayout.LayoutParams a = new android.widget.LinearLayout.LayoutParams(
													with, with);
											iv.setLayoutParams(a);
											// The thumb URL is extended with the "!t150" suffix
											// through StringUtils.make before loading.
											ImageLoader.getInstance().displayImage(StringUtils.make(data.sortArray.get(j).thumb, "!t150"), 
													iv, options);
										LinearLayout ll = (LinearLayout) root1.findViewById(tansuollIds[x]);
										// Only filled slots are made visible here; slots past the
										// last category keep whatever visibility the layout gives
										// them.
										ll.setVisibility(View.VISIBLE);
										// The tag is the category object itself, which Myclick
										// later compares by identity.
										ll.setTag(data.sortArray.get(j));
										// Myclick uses only the index j to look up the category
										// when tapped.
										ll.setOnClickListener(new Myclick(j,data.sortArray.size()));
										x++;
										if (x == 8) {
											break;

										}
									}
									views.remove(i);
									views.add(i, root1);
								}

							}

							// Built whenever the response arrives, even when the list is empty or
							// has four or fewer categories.
							mAdapter = new DiscoveryHeadAdapter(mContext,
									views, null);
							// headerView is the field set by setheadView4jia, so the pager and
							// indicator come from the paged header layout.
							mPager = (ViewPager) headerView
									.findViewById(R.id.pager);
							mIndicator = (CirclePageIndicator) headerView
									.findViewById(R.id.indicator);
							mPager.setAdapter(mAdapter);
							mIndicator.setViewPager(mPager);
							// Syncs the indicator to the pager's current page after the new
							// adapter is attached.
							mIndicator.setCurrentItem(mPager.getCurrentItem());
							// Ends the pull-down state a second time after the header work; the
							// earlier call already ran once the list adapter was set.
							pullToRefresh.onPullDownRefreshComplete();
						} catch (Exception e) {
							// Any parse, null or view lookup failure lands here; the stack trace
							// is printed and the rest of the update is skipped.
							e.printStackTrace();
						}
					}
				});
		http.execute();
	}

	/**
	 * Shows one category in tansuo_view1: removes every header, inflates a fresh one, fills title
	 * and optional thumb, attaches it, then wires the tap.
	 */
	private void setheadView1(List<SortArrayBean> sortArray) {
		pullToRefresh.getRefreshableView().removeHeaderView(headerView);
		pullToRefresh.getRefreshableView().removeHeaderView(headerView1);
		pullToRefresh.getRefreshableView().removeHeaderView(headerView2);
		pullToRefresh.getRefreshableView().removeHeaderView(headerView3);
		pullToRefresh.getRefreshableView().removeHeaderView(headerView4);
		headerView1 = View.inflate(mContext, R.layout.tansuo_view1, null);
		ImageView imageView = (ImageView) headerView1
				.findViewById(R.id.tansuo_view1_image);
		TextView textView = (TextView) headerView1
				.findViewById(R.id.tansuo_view1_text);
		textView.setText(data.sortArray.get(0).getTitle());
		// Title is always set, while the thumb is loaded only when present, leaving the layout's
		// own image otherwise.
		if (sortArray.get(0).getThumb() != null) {
			ImageLoader.getInstance().displayImage(
					StringUtils.make(data.sortArray.get(0).thumb, "!t150"),
					imageView, options);
		}
		pullToRefresh.getRefreshableView().addHeaderView(headerView1);
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The event id is "P1_Classify_Channel_" followed by the category id, read from
				// data at tap time rather than from the list passed in.
				MobclickAgent.onEvent(activity, "P1_Classify_Channel_" + ((SortArrayBean)data.getSortArray().get(0)).getId());
				Intent intent = new Intent(activity,
						ChannelListActivity.class);
				intent.putExtra("channeltitle", data.sortArray.get(0).getTitle());
				// id and type are sent as strings by appending an empty string, so
				// ChannelListActivity reads them with string getters.
				intent.putExtra("channelid", data.sortArray.get(0).getId() + "");
				intent.putExtra("channeltype", data.sortArray.get(0).getType() + "");
				startActivity(intent);
			}
		});
	}

	/**
	 * Two-category version of setheadView1 on tansuo_view2, with the same steps repeated for
	 * indices 0 and 1.
	 */
	private void setheadView2(List<SortArrayBean> sortArray) {
		pullToRefresh.getRefreshableView().removeHeaderView(headerView);
		pullToRefresh.getRefreshableView().removeHeaderView(headerView1);
		pullToRefresh.getRefreshableView().removeHeaderView(headerView2);
		pullToRefresh.getRefreshableView().removeHeaderView(headerView3);
		pullToRefresh.getRefreshableView().removeHeaderView(headerView4);
		headerView2 = View.inflate(mContext, R.layout.tansuo_view2, null);
		ImageView imageView1 = (ImageView) headerView2
				.findViewById(R.id.tansuo_view2_image1);
		ImageView imageView2 = (ImageView) headerView2
				.findViewById(R.id.tansuo_view2_image2);
		TextView textView1 = (TextView) headerView2
				.findViewById(R.id.tansuo_view2_text1);
		TextView textView2 = (TextView) headerView2
				.findViewById(R.id.tansuo_view2_text2);
		textView1.setText(data.sortArray.get(0).getTitle());
		textView2.setText(data.sortArray.get(1).getTitle());
		if (sortArray.get(0).getThumb() != null) {
			ImageLoader.getInstance().displayImage(
					StringUtils.make(data.sortArray.get(0).thumb, "!t150"),
					imageView1, options);
		}
		if (sortArray.get(1).getThumb() != null) {
			ImageLoader.getInstance().displayImage(
					StringUtils.make(data.sortArray.get(1).thumb, "!t150"),
					imageView2, options);
		}
		pullToRefresh.getRefreshableView().addHeaderView(headerView2);
		imageView1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(activity, "P1_Classify_Channel_" + ((SortArrayBean)data.getSortArray().get(0)).getId());
				Intent intent = new Intent(activity,
						ChannelListActivity.class);
				intent.putExtra("channeltitle", data.sortArray.get(0)
						.getTitle());
				intent.putExtra("channelid", data.sortArray.get(0).getId() + "");
				intent.putExtra("channeltype", data.sortArray.get(0).getType() + "");
				startActivity(intent);
			}
		});
		imageView2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Second icon maps to category 1; each listener hard-codes its index rather than
				// reading a tag.
				MobclickAgent.onEvent(activity, "P1_Classify_Channel_" + ((SortArrayBean)data.getSortArray().get(1)).getId());
				Intent intent = new Intent(activity,
						ChannelListActivity.class);
				intent.putExtra("channeltitle", data.sortArray.get(1).getTitle());
				intent.putExtra("channelid", data.sortArray.get(1).getId() + "");
				intent.putExtra("channeltype", data.sortArray.get(1).getType() + "");
				startActivity(intent);
			}
		});
	}

	/**
	 * Three-category version on tansuo_view3; indices 0, 1 and 2 are read from data.sortArray, so
	 * the caller must pass exactly that list.
	 */
	private void setheadView3(List<SortArrayBean> sortArray) {
		pullToRefresh.getRefreshableView().removeHeaderView(headerView);
		pullToRefresh.getRefreshableView().removeHeaderView(headerView1);
		pullToRefresh.getRefreshableView().removeHeaderView(headerView2);
		pullToRefresh.getRefreshableView().removeHeaderView(headerView3);
		pullToRefresh.getRefreshableView().removeHeaderView(headerView4);
		headerView3 = View.inflate(mContext, R.layout.tansuo_view3, null);
		ImageView imageView1 = (ImageView) headerView3
				.findViewById(R.id.tansuo_view3_image1);
		ImageView imageView2 = (ImageView) headerView3
				.findViewById(R.id.tansuo_view3_image2);
		ImageView imageView3 = (ImageView) headerView3
				.findViewById(R.id.tansuo_view3_image3);
		TextView textView1 = (TextView) headerView3
				.findViewById(R.id.tansuo_view3_text1);
		TextView textView2 = (TextView) headerView3
				.findViewById(R.id.tansuo_view3_text2);
		TextView textView3 = (TextView) headerView3
				.findViewById(R.id.tansuo_view3_text3);
		textView1.setText(data.sortArray.get(0).getTitle());
		textView2.setText(data.sortArray.get(1).getTitle());
		textView3.setText(data.sortArray.get(2).getTitle());
		if (sortArray.get(0).getThumb() != null) {
			ImageLoader.getInstance().displayImage(
					StringUtils.make(data.sortArray.get(0).thumb, "!t150"),
					imageView1, options);
		}
		if (sortArray.get(1).getThumb() != null) {
			ImageLoader.getInstance().displayImage(
					StringUtils.make(data.sortArray.get(1).thumb, "!t150"),
					imageView2, options);
		}
		if (sortArray.get(2).getThumb() != null) {
			ImageLoader.getInstance().displayImage(
					StringUtils.make(data.sortArray.get(2).thumb, "!t150"),
					imageView3, options);
		}
		pullToRefresh.getRefreshableView().addHeaderView(headerView3);
		imageView1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(activity, "P1_Classify_Channel_" + ((SortArrayBean)data.getSortArray().get(0)).getId());
				Intent intent = new Intent(activity,
						ChannelListActivity.class);
				intent.putExtra("channeltitle", data.sortArray.get(0)
						.getTitle());
				intent.putExtra("channelid", data.sortArray.get(0).getId() + "");
				intent.putExtra("channeltype", data.sortArray.get(0).getType() + "");
				startActivity(intent);
			}
		});
		imageView2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(activity, "P1_Classify_Channel_" + ((SortArrayBean)data.getSortArray().get(1)).getId());
				Intent intent = new Intent(activity,
						ChannelListActivity.class);
				intent.putExtra("channeltitle", data.sortArray.get(1)
						.getTitle());
				intent.putExtra("channelid", data.sortArray.get(1).getId() + "");
				intent.putExtra("channeltype", data.sortArray.get(1).getType() + "");
				startActivity(intent);
			}
		});
		imageView3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Third icon opens category 2 with the same extras and analytics event format as
				// the others.
				MobclickAgent.onEvent(activity, "P1_Classify_Channel_" + ((SortArrayBean)data.getSortArray().get(2)).getId());
				Intent intent = new Intent(activity,
						ChannelListActivity.class);
				intent.putExtra("channeltitle", data.sortArray.get(2).getTitle());
				intent.putExtra("channelid", data.sortArray.get(2).getId() + "");
				intent.putExtra("channeltype", data.sortArray.get(2).getType() + "");
				startActivity(intent);
			}
		});
	}

	/**
	 * Four-category version on tansuo_view4, covering indices 0 through 3.
	 */
	private void setheadView4(List<SortArrayBean> sortArray) {
		pullToRefresh.getRefreshableView().removeHeaderView(headerView);
		pullToRefresh.getRefreshableView().removeHeaderView(headerView1);
		pullToRefresh.getRefreshableView().removeHeaderView(headerView2);
		pullToRefresh.getRefreshableView().removeHeaderView(headerView3);
		pullToRefresh.getRefreshableView().removeHeaderView(headerView4);
		headerView4 = View.inflate(mContext, R.layout.tansuo_view4, null);
		ImageView imageView1 = (ImageView) headerView4
				.findViewById(R.id.tansuo_view4_image1);
		ImageView imageView2 = (ImageView) headerView4
				.findViewById(R.id.tansuo_view4_image2);
		ImageView imageView3 = (ImageView) headerView4
				.findViewById(R.id.tansuo_view4_image3);
		ImageView imageView4 = (ImageView) headerView4
				.findViewById(R.id.tansuo_view4_image4);
		TextView textView1 = (TextView) headerView4
				.findViewById(R.id.tansuo_view4_text1);
		TextView textView2 = (TextView) headerView4
				.findViewById(R.id.tansuo_view4_text2);
		TextView textView3 = (TextView) headerView4
				.findViewById(R.id.tansuo_view4_text3);
		TextView textView4 = (TextView) headerView4
				.findViewById(R.id.tansuo_view4_text4);
		textView1.setText(data.sortArray.get(0).getTitle());
		textView2.setText(data.sortArray.get(1).getTitle());
		textView3.setText(data.sortArray.get(2).getTitle());
		textView4.setText(data.sortArray.get(3).getTitle());
		if (sortArray.get(0).getThumb() != null) {
			ImageLoader.getInstance().displayImage(
					StringUtils.make(data.sortArray.get(0).thumb, "!t150"),
					imageView1, options);
		}
		if (sortArray.get(1).getThumb() != null) {
			ImageLoader.getInstance().displayImage(
					StringUtils.make(data.sortArray.get(1).thumb, "!t150"),
					imageView2, options);
		}
		if (sortArray.get(2).getThumb() != null) {
			ImageLoader.getInstance().displayImage(
					StringUtils.make(data.sortArray.get(2).thumb, "!t150"),
					imageView3, options);
		}
		if (sortArray.get(3).getThumb() != null) {
			ImageLoader.getInstance().displayImage(
					StringUtils.make(data.sortArray.get(3).thumb, "!t150"),
					imageView4, options);
		}
		pullToRefresh.getRefreshableView().addHeaderView(headerView4);
		imageView1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(activity, "P1_Classify_Channel_" + ((SortArrayBean)data.getSortArray().get(0)).getId());
				Intent intent = new Intent(activity,
						ChannelListActivity.class);
				intent.putExtra("channeltitle", data.sortArray.get(0).getTitle());
				intent.putExtra("channelid", data.sortArray.get(0).getId() + "");
				intent.putExtra("channeltype", data.sortArray.get(0).getType() + "");
				startActivity(intent);
			}
		});
		imageView2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(activity, "P1_Classify_Channel_" + ((SortArrayBean)data.getSortArray().get(1)).getId());
				Intent intent = new Intent(activity,
						ChannelListActivity.class);
				intent.putExtra("channeltitle", data.sortArray.get(1).getTitle());
				intent.putExtra("channelid", data.sortArray.get(1).getId() + "");
				intent.putExtra("channeltype", data.sortArray.get(1).getType() + "");
				startActivity(intent);
			}
		});
		imageView3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(activity, "P1_Classify_Channel_" + ((SortArrayBean)data.getSortArray().get(2)).getId());
				Intent intent = new Intent(activity,
						ChannelListActivity.class);
				intent.putExtra("channeltitle", data.sortArray.get(2).getTitle());
				intent.putExtra("channelid", data.sortArray.get(2).getId() + "");
				intent.putExtra("channeltype", data.sortArray.get(2).getType() + "");
				startActivity(intent);
			}
		});
		imageView4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Fourth icon opens category 3; adding a slot here needs a matching view id in
				// tansuo_view4.
				MobclickAgent.onEvent(activity, "P1_Classify_Channel_" + ((SortArrayBean)data.getSortArray().get(3)).getId());
				Intent intent = new Intent(activity,
						ChannelListActivity.class);
				intent.putExtra("channeltitle", data.sortArray.get(3).getTitle());
				intent.putExtra("channelid", data.sortArray.get(3).getId() + "");
				intent.putExtra("channeltype", data.sortArray.get(3).getType() + "");

				startActivity(intent);
			}
		});
	}

	/**
	 * Builds the paged header for five or more categories; the pager pages themselves are filled
	 * afterwards in ShowResult.
	 */
	private void setheadView4jia() {
		pullToRefresh.getRefreshableView().removeHeaderView(headerView);
		pullToRefresh.getRefreshableView().removeHeaderView(headerView1);
		pullToRefresh.getRefreshableView().removeHeaderView(headerView2);
		pullToRefresh.getRefreshableView().removeHeaderView(headerView3);
		pullToRefresh.getRefreshableView().removeHeaderView(headerView4);
		headerView = View.inflate(mContext, R.layout.fragment_faxian_head, null);
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		// A view inflated with a null parent has no layout params, so new AbsListView params are
		// created and attached before sizing.
		headerView_LayoutParams = (AbsListView.LayoutParams) headerView.getLayoutParams();
		if(headerView_LayoutParams == null){
			headerView_LayoutParams = new AbsListView.LayoutParams(0, 0);
			headerView.setLayoutParams(headerView_LayoutParams);
		}
		// Width is the full screen width and height is half of it plus 80 converted to dp and
		// back; on a 1080 px screen that is 540 px plus that converted amount.
		headerView_LayoutParams.width =DeviceHelper.getScreenResolution(activity).widthPixels;
		headerView_LayoutParams.height = DeviceHelper.getScreenResolution(activity).widthPixels/2 +
				DeviceHelper.dip2px(mContext,DeviceHelper.px2dip(mContext, 80));
		// Added after sizing so the list measures the header with these params.
		pullToRefresh.getRefreshableView().addHeaderView(headerView);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	protected void initView() {

	}

	private void init() {

	}


	/**
	 * Pull-down reruns getExploreJson, which replaces the adapter and header; pull-up has no
	 * paging and only completes the gesture.
	 */
	private void setScrollViewPullUpRefresh() {
		pullToRefresh
				.setOnRefreshListener(new OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getExploreJson();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pullToRefresh.onPullUpRefreshComplete();
					}

				});
	}

	/**
	 * Tap handler for a category slot in the paged header; i is the category index and j is the
	 * list size given at creation.
	 */
	class Myclick implements OnClickListener {
		int i = 0;
		int j = 0;

		public Myclick(int i, int j) {
			this.i = i;
			this.j = j;

		}

		@Override
		public void onClick(View arg0) {
			// The tag must be the same object as the current sortArray entry; a tag holding a
			// different instance, even with equal fields, does nothing.
			if (arg0.getTag() == data.sortArray.get(i)) {
				MobclickAgent.onEvent(activity, "P1_Classify_Channel_" + ((SortArrayBean)data.getSortArray().get(i)).getId());
				Intent intent = new Intent(activity,
						ChannelListActivity.class);
				intent.putExtra("channeltitle", data.sortArray.get(i).getTitle());
				intent.putExtra("channelid", data.sortArray.get(i).getId() + "");
				intent.putExtra("channeltype", data.sortArray.get(i).getType() + "");

				startActivity(intent);
			}

		}

	}
	/**
	 * Expects the tapped view's tag to be a SortArrayBean; any other tag type throws a
	 * ClassCastException and a null tag throws when its title is read.
	 */
	@Override
	public void onClick(View v) {
		SortArrayBean tt = (SortArrayBean) v.getTag();
		Toast.makeText(mContext, tt.title, Toast.LENGTH_SHORT).show();
	}


	@Override
	public void onResume() {
		super.onResume();
		// Starts analytics page timing under this page name; onPause ends it with the identical
		// string, so both must change together.
		MobclickAgent.onPageStart("1-频道探索栏目");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Closes the page timing begun in onResume.
		MobclickAgent.onPageEnd("1-频道探索栏目");
	}
}
