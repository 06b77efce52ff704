/*
 * Shows one homework assignment and the submissions made for it. On start, on each resume and on
 * each pull-down, getinfo posts the homework and student ids to "parentV4/homework_detail" and
 * parses the JSON reply with Gson into HomeWorkData. It then fills the teacher avatar, name,
 * title, time and description, an image list, and either a submission list or an empty block. The
 * parsed data and the raw "thumb" string stay in fields so the submit button can pass them to
 * SubmitHomeWorkActivity. Until a reply has parsed, the button does nothing.
 */
package cc.ixvaVia.childCloud.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.adapter.HomeWorkDetailsAdapter;
import cc.ixvaVia.childCloud.adapter.MyImageAdapter;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.bean.HomeWork.HomeWorkBean;
import cc.ixvaVia.childCloud.bean.HomeWork.HomeWorkData;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshBase;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshScrollView;
import cc.ixvaVia.childCloud.util.AppManager;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.util.StringUtils;
import cc.ixvaVia.childCloud.util.TimeUtils;
import cc.ixvaVia.childCloud.utils.HttpUtil;
import cc.ixvaVia.childCloud.utils.UserUtils;
import cc.ixvaVia.childCloud.view.MyListView;
import cc.ixvaVia.childCloud.view.RoundImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 作业详情
 * 
 */
public class HomeWorkDetailsActivity extends StepActivity implements
		View.OnClickListener {
	private TextView title, back;
	private ImageView notImage;
	/**
	 * Both lists sit inside the inflated hk_layout, not in the activity layout.
	 */
	private MyListView listview, listview_images;
	private PullToRefreshScrollView scrollview;
	private HomeWorkDetailsAdapter adapter;
	private List<HomeWorkBean> list;
	private TextView hk_content, hk_teachname, hk_time, hk_title;
	private RoundImageView headerview;
	/**
	 * Incremented on each pull-up gesture.
	 */
	private int index;
	// 作业id
	private String homework_id;
	// 学校id
	private String school_id;
	// 学生id
	private String student_id;
	// 提交作业按钮
	private TextView btn;
	// 数据封装类
	private HomeWorkData data;
	private RelativeLayout notdate;
	/**
	 * Raw "thumb" string from the reply's data object, kept as received and forwarded to the
	 * submission adapter and the submit screen. It stays empty until a reply parses.
	 */
	private String homework_images = "";
	// 上下文
	private Context  context;

	@Override
	protected void createContent() {
		setContentView(R.layout.activity_homework_details);
		AppManager.getAppManager().addActivity(this);
		context=this;
	}

	@Override
	protected void findViews() {
		back = (TextView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		scrollview = (PullToRefreshScrollView) findViewById(R.id.homewrokdetails_scroll);
		scrollview.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
		// hk_layout is inflated without a parent and then added as the scroll view's content, so
		// the ids below are looked up in inflate rather than in the activity layout.
		View inflate = LayoutInflater.from(this).inflate(R.layout.hk_layout,
				null);
		listview_images = (MyListView) inflate
				.findViewById(R.id.homework_image_listview);
		notdate = (RelativeLayout) inflate.findViewById(R.id.nodata);
		notImage = (ImageView) inflate.findViewById(R.id.not_image);
		hk_content = (TextView) inflate.findViewById(R.id.hk_content);
		headerview = (RoundImageView) inflate.findViewById(R.id.hk_headerview);
		listview = (MyListView) inflate.findViewById(R.id.hk_listview);
		hk_teachname = (TextView) inflate.findViewById(R.id.hk_teachname);
		hk_time = (TextView) inflate.findViewById(R.id.hk_time);
		hk_title = (TextView) inflate.findViewById(R.id.hk_title);
		scrollview.getRefreshableView().addView(inflate);
		// Enables pull-up, but the pull-up handler only counts and completes; it loads nothing.
		scrollview.setPullLoadEnabled(true);
		scrollview.setScrollLoadEnabled(true);
		// The submit button belongs to the activity layout, outside the scrolling content.
		btn = (TextView) findViewById(R.id.album_download);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.album_download:
			// 进入提交作业界面
			if (data == null || data.getData() == null) {
				break;
			}
			Intent intent = new Intent(this, SubmitHomeWorkActivity.class);
			intent.putExtra("teachername", data.getData().getTeacher_name());
			intent.putExtra("teacherheader", data.getData().getT_Thumb());
			intent.putExtra("homewordtime", data.getData().getInput_time());
			intent.putExtra("hometitle", data.getData().getTitle());
			intent.putExtra("homecontent", data.getData().getDesc_cription());
			intent.putExtra("homework_id", homework_id);
			intent.putExtra("school_id", school_id);
			intent.putExtra("student_id", student_id);
			// "homewordtime" carries the raw time value, while "input_time" carries the text
			// already formatted into hk_time.
			intent.putExtra("input_time", hk_time.getText().toString());
			intent.putExtra("isshowpublic", true);
			// 1作业
			intent.putExtra("type", 1);
			intent.putExtra("umeng", "交作业");
			intent.putExtra("homework_images", homework_images);
			// st stays "" when no submission belongs to one of the user's children. Otherwise it
			// takes the homeid of the first entry whose babyid passes UserUtils.IsMychild.
			// "sbinputtime" is added only when such an entry is found.
			String st = "";
			if(data.getData().getHomelist() != null && data.getData().getHomelist().size() >0){//判断还有没有我的作业吧作业信息传给下个页面
				for(int i = 0 ; i<data.getData().getHomelist().size();i++){
					if( UserUtils.IsMychild(this , data.getData().getHomelist().get(i).getBabyid())){
						st = data.getData().getHomelist().get(i).getHomeid();
						long time = data.getData().getHomelist().get(i).getInputtime();
						intent.putExtra("sbinputtime", time);
						break;
					}
				}
			}
			intent.putExtra("ispublic", st);

			startActivity(intent);
			break;
		case R.id.back:
			closeOpration();
			break;

		default:
			break;
		}
	}

	@Override
	protected void initData() {
		// These ids come from the launching intent; HomeWorkListActivity supplies all three when a
		// row is tapped.
		homework_id = getIntent().getStringExtra("homework_id");
		school_id = getIntent().getStringExtra("school_id");
		student_id = getIntent().getStringExtra("student_id");
		title.setText(getString(R.string.homework2));
		// The refresh listener is attached before the first request so a pull-down works while it
		// is pending.
		setScrollViewPullUpRefresh();
		getinfo();
	}

	private void getinfo() {
		// Starts from the shared request parameters and adds the homework and student ids. TreeMap
		// keeps the keys sorted.
		TreeMap<String, String> parameters = NetworkRequestParameters
				.getInstance(this).getRequestParameters();
		LogUtils.e("onItemClick", homework_id);
		parameters.put("homework_id", homework_id);
		parameters.put("stu_id", student_id);

		HttpUtil http = new HttpUtil("parentV4/homework_detail",
				parameters, this, new HttpInterface() {

					@Override
					public void showtoast(String st) {
						LogUtils.e("showtoast", st);
						// A failed request only ends the pull-down spinner, and the screen keeps
						// whatever it already shows.
						scrollview.onPullDownRefreshComplete();
					}

					@Override
					public void ShowResult(String st) {
						LogUtils.e("ShowResult", st);
						try {
							JSONObject jsonObject = new JSONObject(st);
							JSONObject optJSONObject = jsonObject
									.optJSONObject("data");
							// If the reply has no "data" object, optJSONObject returns null and
							// this line throws. The catch below then leaves the screen unchanged.
							homework_images = optJSONObject.optString("thumb");
							Gson g = new Gson();
							Type listType = new TypeToken<HomeWorkData>() {
							}.getType();
							// The whole reply is turned back into a string and parsed a second
							// time by Gson into HomeWorkData.
							data = g.fromJson("" + jsonObject, listType);
							LogUtils.e("ShowResult", data.toString());
							hk_content.setText(data.getData().getDesc_cription());
							if (data.getData().getT_Thumb() != null
									&& !data.getData().getT_Thumb().equals("")) {
								// The avatar path is passed with "!t150" through
								// StringUtils.makeToUpyunKey_thumb, and Universal Image Loader
								// loads the result asynchronously. A null or empty path shows the
								// default drawable instead.
								String s1t = StringUtils.makeToUpyunKey_thumb(data.getData().getT_Thumb(), "!t150");
								LogUtils.e("headerview", s1t);
								ImageLoader.getInstance().displayImage(s1t,
										headerview);
							} else {
								headerview.setImageDrawable(getResources()
										.getDrawable(R.drawable.morentu));
							}
							// 获得作业图片
							List<String> thumb = data.getData().getThumb();
							// The image list is made visible only when at least one image path is
							// present.
							if (thumb != null && thumb.size() != 0) {
								Log.e("adasdasdasd", thumb.size()+"");
								listview_images.setVisibility(View.VISIBLE);
								MyImageAdapter myImageAdapter = new MyImageAdapter(HomeWorkDetailsActivity.this, thumb);
								listview_images.setAdapter(myImageAdapter);
							}
							hk_teachname.setText(data.getData()
									.getTeacher_name());
							
							hk_title.setText(data.getData().getTitle());
							// The raw input time is formatted by TimeUtils.getFormantTime. The
							// same formatted text is passed again to the submission adapter below.
							hk_time.setText(TimeUtils.getFormantTime(data
									.getData().getInput_time(),
									HomeWorkDetailsActivity.this));
							// A non-empty submission list hides the empty block and builds a fresh
							// adapter on each load.
							if (data.getData().getHomelist() != null
									&&data.getData().getHomelist().size() != 0) {
								notdate.setVisibility(View.GONE);
								adapter = new HomeWorkDetailsAdapter(
										getActivity(), data.getData()
												.getHomelist(), homework_id,
										TimeUtils.getFormantTime(data.getData()
												.getInput_time(), HomeWorkDetailsActivity.this),
										school_id, homework_images,data.getData().getT_Thumb());
								listview.setAdapter(adapter);

							}else{
								// -1 is MATCH_PARENT for the width. The height is half the screen
								// height, so on a 1920-pixel screen the empty block is 960 pixels
								// tall.
								notdate.setLayoutParams(new LinearLayout.LayoutParams(-1, getwind_heigth()/2));
								notdate.setVisibility(View.VISIBLE);
								notImage.setVisibility(View.VISIBLE);
								notImage.setImageDrawable(getResources().getDrawable(R.drawable.nohavesubmithw));
							}
							// Pull-down completion is signalled here, after a successful parse, and
							// in showtoast on a failed request. An exception above skips it.
							scrollview.onPullDownRefreshComplete();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});
		http.execute();
	}

	@Override
	protected void setListener() {
		btn.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("作业详情");
		MobclickAgent.onResume(this);
		// Reloads each time the screen returns to the foreground, for example after
		// SubmitHomeWorkActivity closes, so new submissions appear.
		getinfo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("作业详情");
		MobclickAgent.onPause(this);
	}

	private void setScrollViewPullUpRefresh() {
		scrollview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Reloads the whole detail. The spinner is stopped from the request
						// callbacks, not here.
						getinfo();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						++index;
						// Pull-up has nothing to load here, so it completes at once.
						scrollview.onPullUpRefreshComplete();
					}
				});
	}

	@Override
	public void free() {
	}
	/**
	 * 取得屏幕的高度
	 */
	public int getwind_heigth() {
		// Height in pixels of the default display, used only to size the empty block.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getHeight();
	}
}
