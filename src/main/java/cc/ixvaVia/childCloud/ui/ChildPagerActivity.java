/*
 * Shows a child's school card. initData reads the "child_id" extra and posts it to
 * parentV4/baby_school; the reply is parsed with Gson into ChildData, which fills the name, the
 * avatar thumbnail and a list built by ChildListViewAdapter from its kinds. The widgets live in
 * the childpager_scroll layout, which findViews inflates and places inside the ScrollView. The
 * back button closes the screen.
 */
package cc.ixvaVia.childCloud.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.adapter.ChildListViewAdapter;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.bean.child.ChildData;
import cc.ixvaVia.childCloud.util.AppManager;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.util.StringUtils;
import cc.ixvaVia.childCloud.utils.HttpUtil;
import cc.ixvaVia.childCloud.view.MyListView;
import cc.ixvaVia.childCloud.view.RoundImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.TreeMap;

/**
 * 班卡页界面
 */
public class ChildPagerActivity extends StepActivity implements View.OnClickListener {
	// 标题及返回键
	private TextView title, back;
	
	private RoundImageView headerimaga;
	private ImageView backgroud;
	private TextView child_name;
	private MyListView listview;
	
	private ChildListViewAdapter adapter;
	private ScrollView scrollview;
	
	/**
	 * Holds the last parsed response; it stays null until the request returns.
	 */
	private ChildData bean;

	

	@Override
	protected void createContent() {
		setContentView(R.layout.activity_childpager);
		//添加activity,此处必须为添加你的acitvity，否则无法退出
		AppManager.getAppManager().addActivity(this);
	}

	/**
	 * 获取数据控件
	 */
	protected void findViews() {
		// 标题及返回键
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		//找到scrollview
		scrollview = (ScrollView) findViewById(R.id.child_scrollview);
		scrollview.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);

		//填充childpager_scroll
		View inflate = LayoutInflater.from(this).inflate(R.layout.childpager_scroll, null);
		//找到childpager_scroll中控件
		backgroud = (ImageView) inflate.findViewById(R.id.child_background);
		headerimaga = (RoundImageView) inflate.findViewById(R.id.child_headerimage);
		child_name = (TextView) inflate.findViewById(R.id.child_name);
		listview = (MyListView) inflate.findViewById(R.id.child_mylistview);
		//添加childpager_scroll到ScrollView中
		scrollview.addView(inflate);

	}

	protected void initData() {
		
		title.setText(R.string.personal_data_text8);
		// The id is passed on as baby_id without a check, even when the extra is missing.
		String stringExtra = getIntent().getStringExtra("child_id");
		LogUtils.e("stringExtra", stringExtra);
		getdata(stringExtra);
	}
	private void getdata(String baby_id) {
		TreeMap<String, String> requestParameters = NetworkRequestParameters.getInstance(this).getRequestParameters();
		requestParameters.put("baby_id", baby_id);
		HttpUtil http=new HttpUtil("parentV4/baby_school",requestParameters, this, new HttpInterface() {
			
			@Override
			public void showtoast(String st) {
				LogUtils.e("showtoast", st);
			}
			
			@Override
			public void ShowResult(String st) {
				LogUtils.e("ShowResult", st);
				Gson g=new Gson();
				// The response is parsed as one ChildData object. Without a data section nothing
				// is shown; without an icon the image is skipped.
				Type listType = new TypeToken<ChildData>() {}.getType();
				bean=g.fromJson(st, listType);
				LogUtils.e("ShowResult", st);
				if (bean == null || bean.getData() == null) {
					return;
				}
				// The adapter is built before the header fields are filled, but it is attached to
				// the list only at the end of this callback.
				adapter=new ChildListViewAdapter(ChildPagerActivity.this, bean.getData().getKinds());
				if (bean.getData().getChild_icon() != null) {
				bean.getData().getChild_icon().split(".jpg");
				// Uses the same "!t150" thumbnail suffix as the child profile screen.
				String url = StringUtils.makeToUpyunKey_thumb(bean.getData().getChild_icon(), "!t150");
		    		ImageLoader.getInstance().displayImage(url, headerimaga);
				}
				child_name.setText(bean.getData().getChild_name());
				listview.setAdapter(adapter);
			}
		});
		http.execute();
	}
	protected void setListener() {
		// 返回键
		back.setOnClickListener(this);
	}

	public void free() {

	}

	public void onClick(View v) {
		// Only the back button is handled; any other id is ignored.
		switch (v.getId()) {
			case R.id.back:
				closeOpration();
				break;
			default:
				break;
		}

	}  

}
