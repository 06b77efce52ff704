/*
 * Shows a discovery home screen: a pull-to-refresh scroll view wraps a list whose header is a
 * banner pager, sized to the full screen width and half that height. initData fetches the home
 * JSON, and each pull-down fetches it again. A success parses the "data" object into a
 * DiscoveryBean, and setView rebuilds the list adapter and the banner pages; a failure clears the
 * data and shows a no-data or network-error image. After the first successful build, a background
 * thread posts a message every five seconds, and the handler moves the pager one page on, wrapping
 * to the first. onDestroy stops that loop, and a back press needs a second press within two
 * seconds to finish every registered activity.
 */
package cc.ixvaVia.childCloud.ui;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.adapter.DiscoveryAdapter;
import cc.ixvaVia.childCloud.adapter.DiscoveryHeadAdapter;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.bean.discovery.DiscoveryBean;
import cc.ixvaVia.childCloud.core.CYParametersProxyFactory;
import cc.ixvaVia.childCloud.help.DeviceHelper;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshBase;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshScrollView;
import cc.ixvaVia.childCloud.util.AppManager;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.util.StringUtils;
import cc.ixvaVia.childCloud.utils.HttpUtil;
import cc.ixvaVia.childCloud.view.MyListView;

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
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONObject;

public class DiscoverActivity extends StepActivity{
	private SharedPreferences Shpref;
	private SharedPreferences.Editor editor;
	private ImageView notImage;
	private RelativeLayout notdate;
	Dialog mydialog;
	/**
	 * Static, so every instance of this screen shares the pending-exit flag; it is true only
	 * during the two seconds after a first back press.
	 */
	private static Boolean isExit = false;				//退出设置
	private PullToRefreshScrollView pullToRefresh;
	
	private TextView title;										//顶部title
	private TextView back;										//顶部返回键
	private MyListView refreshListView;					//展示列表
	private DiscoveryBean data;								//数据源
	/**
	 * Banner pages built by setView; the auto-advance handler reads its size to decide when to
	 * wrap.
	 */
	private List<View> views;									
	private View headerView;								//非动态加入的header
	/**
	 * Same object as the header's layout params, so setting width and height here resizes the
	 * header.
	 */
	private AbsListView.LayoutParams headerView_LayoutParams;//控制大小
	
	private DiscoveryAdapter adapter;	
	DiscoveryHeadAdapter mAdapter; //动态加入的header
	ViewPager mPager;
	PageIndicator mIndicator;
	
	@Override
	protected void createContent() {
		setContentView(R.layout.discoverylayout);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void findViews() {
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		notdate = (RelativeLayout) findViewById(R.id.nodata);
		notImage = (ImageView) findViewById(R.id.not_image);
		
		pullToRefresh = (PullToRefreshScrollView) findViewById(R.id.discovery_pullToRefresh);
		
		View viewlistview=LayoutInflater.from(this).inflate(R.layout.discovery_listview_layout, null);
		refreshListView=(MyListView) viewlistview.findViewById(R.id.discoverylistview);
		
		// The list becomes the single child of the refreshable scroll view.
		pullToRefresh.getRefreshableView().addView(viewlistview);
		pullToRefresh.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Pull-up is enabled, but its listener only completes it at once, so only pull-down
		// reloads.
		pullToRefresh.setPullLoadEnabled(true);
		pullToRefresh.setScrollLoadEnabled(false);
        
        headerView = View.inflate(this, R.layout.fragment_faxian_head, null);
      		headerView_LayoutParams = (AbsListView.LayoutParams) headerView.getLayoutParams();
      		// An inflated view with no parent has no layout params, so a zero-sized
      		// AbsListView.LayoutParams is attached first and sized below.
      		if(headerView_LayoutParams==null){
      			headerView_LayoutParams=new AbsListView.LayoutParams(0,0);
      			headerView.setLayoutParams(headerView_LayoutParams);
      		}
      		// Keeps a 2:1 banner: on a screen 1080 pixels wide, the header is 1080 by 540.
      		headerView_LayoutParams.width = DeviceHelper.getScreenResolution(this).widthPixels;
      		headerView_LayoutParams.height = DeviceHelper.getScreenResolution(this).widthPixels/2;
      		
        refreshListView.addHeaderView(headerView);
        
		refreshListView.setDividerHeight(0);//隐藏header 和 列表的线
		refreshListView.setDivider(null);
	}

	@Override
	protected void initData() {
		title.setText(getResources().getString(R.string.welfareinfo_title));
		back.setVisibility(View.INVISIBLE);
		getDiscoverJSON();
		setScrollViewPullUpRefresh();
	}

	/**
	 * 发现界面 首页
	 */
	private void getDiscoverJSON()
	{
		TreeMap<String, String> map1 = NetworkRequestParameters.getInstance(this).getRequestParameters();
		HttpUtil	http = new HttpUtil("parentV4/discoverHome",map1, this,new HttpInterface() {
					
					@Override
					public void showtoast(String st) {
						 // Ends the pull-down spinner on failure too, so a failed refresh does not
						 // leave it spinning.
						 pullToRefresh.onPullDownRefreshComplete();
						 data = null;
						 if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						 // Only this exact message picks the no-data image; any other failure
						 // message shows the network-error image.
						 if(st.equals("数据未能成功加载，请重试")){
								notdate.setVisibility(View.VISIBLE);
								notImage.setImageDrawable(getResources().getDrawable(R.drawable.nohavedata));
						 }else{
							 notdate.setVisibility(View.VISIBLE);
								notImage.setImageDrawable(getResources().getDrawable(R.drawable.networkerrorimage));
						 }
					}
					
					@Override
					public void ShowResult(String st) {
						LogUtils.e("发现福利首页==========", st);
						try {
							// The list is shown and the empty state hidden before parsing, so a
							// parse error caught below leaves the list visible with its previous
							// adapter.
							refreshListView.setVisibility(View.VISIBLE);
							notdate.setVisibility(View.GONE);
							JSONObject jsondata = new JSONObject(st).optJSONObject("data");
							Gson g = new Gson();
									Type listType = new TypeToken<DiscoveryBean>() {
									}.getType();
									// Concatenating with an empty string turns the JSONObject into
									// its JSON text for Gson; a missing "data" key becomes the
									// text "null".
									data = g.fromJson(""+jsondata, listType);
									setView(data);
								} catch (Exception e) {
									e.printStackTrace();
								}
				}
			});
			http.execute();
	}
	
	

	@Override
	public void free() {
	}
	
	/**
	 * Volatile because onDestroy writes it on the main thread while the loop thread reads it.
	 */
	private volatile boolean isLoop = true;
	private Thread loopThread;

	/**
	 * Called over and over from the loop thread: it waits five seconds, then posts message 0 only
	 * if the loop was not stopped during the wait.
	 */
	private synchronized void initsleep() {
		SystemClock.sleep(5000);
		if (isLoop) {
			handler.sendEmptyMessage(0);
		}
	}
	/**
	 * Runs on the main thread, where the pager may be touched; it ignores messages while there are
	 * no banner pages.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if ((views == null) || (views.size() == 0)) {
				return;
			}
			// Wraps around: with three banners, page 2 goes back to page 0; otherwise the index
			// grows by one.
			if (mPager.getCurrentItem() == (views.size() - 1))
				mPager.setCurrentItem(0);
			else
				mPager.setCurrentItem(mPager.getCurrentItem() + 1);
		}
	};
	
	@Override
	protected void setListener() {
		
	}

	
	/**
	 * Rebuilds the list and the banner header from the parsed bean; called on each successful
	 * fetch, refreshes included.
	 */
	private void setView(DiscoveryBean data) {
		DisplayImageOptions options = CYParametersProxyFactory.getProxy().getImageManager().getImageOptions();
		// The previous adapter, null on the first load, is passed to the new one.
		adapter = new DiscoveryAdapter(this, data, this,adapter);
		refreshListView.setAdapter(adapter);
		
		views = new ArrayList<View>();
        if(data!=null){
        	if (!(data.bannerArray == null) && data.bannerArray.size() >0) {
        		// 再次取得引导图区域
        		for (int i = 0; i < data.bannerArray.size(); i++) {		
        			View view = View.inflate(this, R.layout.fragment_faxian_head_item, null);
        			ImageView iv_faxian_head = (ImageView) view.findViewById(R.id.iv_faxian_head);
        			iv_faxian_head.setScaleType(ImageView.ScaleType.CENTER_CROP);
        			// Each page image gets the header's full-width, half-height size and is
        			// center-cropped to fill it.
        			iv_faxian_head.getLayoutParams().width = DeviceHelper.getScreenResolution(DiscoverActivity.this).widthPixels;
        			iv_faxian_head.getLayoutParams().height = DeviceHelper.getScreenResolution(DiscoverActivity.this).widthPixels/2;
        			ImageLoader.getInstance().displayImage(StringUtils.make(data.bannerArray.get(i).image,""), iv_faxian_head, options);
        			views.add(view);
        			
                    // The pager adapter is recreated after each page is added, so the one left
                    // attached after the loop holds every banner page.
                    mAdapter = new DiscoveryHeadAdapter(DiscoverActivity.this, views,data.bannerArray);
                    mPager = (ViewPager) headerView.findViewById(R.id.pager);
                	mIndicator = (CirclePageIndicator) headerView.findViewById(R.id.indicator);
            		
                    mPager.setAdapter(mAdapter);
                    mIndicator.setViewPager(mPager);
                    mIndicator.setCurrentItem(mPager.getCurrentItem());
        		}
        		
        	}else{
        		// With no banners, the header is taken out of the list.
        		refreshListView.removeHeaderView(headerView);
        	}
        }
			  pullToRefresh.getChildCount();
				adapter.notifyDataSetChanged();
				// One looping thread advances the banner; a pull-down refresh doesn't start another.
				if (loopThread == null) {
					loopThread = new Thread(new Runnable() {
						@Override
						public void run() {
							while (isLoop) {
								initsleep();
							}
						}
					});
					loopThread.start();
				}
	        // This ends the pull-down spinner on success; on failure showtoast ends it.
	        pullToRefresh.onPullDownRefreshComplete();
		}
	/**
	 * scroll下拉刷新
	 */
	private void setScrollViewPullUpRefresh() {
		// Pull-down refetches the home JSON; pull-up completes at once without loading anything.
		pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getDiscoverJSON();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				pullToRefresh.onPullUpRefreshComplete();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent arg1) {//返回键的重写
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}
		return false;
	}


	private void exitBy2Click() {
		// On a first press, or one more than 2000 ms after it, this sets the flag, shows a prompt
		// and schedules a timer to clear the flag; a second press at 1.5 s exits, while one at 2.5
		// s prompts again.
		if (!isExit) {
			isExit = true;
			 Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; 
				}
			}, 2000); 
		} else {
			// A second press inside the window finishes every activity registered with AppManager.
			AppManager.getAppManager().finishAllActivity();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking is paired: onPageStart here and onPageEnd in onPause use the same page
		// name.
		MobclickAgent.onPageStart("2-发现栏目");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("2-发现栏目");
		 MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Stops the banner loop and drops any queued advance messages, so none reach the pager
		// after the screen is destroyed.
		isLoop = false;
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
