/*
 * Shows the list of channel categories, loaded from the parentV4/getChannelClassify endpoint under
 * an inflated header row, and opens ChannelListActivity for the category that is tapped.
 * getChannelList sends only the common request parameters; on success setChannellistView creates
 * the adapter and an item click handler over the parsed data. Pull-down runs getChannelList again,
 * while pull-up is turned off in findViews and its callback does nothing.
 */
package cc.ixvaVia.childCloud.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.adapter.Channel_ClassificationAdapter;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.bean.channel.Channel_ClassificationBean;
import cc.ixvaVia.childCloud.bean.channel.Channel_ClassificationData;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshBase;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshListView;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.utils.HttpUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.TreeMap;

import org.json.JSONObject;

public class Channel_ClassificationActivity extends StepActivity implements
		View.OnClickListener {
	private TextView back, title;
	private PullToRefreshListView listView;
	private Channel_ClassificationAdapter classificationAdapter;
	private Channel_ClassificationBean classificationBean;
	private String rt = "";// 参数：时间戳（用于获取数据）（更多用到）
	private String rtype = "";// 参数：获取数据方式（新，老）

	@Override
	protected void createContent() {
		setContentView(R.layout.channel_classification);

	}

	@Override
	protected void findViews() {
		back = (TextView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		listView = (PullToRefreshListView) findViewById(R.id.channel_classificationlistview);
		listView.getRefreshableView().setOverScrollMode(
				View.OVER_SCROLL_NEVER);
		// Only pull-down refresh is allowed, because the category list is loaded in one request.
		listView.setPullLoadEnabled(false);
		listView.setScrollLoadEnabled(false);
		listView.getRefreshableView().setSelector(
				android.R.color.transparent);
		listView.getRefreshableView().setDividerHeight(0);
		// The header takes list position 0, which is why the click handler subtracts one from
		// every position.
		View view = LayoutInflater.from(this).inflate(
				R.layout.channel_classification_head, null);
		listView.getRefreshableView().addHeaderView(view);
	}

	@Override
	protected void initData() {
		title.setText(getResources().getString(R.string.classification));
		getChannelList();

		setScrollViewPullUpRefresh();
	}

	/**
	 * Requests the whole category list and replaces the adapter on each success.
	 */
	private void getChannelList() {
		TreeMap<String, String> map1 = NetworkRequestParameters.getInstance(
				this).getRequestParameters();
		HttpUtil http = new HttpUtil(
				"parentV4/getChannelClassify", map1,
				Channel_ClassificationActivity.this, new HttpInterface() {

					@Override
					public void showtoast(String st) {

						// On failure only the refresh indicator is ended, and any list already
						// shown stays.
						listView.onPullDownRefreshComplete();
					}

					@Override
					public void ShowResult(String st) {
						LogUtils.e("所有关注的频道列表==========", st);
						try {
							JSONObject jsonObject = new JSONObject(st);
							Gson g = new Gson();
							Type list_Type = new TypeToken<Channel_ClassificationBean>() {
							}.getType();
							classificationBean = g.fromJson("" + jsonObject,
									list_Type);
							setChannellistView(classificationBean);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		http.execute();
	}

	/**
	 * bean is captured by the click listener, so a tap always indexes into the data set that built
	 * this adapter, even after a later refresh creates a new one.
	 */
	private void setChannellistView(final Channel_ClassificationBean bean) {

		classificationAdapter = new Channel_ClassificationAdapter(
				Channel_ClassificationActivity.this, bean.getData());
		listView.getRefreshableView().setAdapter(classificationAdapter);
		listView.onPullDownRefreshComplete();
		listView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int pos, long id) {
						// 位置0是列表头
						if (pos != 0) {
							// The event name is the prefix followed by the category id; for
							// example, id 5 gives "P1_Type_Channel_5".
							MobclickAgent.onEvent(
									Channel_ClassificationActivity.this,
									"P1_Type_Channel_"
											+ bean.getData().get(pos-1).getId());
							Intent intent = new Intent(
									Channel_ClassificationActivity.this,
									ChannelListActivity.class);
							// StringBuilder.append turns the title, id and type into Strings
							// whatever their declared type, and a null value becomes the text
							// "null".
							intent.putExtra(
									"channeltitle",
									new StringBuilder()
											.append(bean.getData().get(pos-1)
													.getTitle()).toString());
							intent.putExtra("channelid",
									new StringBuilder().append(
											bean.getData().get(pos-1).getId())
											.toString());
							intent.putExtra("channeltype",
									new StringBuilder().append(
											bean.getData().get(pos-1).getType())
											.toString());
							startActivity(intent);
						}

					}

				});
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
	}

	/**
	 * This screen has nothing to release.
	 */
	@Override
	public void free() {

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
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 下拉加载新的数据
				getChannelList();
			}

			// Left empty because pull loading and scroll loading are both disabled in findViews.
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}
		});
	}
}
