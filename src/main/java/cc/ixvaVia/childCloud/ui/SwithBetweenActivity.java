/*
 * Lets the user choose a child's relation to the parent from a list fetched from the server, or
 * add a custom one typed on UpdateNickActivity. The list and its adapter are filled only by the
 * fetch callback, and each BetweenData's type field marks selection: 1 means selected. Item taps
 * and custom additions keep at most one item selected. The Save action reads the selected
 * relation. With type 5 it posts the relation for the child in "child_id". With type 21 it returns
 * the relation to the caller with result code 4003.
 */
package cc.ixvaVia.childCloud.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.adapter.MySwithBetweenApater;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.bean.between.BetweenBean;
import cc.ixvaVia.childCloud.bean.between.BetweenData;
import cc.ixvaVia.childCloud.util.AppManager;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.utils.HttpUtil;
import cc.ixvaVia.childCloud.view.MyListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

public class SwithBetweenActivity extends StepActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView title;
	private TextView back;
	private LinearLayout between_layout;
	private TextView between_tv;
	private MyListView listview;
	/**
	 * Null until the fetch succeeds. The adapter is built on this same list, so changing type
	 * flags or adding items shows up after notifyDataSetChanged.
	 */
	private List<BetweenData> list;
	private MySwithBetweenApater adapter;
	private Set<BetweenData> set;
	private TextView action;
	/**
	 * Extra key under which the chosen relation text is returned for type 21.
	 */
	public static final String RESULT_OK = "selecter";
	/**
	 * Request code for UpdateNickActivity, checked in onActivityResult.
	 */
	public static final int ADD = 5001;

	@Override
	protected void createContent() {
		setContentView(R.layout.activity_between);
	}

	@Override
	protected void findViews() {
		action = (TextView) findViewById(R.id.action);
		title = (TextView) findViewById(R.id.title);
		AppManager.getAppManager().addActivity(this);
		back = (TextView) findViewById(R.id.back);
		between_tv = (TextView) findViewById(R.id.between_tv_btn);
		between_layout = (LinearLayout) findViewById(R.id.between_layout);
		listview = (MyListView) findViewById(R.id.between_listivew);
		listview.setDividerHeight(0);

	}
	int type;
	@Override
	protected void initData() {
		// The request is started before type is read; only the callback uses list and adapter, so
		// until it succeeds they are null and Save does nothing.
		getdata();
		type = getIntent().getIntExtra("type", -1);
		// Types 5 and 21 set the same title string. Any other value keeps the layout's title.
		switch (type) {
		case 5:
			title.setText(R.string.updata51);
			break;
		case 21:
			title.setText(getString(R.string.updata51));
			break;
		default:
			break;
		}
		action.setText("保存");
		action.setVisibility(View.VISIBLE);
	}

	private void getdata() {
		TreeMap<String, String> params = NetworkRequestParameters.getInstance(
				this).getRequestParameters();
		HttpUtil http = new HttpUtil("parentV4/parent_relation", params, this,
				new HttpInterface() {

					@Override
					public void showtoast(String st) {

					}

					@Override
					public void ShowResult(String st) {
						LogUtils.e("ShowResult",st + "");
						try {
							// The reply is parsed into a JSONObject, turned back into a string and
							// mapped by Gson into BetweenBean. Any parse failure is caught and
							// printed, and list stays null.
							JSONObject jsonObject = new JSONObject(st);
							Gson g = new Gson();
							Type clazz = new TypeToken<BetweenBean>() {
							}.getType();
							BetweenBean parentsdata = g.fromJson(
									jsonObject + "", clazz);
							LogUtils.e("w", parentsdata.toString());
							list = parentsdata.getData();
							adapter = new MySwithBetweenApater(list, SwithBetweenActivity.this);
							listview.setAdapter(adapter);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		http.execute();
	}

	@Override
	protected void setListener() {
		between_layout.setOnClickListener(this);
		listview.setOnItemClickListener(this);
		back.setOnClickListener(this);
		action.setOnClickListener(this);
	}

	@Override
	public void free() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clears every selected flag before setting the tapped one, so one item stays selected.
		// For example, tapping position 2 while item 0 is selected leaves only item 2 with type 1.
		for (int i = 0; i < list.size(); i++) {
			BetweenData betweenData = list.get(i);
			if(betweenData.type == 1){
				betweenData.type = 0;
			}
		}
		list.get(position).type = 1;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Sends one key/value pair plus baby_id from the "child_id" extra. Any reply closes the screen
	 * without looking at its content.
	 */
	private void upBetween(String key, String value) {
		TreeMap<String, String> map = NetworkRequestParameters.getInstance(this)
				.getRequestParameters();
		map.put(key, value);
		map.put("baby_id", getIntent().getStringExtra("child_id"));
		HttpUtil http = new HttpUtil("parentV4/baby_relation_edit", map, this,
				new HttpInterface() {

					@Override
					public void showtoast(String st) {

					}

					@Override
					public void ShowResult(String st) {
						LogUtils.e("setSEX", st);
						SwithBetweenActivity.this.closeOpration();
					}
				});
		http.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.between_layout:
			Intent intent = new Intent(SwithBetweenActivity.this,
					UpdateNickActivity.class);
			// Type 5 forwards its own type and the child id. Type 21 asks the editor for type 30
			// with no child id. Other types send no extras.
			switch (type) {
			case 5:
				intent.putExtra("type", SwithBetweenActivity.this.type);
				intent.putExtra("child_id", getIntent().getStringExtra("child_id"));
				break;
			case 21:
				intent.putExtra("type", 30);
				break;
			default:
				break;
			}
			startActivityForResult(intent, ADD);
			break;
		case R.id.back:
			closeOpration();
			break;
		case R.id.action:
			if (list == null)
				break;
			// Keeps the relation of the last item with type 1. If nothing is selected it stays
			// null and is sent or returned as null.
			String st = null;
			for (int i = 0; i < list.size(); i++) {
				BetweenData betweenData = list.get(i);
				if(betweenData.type == 1){
					st = betweenData.relation;
				}
			}
			switch (type) {
			case 5:
				upBetween("relation",st);
				break;
			case 21:
				// Reuses the intent variable declared in the between_layout case, since both cases
				// share the switch scope.
				intent = new Intent();
				intent.putExtra(RESULT_OK, st);
				setResult(4003, intent);
				closeOpration();
				break;
			default:
				break;
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked: any reply carrying data is accepted once the list exists.
		if (data != null && list != null) {
			switch (requestCode) {
			case ADD:
				// The typed relation becomes a new selected item at the end of the list, after all
				// other flags are cleared. It is only saved when the user taps Save.
				for (int i = 0; i < list.size(); i++) {
					BetweenData betweenData = list.get(i);
					if(betweenData.type == 1){
						betweenData.type = 0;
					}
				}
				String stringExtra = data.getStringExtra("edit_content");
				BetweenData b = new BetweenData();
				b.type = 1;
				b.relation = stringExtra;
				list.add(b);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
}
