/*
 * Lists the channels of one channel type and id in a pull-to-refresh list and opens a channel
 * screen when a row is tapped. initData reads the type, id and title from the Intent, shows the
 * title, and requests parentV4/channelList. The callback maps the whole response into
 * MyChannelData and installs a fresh MyChannelAdapter with a click handler. Pull-down repeats the
 * same request, while pull-up only closes its spinner. The public key constants are also used by
 * ChannelIndexActivity when it starts the channel screens.
 */
package cc.ixvaVia.childCloud.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.adapter.MyChannelAdapter;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.bean.channel.MyChannelBean;
import cc.ixvaVia.childCloud.bean.channel.MyChannelData;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshBase;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshListView;
import cc.ixvaVia.childCloud.util.AppManager;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.utils.HttpUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class ChannelListActivity extends StepActivity implements View.OnClickListener {

	private PullToRefreshListView refreshListView;

	private MyChannelAdapter adapter;

	private List<MyChannelBean> list;

	private int index;

	/**
	 * The default "1" is overwritten in initData by the Intent extra, and becomes null if that
	 * extra is absent.
	 */
	private String type = "1";

	/**
	 * Intent extra keys for channel type, title and id, shared with the screens this one starts.
	 */
	public static final String CHANNETYPE = "channeltype";
	public static final String CHANNELTITLE = "channeltitle";
	public static final String CHANNEID = "channelid";
	private String channelid, channeltitle;

	private TextView back;

	private TextView title;

	/**
	 * Nothing in this class changes these from empty, so every request asks for the first page.
	 */
	private String rt = "";
	private String rtype = "";

	private MyChannelData channelData;

	private List<MyChannelData> channelist;

	@Override
	protected void createContent() {
		setContentView(R.layout.channellistlayout);
	}

	@Override
	protected void findViews() {
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		refreshListView = (PullToRefreshListView) findViewById(R.id.channellist_listview);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void initData() {

		type = getIntent().getStringExtra(CHANNETYPE);
		channelid = getIntent().getStringExtra(CHANNEID);
		channeltitle = getIntent().getStringExtra(CHANNELTITLE);
		title.setText(channeltitle);
		refreshListView.getRefreshableView().setDividerHeight(0);
		refreshListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
		refreshListView.setPullLoadEnabled(true);
		refreshListView.setScrollLoadEnabled(false);
		getMyChannelJSON();
		setScrollViewPullUpRefresh();

	}

	@Override
	protected void setListener() {

		back.setOnClickListener(this);
	}

	/*
	 * 所有频道列表
	 */
	private void getMyChannelJSON() {
		TreeMap<String, String> map = NetworkRequestParameters.getInstance(this).getRequestParameters();
		map.put("rt", rt);
		map.put("rtype", rtype);
		map.put("statusType", "channel");
		map.put("channel_type", type);
		// The id and type come straight from the Intent; a null value is put into the map as is.
		map.put("channel_id", channelid);
		HttpUtil http = new HttpUtil("parentV4/channelList", map, this, new HttpInterface() {

			@Override
			public void showtoast(String st) {
				refreshListView.onPullDownRefreshComplete();
			}

			@Override
			public void ShowResult(String st) {

				LogUtils.e("我的频道列表(parentV4/channelList)======", st);

				try {
					JSONObject jsonObject = new JSONObject(st);
					Gson g = new Gson();
					Type listType = new TypeToken<MyChannelData>() {
					}.getType();
					channelData = g.fromJson("" + jsonObject, listType);

					// Each response gets a new adapter, so a pull-down replaces the rows rather
					// than appending to them.
					adapter = new MyChannelAdapter(ChannelListActivity.this, channelData.getData());
					refreshListView.getRefreshableView().setAdapter(adapter);
					// The spinner is closed here on a successful parse, and in showtoast on a
					// failed request.
					refreshListView.onPullDownRefreshComplete();

					// The listener reads channelData when a row is tapped, so positions always
					// index the latest response.
					refreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Official "1" opens the PGC screen; any other value, including null,
							// opens the type screen with the same extras.
							if (channelData.getData().get(position).getOfficial() != null && channelData.getData().get(position).getOfficial().equals("1")) {
								Intent intent = new Intent(ChannelListActivity.this, ChannelListPGCActivity.class);
								intent.putExtra(ChannelListActivity.CHANNETYPE, channelData.getData().get(position).getType());
								intent.putExtra(ChannelListActivity.CHANNEID, channelData.getData().get(position).getChannelid());
								intent.putExtra(ChannelListActivity.CHANNELTITLE, channelData.getData().get(position).getTitle());
								intent.putExtra("channel_get_type", "channel");
								startActivity(intent);
							} else {
								Intent intent = new Intent(ChannelListActivity.this, ChannelListTypeActivity.class);
								intent.putExtra(ChannelListActivity.CHANNETYPE, channelData.getData().get(position).getType());
								intent.putExtra(ChannelListActivity.CHANNEID, channelData.getData().get(position).getChannelid());
								intent.putExtra(ChannelListActivity.CHANNELTITLE, channelData.getData().get(position).getTitle());
								intent.putExtra("channel_get_type", "channel");
								startActivity(intent);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		http.execute();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			closeOpration();
			break;

		default:
			break;
		}

	}

	private void setScrollViewPullUpRefresh() {
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down resets index to 1 and re-runs the full channel request.
				index = 1;
				getMyChannelJSON();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// No request is made on pull-up; index is raised and the spinner is closed at
				// once.
				index += 1;
				refreshListView.onPullUpRefreshComplete();
			}
		});
	}

	@Override
	public void free() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page tracking: onPageStart here is paired with onPageEnd in onPause under the same
		// page name.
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
