/*
 * Shows a user's channel profile page inside a pull-to-refresh scroll view: a header with avatar,
 * nickname, age and content count, a grid of channels the user follows, and a list of that user's
 * channel content. initData reads the user id, channel id and channel type from the launching
 * Intent, and getInfo fires three independent HTTP requests whose callbacks each fill their own
 * section and close the pull-down spinner. Pulling down clears the rt/rtype paging cursor and
 * reloads all three; pulling up sets rtype to "old" and rt to the created_time of the last loaded
 * item, then appends the next page to the existing list adapter. One MediaPlayer created in
 * findViews is handed to the list adapter, and onDestroy stops playback through that adapter.
 */
package cc.ixvaVia.childCloud.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.adapter.ChannelIndexGridAdapter;
import cc.ixvaVia.childCloud.adapter.ChannelListTypeAdapter;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.bean.ChannelListing.ChannelListingBean;
import cc.ixvaVia.childCloud.bean.DatalistBean;
import cc.ixvaVia.childCloud.bean.channel.ChannelInfoData;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshBase;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshScrollView;
import cc.ixvaVia.childCloud.util.AppManager;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.util.StringUtils;
import cc.ixvaVia.childCloud.util.TimeUtils;
import cc.ixvaVia.childCloud.utils.HttpUtil;
import cc.ixvaVia.childCloud.view.CircleImageView;
import cc.ixvaVia.childCloud.view.MyGridView;
import cc.ixvaVia.childCloud.view.MyListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.TreeMap;

import org.json.JSONObject;

public class ChannelIndexActivity extends StepActivity implements View.OnClickListener, View.OnTouchListener {

	private PullToRefreshScrollView pullToRefresh;

	private TextView AllBtn;

	/**
	 * Intent extra keys that callers use to pass the user id, channel id and channel type into
	 * this page.
	 */
	public static final String USERID = "userid";
	public static final String CHANNELID = "channelID";
	public static final String CHANNELTYPE = "channelType";
	private String userid,channelID,channelType;

	private CircleImageView headview; // 头像

	private TextView NameText;

	private TextView contenText;

	private TextView numberText;

	// 频道图片
	private MyGridView myGridView;
	private TextView back;

	private TextView title;

	// 频道内容
	private MyListView listView;

	private ChannelIndexGridAdapter indexGridAdapter;

	/**
	 * Paging cursor: both are empty on first load and after a pull-down; on pull-up rtype becomes
	 * "old" and rt the created_time of the last loaded item. Both are sent by getChannelList and
	 * by the two content requests.
	 */
	private String rt = "";
	private String rtype = "";

	/**
	 * Assigned in initData; ChannelIndexActivity.instance points at the most recently initialised
	 * page.
	 */
	public static ChannelIndexActivity instance = null;


	@Override
	protected void createContent() {
		setContentView(R.layout.channel_indexlayout);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void findViews() {
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);

		pullToRefresh = (PullToRefreshScrollView) findViewById(R.id.channeindex_scrollview);
		pullToRefresh.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
		pullToRefresh.setPullLoadEnabled(true);
		pullToRefresh.setScrollLoadEnabled(true);
		// The header, grid and list come from a separate layout and are added at once as the
		// scroll view's content, because a ScrollView hosts a single direct child.
		View view = LayoutInflater.from(this).inflate(R.layout.channel_index_scrollayout, null);

		headview = (CircleImageView) view.findViewById(R.id.channel_index_head);

		NameText = (TextView) view.findViewById(R.id.channel_index_name);

		contenText = (TextView) view.findViewById(R.id.channel_index_itemtime);

		numberText = (TextView) view.findViewById(R.id.channel_index_itemnum);
		myGridView = (MyGridView) view.findViewById(R.id.channel_index_gridview);

		AllBtn = (TextView) view.findViewById(R.id.channel_index_allBtn);

		listView = (MyListView) view.findViewById(R.id.channel_index_listview);

        // One player per page; it is passed into each list adapter built in setListViewlayou.
        mediaPlayer = new MediaPlayer();

		pullToRefresh.getRefreshableView().addView(view);

		listView.setSelector(android.R.color.transparent);

		listView.setDividerHeight(0);

	}

	@Override
	protected void initData() {

		instance = this;
		title.setText("个人主页");
		userid = getIntent().getStringExtra(USERID);
		channelID = getIntent().getStringExtra(CHANNELID);
		channelType = getIntent().getStringExtra(CHANNELTYPE);
		userid = getIntent().getStringExtra(USERID);

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Screen width in pixels, passed to both the grid adapter and the list adapter.
		scrweenwidth = metric.widthPixels;
		// onTouch below consumes move events on the grid.
		myGridView.setOnTouchListener(this);
		myGridView.setSelector(android.R.color.transparent);
		// The first load starts before the refresh listener is attached.
		getInfo();
		setScrollViewPullUpRefresh();
	}

	/*
	 * 请求所有的网络数据
	 */
	private void getInfo() {
		// The three requests finish in any order. Each success path calls
		// onPullDownRefreshComplete, so the spinner closes as soon as the first one succeeds. Only
		// the content request also closes it on failure.
		getChannelInfo();
		getChannelList();
		getContentList();
	}

	private ChannelInfoData infoData;

	/*
	 * 获取频道个人信息
	 */
	private void getChannelInfo() {
		TreeMap<String, String> map = NetworkRequestParameters.getInstance(this).getRequestParameters();
		// Without a user id the request carries only the default parameters.
		if (userid != null) {
			map.put("userid", userid);
		}
		HttpUtil http = new HttpUtil("parentV4/getUserMessage", map, this, new HttpInterface() {

			@Override
			public void showtoast(String st) {

			}

			@Override
			public void ShowResult(String st) {
				LogUtils.e("频道个人主页==========", st);
				try {
					// If "data" is missing, optJSONObject yields null, "" + null is the text
					// "null", and Gson returns null for it. setChannelInfoView then throws on the
					// null, and the catch below absorbs that.
					JSONObject jsondata = new JSONObject(st).optJSONObject("data");
					Gson g = new Gson();
					Type listType = new TypeToken<ChannelInfoData>() {
					}.getType();
					infoData = g.fromJson("" + jsondata, listType);
					setChannelInfoView(infoData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		http.execute();
	}

	/*
	 * 关注的频道列表
	 */
	private void getChannelList() {
		TreeMap<String, String> map = NetworkRequestParameters.getInstance(this).getRequestParameters();
		if (userid != null) {
			map.put("userid", userid);
		}
		map.put("rt", rt);
		map.put("rtype", rtype);
		map.put("statusType", "user");
		map.put("channel_type", "");
		HttpUtil http = new HttpUtil("parentV4/channelAttentionUser", map, this, new HttpInterface() {

			@Override
			public void showtoast(String st) {

			}

			@Override
			public void ShowResult(String st) {
				LogUtils.e("所有关注的频道列表==========", st);
				try {
					JSONObject jsonObject = new JSONObject(st);
					Gson g = new Gson();
					Type listType = new TypeToken<ChannelListingBean>() {
					}.getType();
					// Unlike the profile request, the whole response object is mapped, not just
					// its "data" member.
					listingBean = g.fromJson("" + jsonObject, listType);
					setChannellistView(listingBean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		http.execute();
	}

	private ChannelListingBean listingBean;

	private void getContentList() {
		TreeMap<String, String> map = NetworkRequestParameters.getInstance(this).getRequestParameters();
		if (userid != null) {
			map.put("userid", userid);
		}
		map.put("channelid", channelID);
		map.put("get_type", "user");
		map.put("rt", rt);
		map.put("rtype", rtype);
		HttpUtil http = new HttpUtil("parentV4/channelDetails", map, this, new HttpInterface() {

			@Override
			public void showtoast(String st) {
				// On request failure this only closes the pull-down spinner; the list keeps what
				// it showed before.
				pullToRefresh.onPullDownRefreshComplete();
			}

			@Override
			public void ShowResult(String st) {
				LogUtils.e("频道详情列表==========", st);
				try {
					JSONObject jsonObject = new JSONObject(st);
					Gson g = new Gson();
					Type listType = new TypeToken<DatalistBean>() {
					}.getType();
					bean = g.fromJson("" + jsonObject, listType);
					setListViewlayou(bean);
				} catch (Exception e) {
					e.printStackTrace();
					pullToRefresh.onPullDownRefreshComplete();
				}
			}
		});
		http.execute();

	}

	// 请求频道更多
	private void AddPerntContentList() {
		TreeMap<String, String> map = NetworkRequestParameters.getInstance(this).getRequestParameters();
		if (userid != null) {
			map.put("userid", userid);
		}
		map.put("channelid", channelID);
		map.put("get_type", "user");
		map.put("rt", rt);
		map.put("rtype", rtype);
		HttpUtil http = new HttpUtil("parentV4/channelDetails", map, this, new HttpInterface() {

			@Override
			public void showtoast(String st) {
				pullToRefresh.onPullUpRefreshComplete();
			}

			@Override
			public void ShowResult(String st) {
				LogUtils.e("频道详情列表==========", st);
				try {
					JSONObject jsonObject = new JSONObject(st);
					Gson g = new Gson();
					Type listType = new TypeToken<DatalistBean>() {
					}.getType();
					bean = g.fromJson("" + jsonObject, listType);
					// bean now holds only this page, so the next pull-up cursor comes from this
					// page's last item. If this page is empty, the next pull-up stops at the
					// emptiness check.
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

	private int scrweenwidth;

	private DatalistBean bean;

	/*
	 * 设置频道相关信息
	 */
	private void setChannelInfoView(ChannelInfoData infoData) {
		ImageLoader.getInstance().displayImage(StringUtils.make(infoData.getAvatar(), "!t150"), headview);

		NameText.setText(infoData.getNickname());

		// inputtime must be a numeric string; otherwise Long.parseLong throws. The catch in
		// ShowResult then leaves the counts unset and this callback does not close the spinner. An
		// empty distance string falls back to the text "1 天".
		if (TimeUtils.getTimeDist(Long.parseLong(infoData.getInputtime()), this).equals("")) {
			contenText.setText("1 天, " + infoData.getContentCount() + "条内容");
		} else {
			contenText.setText(TimeUtils.getTimeDist(Long.parseLong(infoData.getInputtime()), this) + ", " + infoData.getContentCount() + "条内容");
		}

		numberText.setText(infoData.getChannelCount() + "个频道");

		pullToRefresh.onPullDownRefreshComplete();
	}

	/*
	 * 关注频道列表
	 */
	private void setChannellistView(final ChannelListingBean listingBean) {
		// A new adapter is built on every load, so a pull-down replaces the grid contents.
		indexGridAdapter = new ChannelIndexGridAdapter(scrweenwidth, ChannelIndexActivity.this, listingBean.getData());
		myGridView.setAdapter(indexGridAdapter);
		pullToRefresh.onPullDownRefreshComplete();

		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Any open ChannelListTypeActivity, ChannelListPGCActivity or ChannelActivity is
				// finished first, and closeOpration is called on this page after the new screen
				// starts.
				if (ChannelListTypeActivity.instance != null) {
					ChannelListTypeActivity.instance.finish();
				}
				if (ChannelListPGCActivity.instance != null) {
					ChannelListPGCActivity.instance.finish();
				}
				if (ChannelActivity.instance != null) {
					ChannelActivity.instance.finish();
				}

				// Official "1" opens the PGC screen. Any other value, including null, opens the
				// type screen. Both receive type, id and title under ChannelListActivity's keys,
				// plus channel_get_type "channel".
				if (listingBean.getData().get(position).getOfficial() != null && listingBean.getData().get(position).getOfficial().equals("1")) {

					Intent intent = new Intent(ChannelIndexActivity.this, ChannelListPGCActivity.class);

					intent.putExtra(ChannelListActivity.CHANNETYPE, listingBean.getData().get(position).getType());
					intent.putExtra(ChannelListActivity.CHANNEID, listingBean.getData().get(position).getChannelid());
					intent.putExtra(ChannelListActivity.CHANNELTITLE, listingBean.getData().get(position).getTitle());
					intent.putExtra("channel_get_type", "channel");
					startActivity(intent);
				} else {
					Intent intent = new Intent(ChannelIndexActivity.this, ChannelListTypeActivity.class);
					intent.putExtra(ChannelListActivity.CHANNETYPE, listingBean.getData().get(position).getType());
					intent.putExtra(ChannelListActivity.CHANNEID, listingBean.getData().get(position).getChannelid());
					intent.putExtra(ChannelListActivity.CHANNELTITLE, listingBean.getData().get(position).getTitle());
					intent.putExtra("channel_get_type", "channel");
					startActivity(intent);
				}
				closeOpration();
			}
		});
	}

	private ChannelListTypeAdapter adapter;


    private MediaPlayer mediaPlayer;
	/*
	 * 内容列表
	 */
	private void setListViewlayou(DatalistBean bean) {
		// The three requests in getInfo run independently and can return in any order, so the
		// profile (infoData) may not have arrived yet.
		adapter = new ChannelListTypeAdapter(channelType, this, bean.getData(), scrweenwidth, "ChannelIndexActivity", infoData == null ? "" : infoData.getNickname(), mediaPlayer);

		listView.setAdapter(adapter);

		pullToRefresh.onPullDownRefreshComplete();
	}

	@Override
	protected void setListener() {

		back.setOnClickListener(this);
		AllBtn.setOnClickListener(this);
		// onClick has no case for the avatar's id, so its clicks reach the default branch.
		headview.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.channel_index_allBtn:
			// The button does nothing until the profile has loaded, because the channel count
			// comes from infoData.
			if (infoData != null) {

				if (ChannelActivity.instance != null) {
					ChannelActivity.instance.finish();
				}

				Intent intent = new Intent(ChannelIndexActivity.this, All_Follow_Activity.class);
				intent.putExtra("channelnumber", infoData.getChannelCount() + "");
				intent.putExtra("userid", userid);
				startActivity(intent);
			}

			break;
		case R.id.back:
			closeOpration();
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true for ACTION_MOVE consumes finger moves on the grid; every other action
		// goes to the Activity's onTouchEvent.
		switch (event.getAction()) {
		// 当手指移动的时候
		case MotionEvent.ACTION_MOVE:

			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	private void setScrollViewPullUpRefresh() {
		pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Clearing the cursor makes the reload fetch from the newest items again.
				rtype = "";
				rt = "";
				getInfo();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// 没有已加载的内容时无法取得最后一条的时间
				if (bean == null || bean.getData() == null || bean.getData().isEmpty()) {
					pullToRefresh.onPullUpRefreshComplete();
					return;
				}
				rtype = "old";
				// Example: with 10 items loaded, rt is the created_time of item index 9.
				rt = bean.getData().get(bean.getData().size() - 1).getCreated_time();
				AddPerntContentList();
			}
		});
	}

	@Override
	public void free() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// adapter is still null if the content list never loaded.
		if (adapter != null) {
			adapter.stopPlay();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page tracking: onPageStart here is paired with onPageEnd in onPause under the same
		// page name.
		MobclickAgent.onPageStart("频道个人中心");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("频道个人中心");
		MobclickAgent.onPause(this);
	}

}
