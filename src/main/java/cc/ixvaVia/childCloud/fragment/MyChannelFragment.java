/*
 * Lists the user's channels in a pull-to-refresh scroll view, paging through parentV4/channelList
 * with an rt/rtype pair. onCreateView, every onResume and each pull-down request a first page with
 * both values empty, and a successful response replaces the adapter with a new MyChannelAdapter. A
 * pull-up sets rtype to "old" and rt to the last loaded item's created time, then appends the
 * response through addLast. A failed first-page load shows a panel whose two buttons open the
 * add-channel tab or CreateChannelActivity.
 */
package cc.ixvaVia.childCloud.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.adapter.MyChannelAdapter;
import cc.ixvaVia.childCloud.bean.channel.MyChannelBean;
import cc.ixvaVia.childCloud.bean.channel.MyChannelData;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshBase;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshScrollView;
import cc.ixvaVia.childCloud.ui.CreateChannelActivity;
import cc.ixvaVia.childCloud.ui.MyChannelActivity;
import cc.ixvaVia.childCloud.ui.base.BaseFragment;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.utils.HttpUtil;
import cc.ixvaVia.childCloud.view.MyListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class MyChannelFragment extends BaseFragment {
	public MyChannelAdapter adapter;
	public MyChannelData channelData;
	public List<MyChannelBean> list;
	/**
	 * Paging cursor: both are empty for a first page; for the next page rtype is "old" and rt is
	 * the last item's created time.
	 */
	public String rt = "", rtype = "";
	public List<MyChannelData> channelist;

	/**
	 * Set by the one-argument constructor, or taken from the host activity in onCreateView when
	 * null.
	 */
	public Context context;

	public MyListView mychannellistview;
	public PullToRefreshScrollView pullToRefresh;
	private LinearLayout mychannel_settab, CreateChannelBtn, AddChannelBtn;
	public String type;

	/**
	 * Uses the no-argument constructor, so context is filled in by onCreateView.
	 */
	public static final Fragment newInstance() {
		return new MyChannelFragment();
	}

	@SuppressLint("ValidFragment")
	public MyChannelFragment(Context context) {
		this.context = context;
	}

	public MyChannelFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (context == null) {
			context = getActivity();
		}
		View view = inflater.inflate(R.layout.mychannellayout, null);

		mychannel_settab = (LinearLayout) view
				.findViewById(R.id.mychannel_settab);

		CreateChannelBtn = (LinearLayout) view
				.findViewById(R.id.create_cannelBtn);
		AddChannelBtn = (LinearLayout) view.findViewById(R.id.add_channelBtn);
		pullToRefresh = (PullToRefreshScrollView) view
				.findViewById(R.id.mychannel_pullToRefresh);

		View ViewlistV = inflater.inflate(R.layout.mychannellistview_layout,
				null);
		mychannellistview = (MyListView) ViewlistV
				.findViewById(R.id.mychannellistview);

		mychannellistview.setDivider(null);
		mychannellistview.setDividerHeight(0);

		pullToRefresh.getRefreshableView().addView(ViewlistV);

		// 隐藏掉底部
		pullToRefresh.getRefreshableView().setOverScrollMode(
				LinearLayout.OVER_SCROLL_NEVER);
		// Here both a pull-up and scrolling to the bottom reach onPullUpToRefresh.
		pullToRefresh.setPullLoadEnabled(true);
		pullToRefresh.setScrollLoadEnabled(true);// 允许底部加载

		setScrollViewPullUpRefresh();

		// onResume runs after this and also calls getMyChannelJSON, so the first display requests
		// the first page twice.
		getMyChannelJSON();
		return view;
	}

	// 我的频道列表parentV4/channelList
	private void getMyChannelJSON() {
		LogUtils.e("rt", rt);
		LogUtils.e("rtype", rtype);
		TreeMap<String, String> map1 = NetworkRequestParameters.getInstance(
				context).getRequestParameters();
		map1.put("rt", rt);
		map1.put("rtype", rtype);
		// statusType is sent only with first-page requests; the paging request in
		// AddPerntMyChannelJSON leaves it out.
		map1.put("statusType", "user");
		HttpUtil http = new HttpUtil("parentV4/channelList", map1, context,
				new HttpInterface() {

					@Override
					public void showtoast(String st) {
						Log.e("返回", st);
						// On failure this ends the spinner, shows the panel and attaches the
						// listeners of its two buttons, which are bound only on this path.
						pullToRefresh.onPullDownRefreshComplete();
						if (st.equals("数据未能成功加载，请重试")) {
							mychannel_settab.setVisibility(View.VISIBLE);
						} else {
							mychannel_settab.setVisibility(View.VISIBLE);
						}

						AddChannelBtn
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										// Goes through the static MyChannelActivity.instance,
										// which must be set when the button is tapped.
										MyChannelActivity.instance.settab();
									}
								});

						CreateChannelBtn
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {

										Intent intent = new Intent(context,
												CreateChannelActivity.class);
										startActivity(intent);
									}
								});
					}

					@Override
					public void ShowResult(String st) {
						LogUtils.e("我的频道列表(parentV4/channelList)======", st);
						try {
							JSONObject jsonObject = new JSONObject(st);
							Gson g = new Gson();
							Type listType = new TypeToken<MyChannelData>() {
							}.getType();
							// The list is shown and the panel hidden before parsing, so they
							// change even if parsing throws.
							pullToRefresh.setVisibility(View.VISIBLE);
							mychannel_settab.setVisibility(View.GONE);

							// The whole response object is parsed, unlike the discovery page,
							// which parses only "data".
							channelData = g.fromJson("" + jsonObject, listType);
							setView();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		http.execute();
	}

	private void setView() {

		// Uses mContext inherited from BaseFragment, not the context field.
		adapter = new MyChannelAdapter(mContext, channelData.getData());
		mychannellistview.setAdapter(adapter);
		// A new adapter replaces the old one, so a first-page load discards pages appended
		// earlier.
		pullToRefresh.onPullDownRefreshComplete();
	}

	// 加载更多我的频道列表parentV4/channelList
	private void AddPerntMyChannelJSON() {
		LogUtils.e("rt", rt);
		LogUtils.e("rtype", rtype);
		TreeMap<String, String> map1 = NetworkRequestParameters.getInstance(
				context).getRequestParameters();
		map1.put("rt", rt);
		map1.put("rtype", rtype);
		HttpUtil http = new HttpUtil("parentV4/channelList", map1, context,
				new HttpInterface() {

					@Override
					public void showtoast(String st) {
						// On failure only the pull-up indicator closes, and items already loaded
						// stay.
						pullToRefresh.onPullUpRefreshComplete();
					}

					@Override
					public void ShowResult(String st) {
						LogUtils.e("我的频道列表(parentV4/channelList)======", st);
						try {

							JSONObject jsonObject = new JSONObject(st);
							Gson g = new Gson();

							Type listType = new TypeToken<MyChannelData>() {
							}.getType();
							// channelData now holds only the newest page, so the next pull-up
							// takes its cursor from that page's last item.
							channelData = g.fromJson("" + jsonObject, listType);
							// Appending needs an adapter from a prior first-page load; the pull-up
							// guard checks channelData for this.
							adapter.addLast(channelData.getData());
							adapter.notifyDataSetChanged();
							pullToRefresh.onPullUpRefreshComplete();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		http.execute();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	protected void initView() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// The page is reloaded from the first page on every resume, so rt and rtype are cleared.
		MobclickAgent.onPageStart("1-我的频道栏目");
		// 刷新界面
		rtype = "";
		rt = "";
		getMyChannelJSON();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("1-我的频道栏目");
	}

	private void setScrollViewPullUpRefresh() {
		// 设置刷新监听器
		pullToRefresh
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// A pull-down clears the cursor so that the first page is fetched again.
						rtype = "";
						rt = "";
						getMyChannelJSON();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// 没有已加载的数据时无法取最后一条的时间
						if (channelData == null || channelData.getData() == null
								|| channelData.getData().isEmpty()) {
							pullToRefresh.onPullUpRefreshComplete();
							return;
						}
						// If the last loaded item's created time is T, the request sends rtype
						// "old" and rt T.
						rtype = "old";
						rt = channelData.getData()
								.get(channelData.getData().size() - 1)
								.getCreated_time();
						AddPerntMyChannelJSON();
					}
				});
	}
}
