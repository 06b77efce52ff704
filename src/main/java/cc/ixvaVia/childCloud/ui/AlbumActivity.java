/*
 * Shows the children kept in local preferences as an album list, with no network call. initData
 * sets the title, then getdata parses the stored JSON array into Children objects and hands them
 * to AlbumAdapter. Any failure while reading or parsing hides the list layout and shows the
 * empty-state view instead. onResume and onPause report this page to Umeng analytics as a matching
 * start and end pair.
 */
package cc.ixvaVia.childCloud.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.adapter.AlbumAdapter;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.bean.Personal.Children;
import cc.ixvaVia.childCloud.util.AppManager;
import cc.ixvaVia.childCloud.util.JPrefreUtil;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.view.MyListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;

public class AlbumActivity extends StepActivity implements View.OnClickListener {
	private MyListView listview;
	private TextView back;
	private TextView title;
	private LinearLayout layout;
	private AlbumAdapter adapter;
	private List<Children> data;
	public static final String TAG = "AlbumActivity";
	private RelativeLayout notdate;
	private TextView notText;
	private ImageView notImage;

	@Override
	protected void createContent() {
		setContentView(R.layout.activity_album);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void findViews() {
		listview = (MyListView) findViewById(R.id.album_mylistview);
		back = (TextView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		layout = (LinearLayout) findViewById(R.id.album_layout);
		notdate = (RelativeLayout) findViewById(R.id.nodata);
		notImage= (ImageView) findViewById(R.id.not_image);
	}

	@Override
	protected void initData() {
		title.setText(R.string.mine_album);
		getdata();
	}

	private void getdata() {
		// The stored value must be a JSON array; missing or malformed text throws before the
		// adapter is set and ends in the catch block.
		String json = JPrefreUtil.getInstance(this).getBaByDatas();
		try {
			LogUtils.e(TAG, json);
			JSONArray jsonObject = new JSONArray(json);
			Gson g = new Gson();
			Type listType = new TypeToken<List<Children>>() {
			}.getType();
			// An empty stored array gives an empty list, so the list layout is shown with no rows
			// rather than the empty-state view.
			data = g.fromJson(jsonObject + "", listType);
			LogUtils.e(TAG, data.toString());
			layout.setVisibility(View.VISIBLE);
			adapter = new AlbumAdapter(this, data);
			listview.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
			// Failure path: the list layout is removed from the screen and the no-data view is
			// shown with the no-content picture.
			layout.setVisibility(View.GONE);
			notdate.setVisibility(View.VISIBLE);
			notImage.setImageDrawable(getResources().getDrawable(R.drawable.nohavedynamic));
		}
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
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
	protected void onResume() {
		super.onResume();
		// The page name here must match the one passed to onPageEnd in onPause so the analytics
		// start and end are paired.
		MobclickAgent.onPageStart("我的-相册");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的-相册");
		MobclickAgent.onPause(this);
	}
}
