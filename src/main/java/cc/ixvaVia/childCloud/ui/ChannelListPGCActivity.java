/*
 * Shows one channel's item list, loaded from the parentV4/channelDetails endpoint using the
 * channel id, title and type passed in as Intent extras. getChannelListJSON loads the first page,
 * and setViewlayou builds a new adapter for it. A pull-up calls APPPerntChannelListJSON, which
 * appends the next page to that adapter. The rt and rtype fields are request state shared by both
 * loaders: pull-down clears them, and pull-up sets them from the last item of bean before it sends
 * the request.
 */
package cc.ixvaVia.childCloud.ui;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.adapter.ChannelList_PGCAdapter;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.base.TransProgressBar;
import cc.ixvaVia.childCloud.bean.DatalistBean;
import cc.ixvaVia.childCloud.bean.channel.Channel_TypeData;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshBase;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshListView;
import cc.ixvaVia.childCloud.util.AppManager;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.utils.HttpUtil;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.TreeMap;

import org.json.JSONObject;

public class ChannelListPGCActivity extends StepActivity implements
		View.OnClickListener {
	private TextView back, title;
	private ImageView action;
	private RelativeLayout nodataView;
	private ImageView noimageview;
	private PullToRefreshListView pullToRefresh;

	private LinearLayout channelLinear;

	TransProgressBar progressBar;
	private Channel_TypeData channel_TypeData;

	private ChannelList_PGCAdapter adapter;

	private String channelid, channeltitle, channeltype, channel_get_type;

	/**
	 * Holds the most recently parsed page, not the whole list, because each successful response
	 * replaces it; pull-up reads its last item to get the next timestamp.
	 */
	private DatalistBean bean;

	/**
	 * Screen width in pixels, for example 1080 on a 1080x1920 display, which is handed to the
	 * adapter.
	 */
	private int ScrWidth;

	/**
	 * Intent extra keys that callers must use; getStringExtra returns null for any key that is
	 * missing.
	 */
	public final static String CHANNELID = "channelid";
	public final static String CHANNELTYPE = "channeltype";
	public final static String CHANNELTITLE = "channeltitle";
	public final static String CHANNEL_GET_TYPE = "channel_get_type";

	private String rt = "";// 参数：时间戳（用于获取数据）（更多用到）
	private String rtype = "";// 参数：获取数据方式（新，老）

	public static ChannelListPGCActivity instance = null;

	@Override
	protected void createContent() {
		setContentView(R.layout.channellist_pgc_layout);
		// 将当前Activity推入栈中
		AppManager.getAppManager().addActivity(this);

		progressBar = new TransProgressBar(this);
	}

	@Override
	protected void findViews() {

		title = (TextView) findViewById(R.id.title);

		back = (TextView) findViewById(R.id.back);
		action = (ImageView) findViewById(R.id.action);
		nodataView = (RelativeLayout) findViewById(R.id.nodata);
		noimageview = (ImageView) findViewById(R.id.not_image);

		pullToRefresh = (PullToRefreshListView) findViewById(R.id.channellist_pgclistview);
		// Removes dividers, the selection highlight and the over-scroll glow, and turns on pull
		// and scroll loading so the pull-up callback in setScrollViewPullUpRefresh can fire.
		pullToRefresh.getRefreshableView().setDividerHeight(0);
		pullToRefresh.getRefreshableView().setSelector(
				android.R.color.transparent);
		pullToRefresh.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
		pullToRefresh.setPullLoadEnabled(true);
		pullToRefresh.setScrollLoadEnabled(true);
	}

	@Override
	protected void initData() {
		instance = this;
		ShareSDK.initSDK(this);

		channelid = getIntent().getStringExtra(CHANNELID);
		channeltitle = getIntent().getStringExtra(CHANNELTITLE);
		channeltype = getIntent().getStringExtra(CHANNELTYPE);
		channel_get_type = getIntent().getStringExtra(CHANNEL_GET_TYPE);

		// Needs title and pullToRefresh to have been found already, since both are used here
		// without a null check.
		title.setText(channeltitle);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		ScrWidth = dm.widthPixels;

		// The first request goes out with rt and rtype still empty, so it asks for the first page.
		getChannelListJSON();

		setScrollViewPullUpRefresh();
	}

	/**
	 * Loads the first page, or reloads it on pull-down, by adding the channel fields to the common
	 * parameters from NetworkRequestParameters.
	 */
	private void getChannelListJSON() {
		TreeMap<String, String> map1 = NetworkRequestParameters.getInstance(
				this).getRequestParameters();
		map1.put("channelid", channelid);
		map1.put("get_type", "channel");
		map1.put("rt", rt);
		map1.put("rtype", rtype);
		HttpUtil http = new HttpUtil("parentV4/channelDetails",
				map1, ChannelListPGCActivity.this, new HttpInterface() {
					@Override
					public void showtoast(String st) {

						nodataView.setVisibility(View.VISIBLE);
						// Shows the "no channel data" image only when the message equals this
						// exact text; any other message, including null, shows the network error
						// image.
						if (null != st
								&& st.equals("数据未能成功加载，请重试")) {
							noimageview.setImageDrawable(getResources()
									.getDrawable(
											R.drawable.nohavechanneldata));
						} else {
							noimageview.setImageDrawable(getResources()
									.getDrawable(R.drawable.networkerrorimage));
						}
						// Ends the pull-down indicator on failure too, otherwise the refresh
						// spinner stays visible.
						pullToRefresh.onPullDownRefreshComplete();
					}

					@Override
					public void ShowResult(String st) {
						LogUtils.e("频道详情列表==========", st);
						try {
							JSONObject jsonObject = new JSONObject(st);
							Gson g = new Gson();
							Type list_Type = new TypeToken<DatalistBean>() {
							}.getType();
							nodataView.setVisibility(View.GONE);
							// The JSONObject is turned back into a string for Gson; a response
							// that is not valid JSON throws before this point, so the exception is
							// printed and the list is left as it was.
							bean = g.fromJson("" + jsonObject, list_Type);
							setViewlayou(bean);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		http.execute();
	}
	
	/**
	 * Loads the next page for pull-up and adds it to the existing adapter instead of replacing it.
	 */
	private void APPPerntChannelListJSON() {
		TreeMap<String, String> map1 = NetworkRequestParameters.getInstance(
				this).getRequestParameters();
		map1.put("channelid", channelid);
		map1.put("get_type", "channel");
		map1.put("rt", rt);// 参数：时间戳（用于获取数据）（更多用到）
		map1.put("rtype", rtype);// 参数：获取数据方式（新，老）
		HttpUtil http = new HttpUtil("parentV4/channelDetails",
				map1, ChannelListPGCActivity.this, new HttpInterface() {
					@Override
					public void showtoast(String st) {
						// On failure both indicators are ended and the list already shown is kept.
						pullToRefresh.onPullDownRefreshComplete();
						pullToRefresh.onPullUpRefreshComplete();
					}

					@Override
					public void ShowResult(String st) {
						LogUtils.e("频道详情列表==========", st);
						try {
							JSONObject jsonObject = new JSONObject(st);
							Gson g = new Gson();
							Type list_Type = new TypeToken<DatalistBean>() {
							}.getType();
							nodataView.setVisibility(View.GONE);
							bean = g.fromJson("" + jsonObject, list_Type);
							// Depends on adapter already existing, which the pull-up guard ensures
							// because bean is only non-empty after a first load has gone through
							// setViewlayou.
							adapter.append(bean.getData());
							adapter.notifyDataSetChanged();
							pullToRefresh.onPullUpRefreshComplete();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		http.execute();
	}

	/**
	 * Builds a new adapter each time, so a pull-down refresh discards every page appended before
	 * it.
	 */
	private void setViewlayou(DatalistBean bean) {
		adapter = new ChannelList_PGCAdapter(channeltype,
				ChannelListPGCActivity.this, bean.getData(), ScrWidth,
				"ChannelListTypeActivity",channeltitle);
		pullToRefresh.getRefreshableView().setAdapter(adapter);
		pullToRefresh.onPullDownRefreshComplete();
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		action.setOnClickListener(this);
		action.setVisibility(View.VISIBLE);
	}

	@Override
	public void free() {
		// adapter is null until the first successful load, so the stop call needs the check.
		if (adapter != null) {
			adapter.stopPlay();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			closeOpration();
			break;
		case R.id.action:
			// The keys are written as literals here and match the values of the CHANNEL*
			// constants.
			Intent intent = new Intent(ChannelListPGCActivity.this,
					ChannelActivity.class);
			intent.putExtra("channeltype", channeltype);
			intent.putExtra("channelid", channelid);
			intent.putExtra("channeltitle", channeltitle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void setScrollViewPullUpRefresh() {
		pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 下拉加载新的数据
				rtype = "";
				// Clearing both values makes the refresh request the newest page again.
				rt = "";
				getChannelListJSON();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 没有已加载的数据时无法确定时间戳
				if (bean == null || bean.getData() == null
						|| bean.getData().isEmpty()) {
					pullToRefresh.onPullUpRefreshComplete();
					return;
				}
				// Worked example: after a page of 20 items, rt becomes the created time of the
				// item at index 19, and it is sent with rtype "old" to fetch the items that follow
				// it.
				rtype = "old";
				rt = bean.getData().get(bean.getData().size() - 1).getCreated_time();
				APPPerntChannelListJSON();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end use the same page name in onResume and onPause, so the analytics time
		// on this screen is tracked as one page.
		MobclickAgent.onPageStart("PGC频道内容");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PGC频道内容");
		MobclickAgent.onPause(this);
	}
}
