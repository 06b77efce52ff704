/*
 * Shows a group's details from intent extras. "group_ids" holds a JSON array of members, which is
 * parsed into EMSObJect entries, listed, counted and searched for the signed-in user so their
 * nickname can be shown. Tapping the group name or the personal name row opens UpdateNickActivity
 * with a type and a request code. The returned text is sent to the matching edit endpoint and
 * written to its label only when the server reports success.
 */
package cc.ixvaVia.childCloud.ui;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.adapter.GrouspAdapter;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.bean.EMSObJect;
import cc.ixvaVia.childCloud.util.AppManager;
import cc.ixvaVia.childCloud.util.JPrefreUtil;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.utils.HttpUtil;
import cc.ixvaVia.childCloud.view.MyListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.TreeMap;

public class GroupActivity extends StepActivity implements View.OnClickListener {
	public static final String TGA = "GroupActivity";
	/**
	 * Request codes that tell onActivityResult which name was being edited.
	 */
	public static final int UPGROUPNAME = 1020;
	public static final int UPNAME = 1021;
	private TextView title;
	private TextView back;
	private ScrollView scrollview;
	
	private LinearLayout gLayout;
	private LinearLayout pLayout;
	private TextView gTextView;
	private TextView pTextView;
	private TextView cTextView;
	/**
	 * Group id passed in with the intent; it is sent back with group-name edits.
	 */
	String groups;
	String users;
	String stringExtra2;
	
	private GrouspAdapter adapter;
	private MyListView listview;

	@Override
	protected void createContent() {
		setContentView(R.layout.activity_groups);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	protected void findViews() {
		title = (TextView) findViewById(R.id.title);
		back = (TextView) findViewById(R.id.back);
		scrollview = (ScrollView) findViewById(R.id.groups_scroll);
		scrollview.setOverScrollMode(View.OVER_SCROLL_NEVER);//去掉阴影
		
		gLayout = (LinearLayout) findViewById(R.id.groups_name_layout);
		pLayout = (LinearLayout) findViewById(R.id.groups_personal_name_layout);
		gTextView = (TextView) findViewById(R.id.groups_name);
		pTextView = (TextView) findViewById(R.id.groups_personal_name);
		cTextView = (TextView) findViewById(R.id.groups_count);
		listview = (MyListView) findViewById(R.id.groups_listview);
		listview.setDividerHeight(0);
	}

	@Override
	protected void initData() {
		groups=getIntent().getStringExtra("group_id");
		users=getIntent().getStringExtra("group_ids");
		stringExtra2 = getIntent().getStringExtra("group_name");
		getdata();
		title.setText(getString(R.string.groups_2));
	}
	
	private void getdata() {
		Gson g = new Gson();
		Type listType = new TypeToken<List<EMSObJect>>() {
		}.getType();
		List<EMSObJect> list = g.fromJson(users, listType);
		String mob_USERNAME = JPrefreUtil.getInstance(GroupActivity.this).getMOB_USERNAME();
		
		// Compares each member's username with the stored MOB username; if several match, the last
		// one's nickname is shown, and if none match, the label keeps its layout text.
		for(int i=0;i<list.size();i++){
	
			if(list.get(i).getUsername().equals(mob_USERNAME)){
				EMSObJect st=list.get(i);
				pTextView.setText(st.getNickname());
			}
		}
		gTextView.setText(stringExtra2);
		// The count shown is the number of parsed members; five entries give "5".
		cTextView.setText(String.valueOf(list.size()));
		adapter = new GrouspAdapter(this, list);
		listview.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		gLayout.setOnClickListener(this);
		pLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.groups_name_layout:
			Intent intent = new Intent(this, UpdateNickActivity.class);
			// Type 11 asks for the group name, and type 12 asks for the personal nickname.
			intent.putExtra("type", 11);
			startActivityForResult(intent, UPGROUPNAME);
			break;
		case R.id.groups_personal_name_layout:
			Intent intent1 = new Intent(this, UpdateNickActivity.class);
			intent1.putExtra("type", 12);
			startActivityForResult(intent1, UPNAME);
			break;
		case R.id.back:
			closeOpration();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		TreeMap<String , String> requestParameters = NetworkRequestParameters.getInstance(this).getRequestParameters();
		// Whether a request is sent depends only on returned data and the request code; resultCode
		// is not read.
		if (data != null) {
			switch (requestCode) {
			case UPGROUPNAME:
				requestParameters.put("group_id", groups);
				requestParameters.put("group_name", data.getStringExtra("edit_content"));
				// The label shows the new name once the server has saved it.
				setupdata("parentV4/edit_group_name",requestParameters,gTextView,data.getStringExtra("edit_content"));
				break;
			case UPNAME:
				// The nickname edit sends the common parameters plus the nickname, with no group
				// id.
				requestParameters.put("nickname", data.getStringExtra("edit_content"));
				setupdata("parentV4/edit_person_nick",requestParameters,pTextView,data.getStringExtra("edit_content"));
				break;
			}
		}
	}

	/**
	 * The label and the new name are final so the callback can update the label that was edited.
	 */
	private void setupdata(String editGroupName, TreeMap<String, String> requestParameters, final TextView label, final String name) {
		HttpUtil http = new HttpUtil(editGroupName,requestParameters, this,new HttpInterface() {
			
			@Override
			public void showtoast(String st) {
				// On failure the server's message is shown and the label keeps its old text.
				Toast.makeText(GroupActivity.this, st, Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void ShowResult(String st) {
				label.setText(name);
			}
			
		});
		http.execute();
	}

	@Override
	public void free() {
	}

}
