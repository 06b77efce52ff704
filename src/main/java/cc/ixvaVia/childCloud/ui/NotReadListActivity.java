/*
 * Lists message entries fetched from the server in a ListView backed by a list of raw JSON
 * objects. Each response replaces the list's contents, sets the empty hint, and notifies the
 * adapter. The adapter binds each object's avatar, name, text, time and related dynamic text into
 * a recycled row.
 */
package cc.ixvaVia.childCloud.ui;

import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.util.SmileUtils;
import cc.ixvaVia.childCloud.util.StringUtils;
import cc.ixvaVia.childCloud.util.TimeUtils;
import cc.ixvaVia.childCloud.utils.HttpUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 消息：别人对我发的动态的评论、回复和点赞（parentV4/getAdvicesConent，get_type 为 list），每次回到这里都重新读取。
 * 既是消息栏目，也是宝贝动态里“N 条新消息”打开的页面。
 */
public class NotReadListActivity extends StepActivity implements View.OnClickListener {
	private TextView back, title, empty;
	private ListView listView;
	/**
	 * Filled only in ShowResult and read by the adapter, always on the main thread through the
	 * HTTP callback.
	 */
	private List<JSONObject> list = new ArrayList<JSONObject>();
	private NotReadAdapter adapter;

	@Override
	protected void createContent() {
		setContentView(R.layout.notreadlist_layout);
	}

	@Override
	protected void findViews() {
		back = (TextView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		empty = (TextView) findViewById(R.id.notread_empty);
		listView = (ListView) findViewById(R.id.notread_listview);
	}

	@Override
	protected void initData() {
		title.setText(getString(R.string.notread_title));
		// 作为栏目时没有返回
		back.setVisibility(getParent() == null ? View.VISIBLE : View.GONE);
		adapter = new NotReadAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The fetch runs in onResume, not initData, so entries added while the user was on another
		// screen appear on return.
		getList();
	}

	private void getList() {
		TreeMap<String, String> map = NetworkRequestParameters.getInstance(this).getRequestParameters();
		map.put("get_type", "list");
		HttpUtil http = new HttpUtil("parentV4/getAdvicesConent", map, this, new HttpInterface() {

			@Override
			public void showtoast(String st) {
			}

			@Override
			public void ShowResult(String st) {
				LogUtils.e("消息列表==========", st);
				// Clearing first means a response that fails to parse shows an empty list rather
				// than stale entries.
				list.clear();
				try {
					JSONArray data = new JSONObject(st).optJSONArray("data");
					// A missing "data" array ends the loop at once, leaving the list empty and the
					// empty hint visible.
					for (int i = 0; data != null && i < data.length(); i++) {
						list.add(data.optJSONObject(i));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
				adapter.notifyDataSetChanged();
			}
		});
		http.execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}

	@Override
	public void free() {
	}

	class NotReadAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(NotReadListActivity.this, R.layout.notread_item, null);
			}
			JSONObject item = list.get(position);
			String avatar = item.optString("avatar");
			// Avatar strings of five characters or fewer are not loaded. Longer ones go through
			// StringUtils.make with the "!t150" argument before display.
			if (avatar.length() > 5) {
				ImageLoader.getInstance().displayImage(StringUtils.make(avatar, "!t150"),
						(ImageView) convertView.findViewById(R.id.notread_item_head));
			}
			((TextView) convertView.findViewById(R.id.notread_item_name)).setText(item.optString("name"));
			// A "like" entry shows the fixed notread_like string instead of its content. Either
			// text is converted by SmileUtils into a Spannable with emoticons, hence the SPANNABLE
			// buffer type.
			Spannable content = SmileUtils.getSmiledText(NotReadListActivity.this,
					item.optString("type").equals("like") ? getString(R.string.notread_like) : item.optString("content"));
			((TextView) convertView.findViewById(R.id.notread_item_content)).setText(content, TextView.BufferType.SPANNABLE);
			((TextView) convertView.findViewById(R.id.notread_item_time)).setText(TimeUtils.dynamic_time(
					item.optLong("inputtime"), NotReadListActivity.this));
			((TextView) convertView.findViewById(R.id.notread_item_dynamic)).setText(item.optString("dt_content"));
			return convertView;
		}
	}
}
