package cc.ixvaVia.childCloud.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.adapter.ChannelListTypeAdapter;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.bean.DatalistBean;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshBase;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshListView;
import cc.ixvaVia.childCloud.util.AppManager;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.utils.HttpUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.TreeMap;

/**
 * The posts of a user (UGC) channel, the twin of ChannelListPGCActivity: pull-down reloads the
 * newest page, pull-up pages older posts; like, share, voice and pictures are the adapter's. The
 * action icon opens the channel's info; a voice channel also offers publishing a recording.
 */
public class ChannelListTypeActivity extends StepActivity implements
		View.OnClickListener {
	public static final int RECORD = 1101;
	public static ChannelListTypeActivity instance = null;
	private TextView back, title, publish;
	private ImageView action;
	private RelativeLayout nodataView;
	private ImageView noimageview;
	private PullToRefreshListView pullToRefresh;
	private ChannelListTypeAdapter adapter;
	private MediaPlayer mediaPlayer;
	private DatalistBean bean;
	private String channelid, channeltitle, channeltype, channel_get_type;
	private String rt = "";
	private String rtype = "";
	private int ScrWidth;

	@Override
	protected void createContent() {
		setContentView(R.layout.channellist_pgc_layout);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void findViews() {
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		action = (ImageView) findViewById(R.id.action);
		publish = (TextView) findViewById(R.id.channellist_publish);
		nodataView = (RelativeLayout) findViewById(R.id.nodata);
		noimageview = (ImageView) findViewById(R.id.not_image);
		pullToRefresh = (PullToRefreshListView) findViewById(R.id.channellist_pgclistview);
		pullToRefresh.getRefreshableView().setDividerHeight(0);
		pullToRefresh.getRefreshableView().setSelector(android.R.color.transparent);
		pullToRefresh.setPullLoadEnabled(true);
		pullToRefresh.setScrollLoadEnabled(true);
		mediaPlayer = new MediaPlayer();
	}

	@Override
	protected void initData() {
		instance = this;
		channelid = getIntent().getStringExtra(ChannelListPGCActivity.CHANNELID);
		channeltitle = getIntent().getStringExtra(ChannelListPGCActivity.CHANNELTITLE);
		channeltype = getIntent().getStringExtra(ChannelListPGCActivity.CHANNELTYPE);
		channel_get_type = getIntent().getStringExtra(ChannelListPGCActivity.CHANNEL_GET_TYPE);
		title.setText(channeltitle);
		// 只有语音频道有发布界面（RecordUIActivity）
		publish.setVisibility("3".equals(channeltype) ? View.VISIBLE : View.GONE);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		ScrWidth = dm.widthPixels;
		getChannelListJSON(false);
		pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				rtype = "";
				rt = "";
				getChannelListJSON(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (bean == null || bean.getData() == null || bean.getData().isEmpty()) {
					pullToRefresh.onPullUpRefreshComplete();
					return;
				}
				rtype = "old";
				rt = bean.getData().get(bean.getData().size() - 1).getCreated_time();
				getChannelListJSON(true);
			}
		});
	}

	/** parentV4/channelDetails: the newest page replaces the list, an older page (more) is appended. */
	private void getChannelListJSON(final boolean more) {
		TreeMap<String, String> map = NetworkRequestParameters.getInstance(this).getRequestParameters();
		map.put("channelid", channelid);
		map.put("get_type", channel_get_type);
		map.put("rt", rt);
		map.put("rtype", rtype);
		new HttpUtil("parentV4/channelDetails", map, this, new HttpInterface() {
			@Override
			public void showtoast(String st) {
				if (!more) {
					nodataView.setVisibility(View.VISIBLE);
					noimageview.setImageResource("数据未能成功加载，请重试".equals(st)
							? R.drawable.nohavechanneldata : R.drawable.networkerrorimage);
				}
				pullToRefresh.onPullDownRefreshComplete();
				pullToRefresh.onPullUpRefreshComplete();
			}

			@Override
			public void ShowResult(String st) {
				LogUtils.e("频道详情列表==========", st);
				nodataView.setVisibility(View.GONE);
				bean = new Gson().fromJson(st, new TypeToken<DatalistBean>() {
				}.getType());
				if (more) {
					adapter.append(bean.getData());
					adapter.notifyDataSetChanged();
				} else {
					adapter = new ChannelListTypeAdapter(channeltype, ChannelListTypeActivity.this,
							bean.getData(), ScrWidth, "ChannelListTypeActivity", channeltitle, mediaPlayer);
					pullToRefresh.getRefreshableView().setAdapter(adapter);
				}
				pullToRefresh.onPullDownRefreshComplete();
				pullToRefresh.onPullUpRefreshComplete();
			}
		}).execute();
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		action.setOnClickListener(this);
		publish.setOnClickListener(this);
		action.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			closeOpration();
			break;
		case R.id.action:
			Intent intent = new Intent(this, ChannelActivity.class);
			intent.putExtra("channeltype", channeltype);
			intent.putExtra("channelid", channelid);
			intent.putExtra("channeltitle", channeltitle);
			startActivity(intent);
			break;
		case R.id.channellist_publish:
			startActivityForResult(new Intent(this, RecordUIActivity.class)
					.putExtra(RecordUIActivity.CHANNELID, channelid), RECORD);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RECORD && resultCode == RecordUIActivity.RUTRUN) {
			rtype = "";
			rt = "";
			getChannelListJSON(false);
		}
	}

	@Override
	public void free() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.stopPlay();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UGC频道内容");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UGC频道内容");
		MobclickAgent.onPause(this);
	}
}
