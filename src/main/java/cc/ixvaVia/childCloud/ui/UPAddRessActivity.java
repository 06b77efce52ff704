/*
 * Shows the signed-in parent's delivery address (region, detailed address, consignee, phone,
 * postcode) so it can be edited and saved. On creation it requests the stored address from
 * parentV4/getParentAddress, fills each edit field the reply makes non-empty and caches it through
 * JPrefreUtil, then binds the views and calls the base class's initProvinceDatas. Tapping save
 * runs SendAction's checks, after which Submitinfo posts all five fields to
 * parentV4/person_info_edit. When that reply arrives the values are cached again and the screen
 * finishes, handing RUTRUN plus the launch extras back when it was opened with from == 1.
 */
package cc.ixvaVia.childCloud.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.base.AddressActivity;
import cc.ixvaVia.childCloud.util.AppManager;
import cc.ixvaVia.childCloud.util.JPrefreUtil;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.utils.HttpUtil;

import java.util.TreeMap;

import org.json.JSONObject;

public class UPAddRessActivity extends AddressActivity implements
		View.OnClickListener {

	private TextView action, title, back;
	/**
	 * Launch extras read in setUpViews, each defaulting to -1 when absent; num and money are only
	 * echoed back to the caller on a successful save from the from == 1 path.
	 */
	int from, num, money;
	/**
	 * Result code passed to setResult after a save when from == 1, so the launching screen can
	 * tell this return apart from others.
	 */
	public static final int RUTRUN = 1101;
	private EditText address_shengedit;
	private EditText infoEdit, NameEdit, PhoneEdit, zipcodeEdit;
	/**
	 * Hold the last values parsed from the server; PhoneStr and zipcodeStr start null but are
	 * assigned before they are compared in ShowResult.
	 */
	private String addressStr = "", infoStr = "", NameStr = "", PhoneStr,
			zipcodeStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		// Requesting the no-title feature has to come before setContentView, as Android rejects
		// window features once content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.addresslayout);
		// ShowResult below writes into the EditTexts that setUpViews assigns, so those fields must
		// be assigned before the response is delivered.
		getdata();
		setUpViews();
		setUpData();
	}

	private void getdata() {
		TreeMap<String, String> map1 = NetworkRequestParameters.getInstance(
				this).getRequestParameters();
		HttpUtil http = new HttpUtil("parentV4/getParentAddress", map1,
				UPAddRessActivity.this, new HttpInterface() {

					@Override
					public void showtoast(String st) {

					}

					@Override
					public void ShowResult(String st) {
						LogUtils.e("获取个人信息", st);
						try {
							JSONObject json = new JSONObject(st);
							// optJSONObject gives null when "data" is missing; the following
							// optString call then throws, the catch below prints the trace, and
							// the fields and cache stay as they were.
							JSONObject jsondata = json.optJSONObject("data");
							// optString returns "" for an absent key, so the equals("") checks
							// below skip fields the server did not send.
							addressStr = jsondata.optString("region");
							infoStr = jsondata.optString("minuteAddress");
							NameStr = jsondata.optString("consignee");
							PhoneStr = jsondata.optString("tel");
							zipcodeStr = jsondata.optString("postcode");

							// Only non-empty values overwrite the field and the cached preference;
							// for example an empty "tel" leaves whatever PhoneEdit already held.
							if (!addressStr.equals("")) {
								address_shengedit.setText(addressStr);
								JPrefreUtil
										.getInstance(UPAddRessActivity.this)
										.setConsignee_city(addressStr);
							}
							if (!infoStr.equals("")) {
								infoEdit.setText(infoStr);
								JPrefreUtil
										.getInstance(UPAddRessActivity.this)
										.setConsignee_cityinfo(
												infoEdit.getText().toString());
							}
							if (!NameStr.equals("")) {
								NameEdit.setText(NameStr);
								JPrefreUtil
										.getInstance(UPAddRessActivity.this)
										.setConsignee_name(
												NameEdit.getText().toString());
							}
							if (!PhoneStr.equals("")) {
								PhoneEdit.setText(PhoneStr);
								JPrefreUtil
										.getInstance(UPAddRessActivity.this)
										.setConsignee_phone(
												PhoneEdit.getText().toString());
							}
							if (!zipcodeStr.equals("")) {
								zipcodeEdit.setText(zipcodeStr);
								JPrefreUtil
										.getInstance(UPAddRessActivity.this)
										.setConsignee_code(
												zipcodeEdit.getText()
														.toString());
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});
		http.execute();

	}

	private void setUpViews() {
		from = getIntent().getIntExtra("from", -1);
		num = getIntent().getIntExtra("num", -1);
		money = getIntent().getIntExtra("money", -1);

		infoEdit = (EditText) findViewById(R.id.address_infoedit);
		NameEdit = (EditText) findViewById(R.id.address_nameedit);
		PhoneEdit = (EditText) findViewById(R.id.address_phoneedit);
		zipcodeEdit = (EditText) findViewById(R.id.address_zipcode_edit);
		address_shengedit = (EditText) findViewById(R.id.address_shengedit);
		title = (TextView) findViewById(R.id.title);
		action = (TextView) findViewById(R.id.action);
		action.setOnClickListener(this);
		action.setVisibility(View.VISIBLE);
		action.setText("保存");
		title.setText("地址");
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
	}

	private void setUpData() {
		initProvinceDatas();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.action:
			SendAction();
			break;

		}

	}

	private void SendAction() {
		// A missing region or detailed address is reported first. The third branch submits only
		// when all five fields are non-empty. Reaching the later name, phone and postcode checks
		// therefore means region and detail are filled, so exactly the first empty one of those
		// three is reported; e.g. region "A", detail "B", name "" gives the name prompt.
		if (address_shengedit.getText().toString().length() == 0)
			Toast.makeText(this, "请输入省市区", Toast.LENGTH_SHORT).show();
		else if (infoEdit.getText().toString().length() == 0)
			Toast.makeText(this, "输入详细地址", Toast.LENGTH_SHORT).show();
		else if (address_shengedit.getText().toString().length() > 0
				&& infoEdit.getText().toString().length() > 0
				&& NameEdit.getText().toString().length() > 0
				&& PhoneEdit.getText().toString().length() > 0
				&& zipcodeEdit.getText().toString().length() > 0) {
			Submitinfo();
		} else if (address_shengedit.getText().toString().length() == 0)
			Toast.makeText(this, "请选择省市区", Toast.LENGTH_SHORT).show();
		else if (infoEdit.getText().toString().length() == 0)
			Toast.makeText(this, "输入详细地址", Toast.LENGTH_SHORT).show();
		else if (NameEdit.getText().toString().length() == 0)
			Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
		else if (PhoneEdit.getText().toString().length() == 0)
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
		else if (zipcodeEdit.getText().toString().length() == 0)
			Toast.makeText(this, "请输入邮编", Toast.LENGTH_SHORT).show();

	}

	private void Submitinfo() {
		TreeMap<String, String> map1 = NetworkRequestParameters.getInstance(
				this).getRequestParameters();
		// Keys match the ones getdata reads, so a saved address round-trips into the same fields.
		map1.put("region", address_shengedit.getText().toString());
		map1.put("minuteAddress", infoEdit.getText().toString());
		map1.put("tel", PhoneEdit.getText().toString());
		map1.put("consignee", NameEdit.getText().toString());
		map1.put("postcode", zipcodeEdit.getText().toString());
		HttpUtil http = new HttpUtil("parentV4/person_info_edit", map1,
				UPAddRessActivity.this, new HttpInterface() {

					@Override
					public void showtoast(String st) {
					}

					@Override
					public void ShowResult(String st) {
						LogUtils.e("修改地址==========", st);

						// The reply text is only logged, not parsed; any delivered response caches
						// the current field contents and closes the screen.
						JPrefreUtil.getInstance(UPAddRessActivity.this)
								.setConsignee_city(
										address_shengedit.getText().toString());
						JPrefreUtil.getInstance(UPAddRessActivity.this)
								.setConsignee_cityinfo(
										infoEdit.getText().toString());
						JPrefreUtil.getInstance(UPAddRessActivity.this)
								.setConsignee_phone(
										PhoneEdit.getText().toString());
						JPrefreUtil.getInstance(UPAddRessActivity.this)
								.setConsignee_name(
										NameEdit.getText().toString());
						JPrefreUtil.getInstance(UPAddRessActivity.this)
								.setConsignee_code(
										zipcodeEdit.getText().toString());

						// With from == 1 the launch extras are returned with RUTRUN so the caller
						// can continue its own flow; otherwise the screen just finishes with no
						// result set.
						if (from == 1) {
							Intent intent = new Intent();
							intent.putExtra("from", from);
							intent.putExtra("num", num);
							intent.putExtra("money", money);
							setResult(RUTRUN, intent);
							finish();
						} else {
							finish();
						}
					}
				});

		http.execute();
	}

	@Override
	protected void onDestroy() {
		// Unregisters from AppManager, pairing with the addActivity call in onCreate.
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

}
