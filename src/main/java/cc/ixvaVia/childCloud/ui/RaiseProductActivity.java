/*
 * Lists the goods of a course and runs a chain of asynchronous requests to pay for one. Each step
 * starts the next from its success callback. The chain places the order, takes the user pay token,
 * takes the order token, loads the cashier configuration, and then opens CashierActivity. The
 * chosen goods, order_sn and orderprice fields are filled along the way and read by the later
 * steps and by onActivityResult. The cashier's result is reported back to the server, and a
 * success reloads the goods list.
 */
package cc.ixvaVia.childCloud.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.adapter.RaiseProductAdapter;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.bean.raise.RaiseProductGoods;
import cc.ixvaVia.childCloud.bean.raisercourse.RaiseCourse;
import cc.ixvaVia.childCloud.push.GetPersonInfo;
import cc.ixvaVia.childCloud.util.JPrefreUtil;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.util.ToastUtils;
import cc.ixvaVia.childCloud.utils.HttpUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qfpay.sdk.activity.CashierActivity;
import com.qfpay.sdk.common.QTCallBack;
import com.qfpay.sdk.common.QTEnviroment;
import com.qfpay.sdk.common.QTPayCommon;
import com.qfpay.sdk.entity.ExtraInfo;
import com.qfpay.sdk.entity.Good;
import com.qfpay.sdk.entity.QTHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 众筹课程的商品: lists the goods of the RaiseCourse extra "shareimageurl" (parentV4/prepareDetails); "我要支持" takes an
 * order for one (parentV4/orderPrepare) and pays it through the cashier as WelfareinfoActivity does.
 */
public class RaiseProductActivity extends StepActivity implements View.OnClickListener {
	private TextView back, title;
	private ListView listView;
	/**
	 * Required extra. initData reads its title at once, and its id is used by every order request.
	 */
	private RaiseCourse raiseCourse;
	private List<RaiseProductGoods> goodsList;
	/**
	 * The payment SDK singleton. It is set to the WORK environment once in initData and then
	 * receives the user token, app info and order token during the chain.
	 */
	private QTPayCommon mqt;
	private RaiseProductGoods goods;
	/**
	 * Filled by the orderPrepare response. It is later sent as out_sn to the order-token and
	 * order-callback requests.
	 */
	private String order_sn;
	/**
	 * Order amount in cents, derived from the server's price in yuan.
	 */
	private int orderprice;

	@Override
	protected void createContent() {
		setContentView(R.layout.raiseproduct_layout);
	}

	@Override
	protected void findViews() {
		back = (TextView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		listView = (ListView) findViewById(R.id.raiseproduct_listview);
	}

	@Override
	protected void initData() {
		raiseCourse = (RaiseCourse) getIntent().getSerializableExtra(RaiseWebActivity.SHAREIMAGEURL);
		title.setText(raiseCourse.getTitle());
		mqt = QTPayCommon.getInstance(this);
		mqt.setEnviroment(QTEnviroment.WORK);
		getGoods();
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
		if (v.getId() == R.id.back) {
			closeOpration();
		}
	}

	private void getGoods() {
		TreeMap<String, String> map = NetworkRequestParameters.getInstance(this).getRequestParameters();
		map.put("id", raiseCourse.getId());
		new HttpUtil("parentV4/prepareDetails", map, this, new HttpInterface() {
			@Override
			public void showtoast(String st) {
				Toast.makeText(RaiseProductActivity.this, st, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void ShowResult(String st) {
				try {
					// The JSON array is turned back into text with "" + so Gson can map it to
					// RaiseProductGoods.
					goodsList = new Gson().fromJson("" + new JSONObject(st).optJSONArray("data"),
							new TypeToken<List<RaiseProductGoods>>() {
							}.getType());
					listView.setAdapter(new RaiseProductAdapter(RaiseProductActivity.this, goodsList,
							new RaiseProductAdapter.MyListener() {
								@Override
								public void onclick(int position, boolean enabled, int isEntity) {
									// Clicks on disabled items are ignored. isEntity is passed
									// through to decide whether an address is needed.
									if (enabled) {
										support(goodsList.get(position), isEntity);
									}
								}
							}));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).execute();
	}

	/** 实物商品需要收货地址 */
	private void support(RaiseProductGoods chosen, int isEntity) {
		JPrefreUtil pref = JPrefreUtil.getInstance(this);
		// For physical goods, all five consignee fields must be non-empty. Otherwise the address
		// editor opens and nothing is ordered, so the user has to tap again after saving an
		// address.
		if (isEntity == 1 && (pref.getConsignee_city().length() <= 0 || pref.getConsignee_cityinfo().length() <= 0
				|| pref.getConsignee_phone().length() <= 0 || pref.getConsignee_name().length() <= 0
				|| pref.getConsignee_code().length() <= 0)) {
			startActivity(new Intent(this, UPAddRessActivity.class));
			return;
		}
		// Stored in a field because the cashier step, several callbacks later, needs its title.
		goods = chosen;
		TreeMap<String, String> map = NetworkRequestParameters.getInstance(this).getRequestParameters();
		map.put("id", raiseCourse.getId());
		map.put("goods_id", goods.getId());
		// The order quantity is always one item.
		map.put("amount", "1");
		if (isEntity == 1) {
			map.put("region", pref.getConsignee_city());
			map.put("minuteAddress", pref.getConsignee_cityinfo());
			map.put("tel", pref.getConsignee_phone());
			map.put("name", pref.getConsignee_name());
			map.put("postcode", pref.getConsignee_code());
		}
		new HttpUtil("parentV4/orderPrepare", map, this, new HttpInterface() {
			@Override
			public void showtoast(String st) {
				Toast.makeText(RaiseProductActivity.this, st, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void ShowResult(String st) {
				try {
					JSONObject data = new JSONObject(st).optJSONObject("data");
					order_sn = data.optString("order_sn");
					// The price in yuan becomes rounded cents. For example, 19.9 × 100 gives
					// 1989.999…, which Math.round turns into 1990.
					orderprice = (int) Math.round(data.optDouble("orderprice") * 100);
					getPayToken();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).execute();
	}

	private void getPayToken() {
		TreeMap<String, String> map = NetworkRequestParameters.getInstance(this).getRequestParameters();
		map.put("mobile", JPrefreUtil.getInstance(this).getUserPhone());
		new HttpUtil("parentV4/getMoneyUserToken", map, this, new HttpInterface() {
			@Override
			public void showtoast(String st) {
				Toast.makeText(RaiseProductActivity.this, st, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void ShowResult(String st) {
				try {
					String token = new JSONObject(st).optJSONObject("data").optString("user_token");
					mqt.setUserToken(token);
					JPrefreUtil pref = JPrefreUtil.getInstance(RaiseProductActivity.this);
					// App info is set only when both stored values are present. Otherwise a busy
					// toast shows and GetPersonInfo.getpersondata runs, but the chain still goes
					// on to getOrderToken.
					if (!pref.getQD_appkey().equals("") && !pref.getQD_code().equals("")) {
						mqt.setAppInfo(pref.getQD_code(), pref.getQD_appkey(), "YOUR_WECHAT_APP_ID");
					} else {
						ToastUtils.showShortToast("收银台正在忙碌\n请稍候");
						GetPersonInfo.getpersondata(RaiseProductActivity.this);
					}
					getOrderToken(token);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).execute();
	}

	private void getOrderToken(String token) {
		TreeMap<String, String> map = NetworkRequestParameters.getInstance(this).getRequestParameters();
		// The amount is sent as whole cents, such as "1990", together with the pay token and the
		// order number from orderPrepare.
		map.put("money", orderprice + "");
		map.put("user_token", token);
		map.put("out_sn", order_sn);
		new HttpUtil("parentV4/getMoneyuserOrder_token", map, this, new HttpInterface() {
			@Override
			public void showtoast(String st) {
				Toast.makeText(RaiseProductActivity.this, st, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void ShowResult(String st) {
				try {
					String ordertoken = new JSONObject(st).optJSONObject("data").optString("order_token");
					mqt.setOutOrderToken(ordertoken);
					mqt.getSettingConfiguration(ordertoken, new QTCallBack() {
						@Override
						public void onError(Map<String, Object> map) {
						}

						@Override
						public void onSuccess(Map<String, Object> map) {
							ArrayList<Good> goodsArr = new ArrayList<Good>();
							// A single line item: the goods title, quantity 1 and the full order
							// price in cents.
							goodsArr.add(new Good(goods.getTitle(), 1, orderprice, goods.getTitle() + "~"));
							ArrayList<ExtraInfo> extraInfo = new ArrayList<ExtraInfo>();
							extraInfo.add(new ExtraInfo("课程", raiseCourse.getTitle()));
							Intent intent = new Intent(RaiseProductActivity.this, CashierActivity.class);
							intent.putExtra("qt", new QTHolder(2, orderprice, goodsArr, extraInfo,
									JPrefreUtil.getInstance(RaiseProductActivity.this).getUserPhone()));
							// The request code is shared with WelfareinfoActivity, so
							// onActivityResult uses the same constant to recognise the cashier's
							// answer.
							startActivityForResult(intent, WelfareinfoActivity.REQUEST_FOR_CASHIER);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or non-OK cashier result sends nothing to the server.
		if (requestCode == WelfareinfoActivity.REQUEST_FOR_CASHIER && resultCode == RESULT_OK) {
			// When the cashier gives no pay_result, 2 is used, which counts as failure because
			// only 1 is treated as success below.
			final int result = data.getIntExtra("pay_result", 2);
			TreeMap<String, String> map = NetworkRequestParameters.getInstance(this).getRequestParameters();
			map.put("out_sn", order_sn);
			map.put("status", result + "");
			new HttpUtil("parentV4/orderCallBack", map, this, new HttpInterface() {
				@Override
				public void showtoast(String st) {
				}

				@Override
				public void ShowResult(String st) {
					// The toast and the reload wait for the server callback. A callback error
					// shows nothing.
					ToastUtils.showLongToast(result == 1 ? "支付成功" : "支付失败");
					if (result == 1) {
						getGoods();
					}
				}
			}).execute();
		}
	}
}
