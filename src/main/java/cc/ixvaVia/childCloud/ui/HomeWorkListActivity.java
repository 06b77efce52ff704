/*
 * Lists the parent's homework. getinfo posts the parent id, a cursor "rt" and a mode "rtype" to
 * "parentV4/homework_list"; an empty rtype reloads from the start, and "old" asks for items older
 * than the last row's input time. Gson parses each reply into HomeListData, and rows are appended
 * to list while a HashSet skips entries it already holds. Failure messages swap the list for an
 * empty block with an image chosen by the message. Tapping a row opens HomeWorkDetailsActivity
 * with that row's student, school and homework ids.
 */
package cc.ixvaVia.childCloud.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.adapter.MyHomeWorkAdapter;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.bean.Home.HomeListBean;
import cc.ixvaVia.childCloud.bean.Home.HomeListData;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshBase;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshScrollView;
import cc.ixvaVia.childCloud.util.AppManager;
import cc.ixvaVia.childCloud.util.JPrefreUtil;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.utils.HttpUtil;
import cc.ixvaVia.childCloud.view.MyListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 作业主页面
 * 
 * */
public class HomeWorkListActivity extends StepActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView title, back;
	private MyListView messagelistview;
	private PullToRefreshScrollView pullToRefresh;
	private MyHomeWorkAdapter adapter;
	/**
	 * Incremented on each pull-up gesture.
	 */
	private int index;
	/**
	 * Rows in display order. The adapter is built over this same list, so tap positions index into
	 * it.
	 */
	private List<HomeListBean> list;
	/**
	 * Mirrors list for duplicate checks. Both are cleared together on reload so they stay in step.
	 */
	private Set<HomeListBean> set;
	private HomeListData data;
	private RelativeLayout notdate;
	// 上下文
	private Context context;
	private ImageView notImage;

	@Override
	protected void createContent() {
		setContentView(R.layout.fragment_test);
		context = this;
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void findViews() {
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		notdate = (RelativeLayout) findViewById(R.id.nodata);
		notImage = (ImageView) findViewById(R.id.not_image);
		pullToRefresh = (PullToRefreshScrollView) findViewById(R.id.Message_pullToRefresh);
		pullToRefresh.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
		View viewlistV = LayoutInflater.from(this).inflate(
				R.layout.messagelistviewlayout, null);
		messagelistview = (MyListView) viewlistV
				.findViewById(R.id.messagelistview);
		pullToRefresh.getRefreshableView().addView(viewlistV);
		pullToRefresh.setPullLoadEnabled(true);
		pullToRefresh.setScrollLoadEnabled(true);
	}

	@Override
	protected void initData() {
		title.setText(getResources().getString(R.string.homework2));
		back.setVisibility(View.VISIBLE);
		list = new ArrayList<HomeListBean>();
		set = new HashSet<HomeListBean>();
		set.clear();
		list.clear();
		// Empty cursor and empty mode request the first page.
		getinfo("", "");
		setScrollViewPullUpRefresh();
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		messagelistview.setOnItemClickListener(this);
	}

	private void getinfo(String inputtime, String rtype) {
		TreeMap<String, String> parameters = NetworkRequestParameters
				.getInstance(this).getRequestParameters();
		// On the first page rt is "". For "old" it carries the last row's input time as text.
		parameters.put("rt", inputtime);
		parameters.put("rtype", rtype);
		// The parent id comes from JPrefreUtil's stored user id.
		parameters.put("parent_id", JPrefreUtil.getInstance(this).getUserID());
		HttpUtil http = new HttpUtil("parentV4/homework_list",
				parameters, this, new HttpInterface() {

					@Override
					public void showtoast(String st) {
						LogUtils.e("showtoast", st);
						Log.e("返回", st);
						// This exact message text selects the "no homework" image. Any other
						// message shows the generic "no data" image. Both cases hide the list and
						// show the empty block, except that rows already shown are kept when a page
						// of older items, or a reload, fails.
						if (!list.isEmpty() && (rtype.equals("old") || !st.equals("数据未能成功加载，请重试"))) {
							return;
						}
						if(st.equals("数据未能成功加载，请重试")){
							pullToRefresh.setVisibility(View.GONE);
							notdate.setVisibility(View.VISIBLE);
							notImage.setImageDrawable(context.getResources().getDrawable(R.drawable.nohavehomework));
						}else{
							pullToRefresh.setVisibility(View.GONE);
							notdate.setVisibility(View.VISIBLE);
							notImage.setImageDrawable(context.getResources().getDrawable(R.drawable.nohavedata));
						}
						
					}

					@Override
					public void ShowResult(String st) {
						LogUtils.e("ShowResult", st);
						try {
							JSONObject jsonObject = new JSONObject(st);

							Gson g = new Gson();
							Type listType = new TypeToken<HomeListData>() {
							}.getType();
							data = g.fromJson("" + jsonObject, listType);
							// An empty rtype means a full reload: old rows are dropped, and the
							// existing adapter is told before new rows arrive.
							if (rtype.equals("")) {
								set.clear();
								list.clear();
								if (adapter != null) {
									adapter.notifyDataSetChanged();
								}
							}
							
								// An empty page leaves the list and the visibility unchanged. For
								// example, if 20 rows are shown and an "old" page returns 20
								// items, 2 of which the set already holds, 18 are added for 38
								// rows. A null data list throws and is caught below.
								if (!data.getData().isEmpty()) {
									for (int i = 0; i < data.getData().size(); i++) {
										if (set.add(data.getData().get(i))) {
											list.add(data.getData().get(i));
										}
									}
									// A new adapter is built on each page, always wrapping the
									// same list.
									adapter = new MyHomeWorkAdapter(
											getActivity(), list);
									messagelistview.setAdapter(adapter);
									// Restores the scroll view that showtoast may have hidden
									// after an earlier failure.
									pullToRefresh.setVisibility(View.VISIBLE);
									notdate.setVisibility(View.GONE);

								}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});
		http.execute();

	}

	private void setScrollViewPullUpRefresh() {
		pullToRefresh
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						getinfo("", "");
						// Completion is signalled right after the request starts, without waiting
						// for the reply.
						pullToRefresh.onPullDownRefreshComplete();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						++index;
						// With no rows there is no cursor, so pull-up only completes. For example,
						// if the last row's input time is 1500, the request sends rt "1500" with
						// rtype "old".
						if (!list.isEmpty()) {
							getinfo(
									list.get(list.size() - 1).getInputtime()
											+ "", "old");
						}

						pullToRefresh.onPullUpRefreshComplete();
					}
				});
	}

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

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the tapped position, used directly as an index into list.
		HomeListBean homeListBean = list.get(arg2);
		Intent intent = new Intent(this, HomeWorkDetailsActivity.class);
		intent.putExtra("student_id", homeListBean.getStudent_id());
		intent.putExtra("school_id", homeListBean.getSchool_id());
		intent.putExtra("homework_id", homeListBean.getId());
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page statistics: onPageStart here is paired with onPageEnd in onPause under the
		// same page name.
		MobclickAgent.onPageStart("作业列表");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("作业列表");
		MobclickAgent.onPause(this);
	}
}
