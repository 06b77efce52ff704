/*
 * Shows a welfare product's detail screen and runs its purchase through the QT cashier SDK.
 * initData sets up the pay SDK, the screen width, the product id from the intent and the image
 * options, then getinfo loads the detail. That detail fills the header pager and the info views,
 * and it also builds the buy dialog. A confirmed purchase chains server calls in a fixed order:
 * orderSubmit gives the order number and amount, getPayToken the user token, and getOrderToken the
 * order token, which opens CashierActivity. onActivityResult then reports the payment outcome
 * through sendisPay. Fields such as welfareinfoDate, order_sn, orderprice, productPrice, goods and
 * extraInfo are written by earlier steps and read by later ones. If the saved consignee address is
 * incomplete, getinfodata fetches it instead of ordering.
 */
package cc.ixvaVia.childCloud.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cc.ixvaVia.childCloud.Dialog.BuyDailog;
import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.adapter.ProductHeadimg;
import cc.ixvaVia.childCloud.adapter.WelfareinfoImgAdapter;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.bean.Welfare.WelfareinfoDate;
import cc.ixvaVia.childCloud.bean.imgs;
import cc.ixvaVia.childCloud.push.GetPersonInfo;
import cc.ixvaVia.childCloud.util.AppManager;
import cc.ixvaVia.childCloud.util.JPrefreUtil;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.util.StringUtils;
import cc.ixvaVia.childCloud.util.ToastUtils;
import cc.ixvaVia.childCloud.utils.HttpUtil;
import cc.ixvaVia.childCloud.view.MyListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.qfpay.sdk.activity.CashierActivity;
import com.qfpay.sdk.common.QTCallBack;
import com.qfpay.sdk.common.QTEnviroment;
import com.qfpay.sdk.common.QTPayCommon;
import com.qfpay.sdk.entity.ExtraInfo;
import com.qfpay.sdk.entity.Good;
import com.qfpay.sdk.entity.QTHolder;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 福利商品详情
 */
public class WelfareinfoActivity extends StepActivity implements View.OnClickListener {
	private TextView back, title;
	/**
	 * Parsed detail payload, null until the first successful getinfo; setInfoView's buy callback,
	 * orderSubmit and getPayToken all read it.
	 */
	private WelfareinfoDate welfareinfoDate;
	private ScrollView scrollView;
	private TextView BuyBtn;

	// 是否购买Dialog
	private BuyDailog buyDailog;

	private LinearLayout no_layout;
	private ImageView not_image;

	private RelativeLayout welfareinfoRelative;
	private RelativeLayout TopLinear;

	ViewPager mPager;

	PageIndicator mIndicator;

	private TextView priceText;
	private TextView outpriceText;
	private TextView discountText;
	private TextView stockText;
	private TextView freightText;
	private TextView productnameText;
	private TextView productcontentText;

	// 商品备注
	private TextView noteText;

	// 精彩品牌的
	private LinearLayout BrandView;
	private ImageView brandImageView;
	private TextView brandtitleText;
	private TextView brandcontentText;

	private MyListView myListView;

	// 下部提示
	private LinearLayout hintLienar;
	private TextView hintText;

	/**
	 * Screen width in pixels; setViewPager uses it as the header height, and setInfoView scales
	 * the brand banner from it as width*100/370.
	 */
	private int scrweenwidth;
	private List<View> views;

	private imgs imgs;
	/**
	 * Long-image list rebuilt by setInfoView from the detail's pics and shown in myListView.
	 */
	private List<imgs> listimgs;

	private WelfareinfoImgAdapter welfareinfoImgAdapter;

	/**
	 * Single line item built in getPayToken and handed to the cashier inside QTHolder.
	 */
	private ArrayList<Good> goods;

	/**
	 * Address and phone entries built in getPayToken and shown by the cashier.
	 */
	private ArrayList<ExtraInfo> extraInfo;

	// 商品单价（cashier用的）
	private int productPrice;
	
	/**
	 * Order total in fen, set from the orderSubmit response and sent as money in getOrderToken and
	 * to QTHolder.
	 */
	private int orderprice;

	// 商品ID
	private String productid;
	// 上一级传过来的商品ID的key
	public static final String PRODUCTID = "productid";

	// 收银台请求码
	public static final int REQUEST_FOR_CASHIER = 10001;

	/**
	 * Address fields read from the getParentAddress response before being stored in preferences.
	 */
	private String zipcodeStr;
	private String PhoneStr;
	// 收货地址
	private String addressStr = "";
	// 收货详细地址
	private String infoStr = "";
	// 收货人姓名
	private String NameStr = "";
	// 商品详情请求下来的payload
	private String json;
	// 订单号
	private String order_sn;
	// 支付用户token
	String token;
	// 滚动到顶部
	public static final int SCHOOL_TOP = 10011;

	@Override
	protected void createContent() {
		setContentView(R.layout.welfareinfolayout);
		// Registers this screen with the app-wide activity manager.
		AppManager.getAppManager().addActivity(this);
	}

	/**
	 * Pay SDK instance configured in initData; getPayToken gives it the user token and app info,
	 * and getOrderToken the order token.
	 */
	QTPayCommon mqt;
	/**
	 * Preferences helper created in findViews; getPayToken reads the stored QD app key and code
	 * from it.
	 */
	JPrefreUtil instance;

	@Override
	protected void findViews() {

		back = (TextView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		no_layout = (LinearLayout) findViewById(R.id.no_layout);
		not_image = (ImageView) findViewById(R.id.not_image);
		not_image.setImageDrawable(getResources().getDrawable(
				R.drawable.networkerrorimage));
		welfareinfoRelative = (RelativeLayout) findViewById(R.id.welfareinfo_relative);
		scrollView = (ScrollView) findViewById(R.id.welfareinfo_scrollview);
		BuyBtn = (TextView) findViewById(R.id.welfareinfo_BuyBtn);

		// scrollView下部的layout的填充
		View view = LayoutInflater.from(this).inflate(
				R.layout.welfareinfo_scrollviewlayout, null);
		// The detail content is inflated separately and looked up on its own root, then added as
		// the ScrollView's one child.
		TopLinear = (RelativeLayout) view.findViewById(R.id.welfareinfo_Toplinear);
		mPager = (ViewPager) view.findViewById(R.id.welfareinfo_pager);
		mIndicator = (CirclePageIndicator) view
				.findViewById(R.id.welfareinfo_indicator);

		priceText = (TextView) view.findViewById(R.id.welfareinfo_pricetext);
		outpriceText = (TextView) view.findViewById(R.id.welfareinfo_outpricetext);
		// Strike-through marks the original price as crossed out.
		outpriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		discountText = (TextView) view.findViewById(R.id.welfareinfo_discounttext);
		stockText = (TextView) view.findViewById(R.id.welfareinfo_stocktext);

		freightText = (TextView) view.findViewById(R.id.welfareinfo_freight);

		productnameText = (TextView) view
				.findViewById(R.id.welfareinfo_productnametext);
		productcontentText = (TextView) view
				.findViewById(R.id.welfareinfo_productcontenttext);

		noteText = (TextView) view.findViewById(R.id.welfareinfo_notetext);

		BrandView = (LinearLayout) view.findViewById(R.id.welfareinfo_brandView);
		brandImageView = (ImageView) view
				.findViewById(R.id.welfareinfo_brandimgVIew);
		brandtitleText = (TextView) view
				.findViewById(R.id.welfareinfo_brandtitletext);
		brandcontentText = (TextView) view
				.findViewById(R.id.welfareinfo_brandcontenttext);

		myListView = (MyListView) view.findViewById(R.id.welfareinfo_listview);

		hintLienar = (LinearLayout) view.findViewById(R.id.welfareinfo_hintLinear);
		hintText = (TextView) view.findViewById(R.id.welfareinfo_hinttext);
		// The inflated content becomes the ScrollView's child only after all its views are looked
		// up.
		scrollView.addView(view);
		// 不拦截ListView的触摸事件
		myListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Returning false leaves the touch unconsumed, so the list's normal touch handling
				// still runs.
				return false;
			}
		});

		// 用于存储数据
		instance = JPrefreUtil.getInstance(this);

	}

	@Override
	protected void setListener() {
		// Tapping the error layout retries the detail request.
		no_layout.setOnClickListener(this);
		back.setOnClickListener(this);
		BuyBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		mqt = QTPayCommon.getInstance(this);
		// The pay environment is set before any payment call in this screen uses mqt.
		mqt.setEnviroment(QTEnviroment.WORK);
		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		scrweenwidth = metric.widthPixels; // 屏幕宽度（像素）

		// 从其他页面要过来的商品ID
		productid = getIntent().getStringExtra(PRODUCTID);
		Log.e("productid", productid + " ");

		title.setText(getResources().getString(R.string.welfareinfo_title));

		// initIMG runs before getinfo, so options and configuration exist when the detail callback
		// loads images.
		initIMG();
		getinfo();

	}

	/*
	 * 获取福利商品详情
	 */
	private void getinfo() {
		// Shared base request parameters, with the product id added as list_id.
		TreeMap<String, String> map1 = NetworkRequestParameters
				.getInstance(this).getRequestParameters();
		map1.put("list_id", productid);
		HttpUtil http = new HttpUtil("parentV4/discoverDetails_desc", map1, this,
				new HttpInterface() {

					@Override
					public void showtoast(String st) {

						// Only this exact message switches to the error layout; any other message
						// leaves the views as they are.
						if (st.equals("数据未能成功加载，请重试")) {
							no_layout.setVisibility(View.VISIBLE);
							welfareinfoRelative.setVisibility(View.GONE);
						}

					}

					@Override
					public void ShowResult(String st) {

						// On success the error layout is hidden and the content shown, which also
						// undoes an earlier failure after a retry.
						no_layout.setVisibility(View.GONE);
						welfareinfoRelative.setVisibility(View.VISIBLE);
						LogUtils.e("福利详情==========", st);
						// The raw response is kept so the buy dialog can receive it when it opens.
						json = st;

						try {
							// Parse or view-filling errors are caught and printed, so a bad
							// payload leaves the screen only partly filled.
							JSONObject jsondata = new JSONObject(st)
									.optJSONObject("data");

							// 第一个页面
							Gson g = new Gson();
							Type listType = new TypeToken<WelfareinfoDate>() {
							}.getType();

							// Concatenating with "" turns the JSONObject into its JSON text for
							// Gson.
							welfareinfoDate = g.fromJson("" + jsondata,
									listType);
							setViewPager(welfareinfoDate);
							setInfoView(welfareinfoDate);

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
		http.execute();
	}

	/*
	 * 设置ViewPager显示资源
	 */
	ProductHeadimg mAdapter;

	private void setViewPager(WelfareinfoDate welfareinfoDate) {
		// The header is as tall as the screen is wide, so a 1080 px wide screen gets a 1080 px
		// square header.
		TopLinear.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, scrweenwidth));
		views = new ArrayList<View>();
		// Built in step with views, one {"imgs": url} object per image, and handed to
		// ProductHeadimg with them.
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < welfareinfoDate.getImage().size(); i++) {

			View view = View.inflate(this, R.layout.fragment_faxian_head_item,
					null);
			ImageView iv_faxian_head = (ImageView) view
					.findViewById(R.id.iv_faxian_head);
			iv_faxian_head.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv_faxian_head
					.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));
			// Each header image fills its page with center-crop, using the shared options from
			// initIMG.
			ImageLoader.getInstance().displayImage(
					StringUtils.make(welfareinfoDate.getImage().get(i)
							.toString(), ""), iv_faxian_head, options);

			views.add(view);
			JSONObject jsonObject = new JSONObject();

			try {
				jsonObject.put("imgs", StringUtils.make(welfareinfoDate
						.getImage().get(i).toString(), ""));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonArray.put(jsonObject);
		}

		mAdapter = new ProductHeadimg(this, views, jsonArray);

		// The indicator is bound only after the pager has its adapter, so it can read the page
		// count.
		mPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mPager);
		mIndicator.setCurrentItem(mPager.getCurrentItem());

	}

	/*
	 * 设置下部分的信息
	 */
	private void setInfoView(final WelfareinfoDate welfareinfoDate) {

		// 实例化BuyDailog
		buyDailog = new BuyDailog(WelfareinfoActivity.this,
				welfareinfoDate.getQuantity(), new BuyDailog.Myclick() {

					// Stock is checked from the loaded detail rather than from num. Next, all five
					// saved consignee fields must be non-empty before an order is submitted.
					@Override
					public void Buy(int num) {
						// 判断当前库存
						if (welfareinfoDate.getQuantity() == 0) {
							Toast.makeText(WelfareinfoActivity.this, "暂无库存",
									Toast.LENGTH_SHORT).show();

						} else {
							if (JPrefreUtil.getInstance(WelfareinfoActivity.this).getConsignee_city().length() <= 0
									|| JPrefreUtil
											.getInstance(
													WelfareinfoActivity.this)
											.getConsignee_cityinfo().length() <= 0
									|| JPrefreUtil
											.getInstance(
													WelfareinfoActivity.this)
											.getConsignee_phone().length() <= 0
									|| JPrefreUtil
											.getInstance(
													WelfareinfoActivity.this)
											.getConsignee_name().length() <= 0
									|| JPrefreUtil
											.getInstance(
													WelfareinfoActivity.this)
											.getConsignee_code().length() <= 0) {
								// getinfodata only fetches the address and stores it; no order is
								// placed in this call, so a later Buy finds the fields filled.
								getinfodata();
							} else {
								// 提交订单，等待服务器返回订单号和金额
								orderSubmit(num);
							}

						}

					}
				});

		// 精彩品牌横幅宽高适配
		BrandView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, scrweenwidth * 100
						/ 370));

		// 价格
		priceText.setText("￥" + welfareinfoDate.getPrice());
		// The original price shown with strike-through next to the current price.
		outpriceText.setText("￥" + welfareinfoDate.getOrigin_price());

		// Discount shown in parentheses, e.g. a discount of 8.5 gives "(8.5折)".
		discountText.setText("(" + welfareinfoDate.getDiscount() + "折)");

		// hide_quantity "0" shows the remaining stock with the count in red; any other value hides
		// it with INVISIBLE, which keeps its space in the layout.
		if (welfareinfoDate.getHide_quantity().equals("0")) {
			stockText.setVisibility(View.VISIBLE);
			stockText.setText(Html.fromHtml("<font color=#5c5c5c>仅剩</font>"
					+ "<font color=#ff0000>" + welfareinfoDate.getQuantity()
					+ "</font>" + "<font color=#5c5c5c>件</font>"));
		} else {
			stockText.setVisibility(View.INVISIBLE);
		}

		// 运费
		if (welfareinfoDate.getPost_fee().equals("0.00")) {
			// Only the exact string "0.00" shows the free-shipping text; any other value, even
			// "0", is shown as it is.
			freightText.setText("免运费");
		} else {
			freightText.setText(welfareinfoDate.getPost_fee());
		}

		productnameText.setText(welfareinfoDate.getTitle());

		productcontentText.setText(welfareinfoDate.getDesc());

		// Notes are joined with eight spaces after each one, so ["A","B"] becomes "A        B
		// ".
		if (welfareinfoDate.getNote().size() > 0) {
			noteText.setVisibility(View.VISIBLE);
			String notetext = "";
			for (int i = 0; i < welfareinfoDate.getNote().size(); i++) {
				notetext = notetext + welfareinfoDate.getNote().get(i)
						+ "        ";
			}
			noteText.setText(notetext);
		} else {
			noteText.setVisibility(View.GONE);
		}

		// showbrand "0" shows the brand banner; any other value hides it.
		if (welfareinfoDate.getShowbrand().equals("0")) {
			BrandView.setVisibility(View.VISIBLE);
			brandtitleText.setText(welfareinfoDate.getBrandtitle());
			brandcontentText.setText(welfareinfoDate.getBrandcontent());

			// 加载网络图片
			imageLoader.init(configuration);
			imageLoader.displayImage(StringUtils.make(welfareinfoDate
					.getBrandthumb(), "!loop"), brandImageView, options);
		} else {
			BrandView.setVisibility(View.GONE);
		}

		// Each pic becomes an imgs entry for the long-image list adapter.
		listimgs = new ArrayList<imgs>();
		for (int i = 0; i < welfareinfoDate.getPics().size(); i++) {
			imgs = new imgs();
			imgs.setImgurl(welfareinfoDate.getPics().get(i).toString());
			listimgs.add(imgs);
		}
		welfareinfoImgAdapter = new WelfareinfoImgAdapter(
				WelfareinfoActivity.this, listimgs);
		myListView.setAdapter(welfareinfoImgAdapter);

		// 下部提示

		if (welfareinfoDate.getRemark() != null) {
			// The bottom hint shows only when the detail has a remark.
			hintLienar.setVisibility(View.VISIBLE);
			hintText.setText(welfareinfoDate.getRemark());
		} else {
			hintLienar.setVisibility(View.GONE);
		}

		// Posting SCHOOL_TOP makes onHandleMessage scroll back to the top once the content is
		// filled.
		getDefaultHandler().sendEmptyMessage(SCHOOL_TOP);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.back:
			closeOpration();
			break;
		case R.id.no_layout:
			getinfo();
			break;
		case R.id.welfareinfo_BuyBtn:
			// 购买时弹出个框
			// 同时将payload传到Dailog中
			if (buyDailog != null) {
				// buyDailog stays null until the detail has loaded, so a tap before then does
				// nothing.
				buyDailog.showDialog(json);
			}
			break;
		}
	}

	/*
	 * 福利订单提交服务器，生成订单号
	 */
	private void orderSubmit(final int num) {

		// The order carries the product id, the quantity and the five consignee fields saved in
		// preferences.
		TreeMap<String, String> map1 = NetworkRequestParameters
				.getInstance(this).getRequestParameters();
		map1.put("commodity_id", productid);
		map1.put("amount", num + "");

		map1.put("region", JPrefreUtil.getInstance(this).getConsignee_city());
		map1.put("minuteAddress", JPrefreUtil.getInstance(this)
				.getConsignee_cityinfo());
		map1.put("tel", JPrefreUtil.getInstance(this).getConsignee_phone());
		map1.put("name", JPrefreUtil.getInstance(this).getConsignee_name());
		map1.put("postcode", JPrefreUtil.getInstance(this).getConsignee_code());

		HttpUtil http = new HttpUtil("parentV4/orderSubmit", map1, this,
				new HttpInterface() {

					@Override
					public void showtoast(String st) {
						Toast.makeText(WelfareinfoActivity.this, st,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void ShowResult(String st) {

						LogUtils.e("购买发送服务器返回订单号==========", st);

						try {
							JSONObject object = new JSONObject(st);
							JSONObject jsondata = object
									.optJSONObject("data");
							// order_sn is kept for getOrderToken and for reporting the payment
							// result in sendisPay.
							order_sn = jsondata.optString("order_sn");
							float orderprie = (float) jsondata.optDouble("orderprice");
							// orderprice comes back in yuan and is stored as whole fen for the
							// cashier, so 12.5 becomes 1250. It is rounded, as the float multiply
							// can fall just under the whole fen (34.6 gives 3459.9998).
							orderprice = Math.round(orderprie * 100);
							LogUtils.e("orderprice+int",orderprice+" w");
							float productpricefloat = Float
									.parseFloat(welfareinfoDate.getPrice());
							// Unit price in fen for the cashier line item, e.g. "19.90" gives
							// 1990; a price that is not numeric throws, is caught, and stops the
							// chain here.
							productPrice = Math.round(productpricefloat * 100);
							// The token step runs only after both amounts are set, since
							// getPayToken and getOrderToken use them.
							getPayToken(num);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
		http.execute();

	}

	/*
	 * 获取支付的token
	 */
	private void getPayToken(final int num) {
		goods = new ArrayList<Good>();
		// One Good: the product title, quantity num, unit price productPrice in fen, and the title
		// with "~" appended.
		Good good1 = new Good(welfareinfoDate.getTitle(), num, productPrice,
				welfareinfoDate.getTitle() + "~");
		goods.add(good1);

		extraInfo = new ArrayList<ExtraInfo>();
		ExtraInfo m = new ExtraInfo("电话", JPrefreUtil.getInstance(
				WelfareinfoActivity.this).getConsignee_phone());
		// The address entry is the saved region and detailed address joined by a space; it is
		// added before the phone entry.
		ExtraInfo ad = new ExtraInfo("地址", JPrefreUtil.getInstance(
				WelfareinfoActivity.this).getConsignee_city()
				+ " "
				+ JPrefreUtil.getInstance(WelfareinfoActivity.this)
						.getConsignee_cityinfo());
		extraInfo.add(ad);
		extraInfo.add(m);

		TreeMap<String, String> parameters = NetworkRequestParameters
				.getInstance(this).getRequestParameters();

		// The user token request is keyed by the user's own phone number.
		parameters.put("mobile", JPrefreUtil.getInstance(this).getUserPhone());

		HttpUtil http = new HttpUtil("parentV4/getMoneyUserToken", parameters,
				this, new HttpInterface() {

					@Override
					public void showtoast(String st) {

						Toast.makeText(WelfareinfoActivity.this, st,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void ShowResult(String st) {

						JSONObject optJSONObject;
						try {
							optJSONObject = new JSONObject(st)
									.optJSONObject("data");
							// The user token goes to the SDK and also on to getOrderToken.
							token = optJSONObject.optString("user_token");
							mqt.setUserToken(token);
							String qd_appkey = instance
									.getQD_appkey();
							String qd_code = instance
									.getQD_code();

							// App info is set only when both stored values are non-empty;
							// otherwise a busy toast shows and GetPersonInfo is asked for the
							// person data. getOrderToken is called in both cases.
							if (!qd_appkey.equals("") && !qd_code.equals("")) {
								mqt.setAppInfo(qd_code, qd_appkey,
										"YOUR_WECHAT_APP_ID");
							} else {
								ToastUtils.showShortToast("收银台正在忙碌\n请稍候");
								GetPersonInfo
										.getpersondata(WelfareinfoActivity.this);
							}
							getOrderToken(token);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
		http.execute();

	}

	/*
	 * 获取支付的orderToken
	 */
	private void getOrderToken(String optString) {
		TreeMap<String, String> parameters = NetworkRequestParameters
				.getInstance(this).getRequestParameters();
		// money is the fen amount from orderSubmit, e.g. 1250 for 12.5 yuan.
		parameters.put("money", orderprice+"");
		parameters.put("user_token", optString);
		parameters.put("out_sn", order_sn);
		HttpUtil http = new HttpUtil("parentV4/getMoneyuserOrder_token",
				parameters, this, new HttpInterface() {
					@Override
					public void showtoast(String st) {
						Toast.makeText(WelfareinfoActivity.this, st,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void ShowResult(String st) {
						String ordertoken;
						try {
							ordertoken = new JSONObject(st)
									.optJSONObject("data").optString(
											"order_token");
							// The order token is given to the SDK before its settings are fetched;
							// the cashier opens only from onSuccess.
							mqt.setOutOrderToken(ordertoken);
							mqt.getSettingConfiguration(ordertoken,
									new QTCallBack() {

										@Override
										public void onError(Map arg0) {
											// Settings errors are only logged; no cashier opens
											// and the user sees nothing.
											LogUtils.e("onError", "" + arg0);
										}

										@Override
										public void onSuccess(
												Map<String, Object> arg0) {

											LogUtils.e("onSuccess", "" + arg0);
											Intent intent = new Intent(
													WelfareinfoActivity.this,
													CashierActivity.class);
											// The cashier gets its data through QTHolder: the
											// constant 2, the fen total, the goods, the extra info
											// and the consignee phone.
											intent.putExtra(
													"qt",
													new QTHolder(
															2, 
															orderprice,
															goods,
															extraInfo,
															JPrefreUtil
																	.getInstance(
																			WelfareinfoActivity.this)
																	.getConsignee_phone()));

											// REQUEST_FOR_CASHIER ties the cashier's result back
											// to onActivityResult.
											WelfareinfoActivity.this
													.startActivityForResult(
															intent,
															REQUEST_FOR_CASHIER);

											overridePendingTransition(
													R.anim.qt_slide_in_from_bottom,
													R.anim.qt_slide_out_to_top);
										}
									});
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
		http.execute();
	}

	/*
	 * 支付结果返回
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK reply to the cashier request is read; pay_result 1 or 2 is reported,
		// and any other value is ignored.
		if (requestCode == REQUEST_FOR_CASHIER && resultCode == RESULT_OK) {

			int result = data.getExtras().getInt("pay_result");
			switch (result) {
			case 1:
				sendisPay("1");
				break;
			case 2:
				sendisPay("2");
				break;
			}
		}

		// The super call runs for every result, including ones this screen ignores.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 返回支付结果发送到服务器
	 */
	private void sendisPay(final String type) {

		Log.e("回调后发送服务器结果是否支付", "" + type);

		TreeMap<String, String> map1 = NetworkRequestParameters.getInstance(
				this).getRequestParameters();
		// Reports the outcome for the order created in orderSubmit, keyed by its order_sn.
		map1.put("out_sn", order_sn);
		map1.put("status", type);
		HttpUtil http = new HttpUtil("parentV4/orderCallBack", map1, this,
				new HttpInterface() {
					// Failures of the report request are ignored without any message.
					@Override
					public void showtoast(String st) {
					}

					@Override
					public void ShowResult(String st) {
						LogUtils.e("支付结果发送==========", st);
						LogUtils.e("", "");

						// The toast follows the status this screen sent, not anything in the
						// server's reply.
						if (type.equals("1")) {
							ToastUtils.showLongToast("支付成功");
						} else {
							ToastUtils.showLongToast("支付失败");
						}

					}
				});
		http.execute();
	}

	@Override
	public void free() {

	}

	// 配置ImageLoader
	ImageLoaderConfiguration configuration;
	protected ImageLoader imageLoader;
	private DisplayImageOptions options;

	/**
	 * The loader uses 3 threads, LIFO order, a 2 MB weak memory cache and a disc cache capped at
	 * 50 MB and 100 MD5-named files; the options cache to memory and disc and decode as RGB_565.
	 */
	private void initIMG() {
		configuration = new ImageLoaderConfiguration.Builder(this)
				.threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().memoryCacheSize(2 * 1024 * 1024) // 2 Mb
				.discCacheSize(50 * 1024 * 1024) // 50 Mb
				.memoryCache(new WeakMemoryCache())
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCacheFileCount(100)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000)) // connectTimeout (5s), readTimeout (30s)超时时间
				.writeDebugLogs()
				.build();

		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true)

				.displayer(new RoundedBitmapDisplayer(0))

				// 渐变显示效果
				.displayer(new FadeInBitmapDisplayer(0)).build();

		// The shared ImageLoader singleton; it is initialised with configuration in setInfoView.
		imageLoader = ImageLoader.getInstance();

	}

	/* 获取收货地址 */
	private void getinfodata() {
		// Only the base parameters are sent, so the server picks the address from them.
		TreeMap<String, String> map = NetworkRequestParameters
				.getInstance(this).getRequestParameters();

		HttpUtil http = new HttpUtil("parentV4/getParentAddress", map, this,
				new HttpInterface() {

					@Override
					public void showtoast(String st) {

						// This exact load-failure message opens the address editor; other messages
						// are shown as a toast.
						if (st.equals("数据未能成功加载，请重试")) {
							Intent intent = new Intent(
									WelfareinfoActivity.this,
									UPAddRessActivity.class);
							startActivity(intent);
						} else {
							Toast.makeText(WelfareinfoActivity.this, st,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void ShowResult(String st) {

						LogUtils.e("获取个人信息", st);

						JSONObject jsondata;
						try {
							jsondata = new JSONObject(st)
									.optJSONObject("data");
							addressStr = jsondata.optString("region");
							infoStr = jsondata.optString("minuteAddress");
							NameStr = jsondata.optString("consignee");
							PhoneStr = jsondata.optString("tel");
							zipcodeStr = jsondata.optString("postcode");
							// If any of the five fields is empty, the address editor opens;
							// otherwise all five are saved to the preference keys that the Buy
							// check reads.
							if (addressStr.equals("") || infoStr.equals("")
									|| NameStr.equals("") || PhoneStr.equals("")
									|| zipcodeStr.equals("")) {
								Intent intent = new Intent(
										WelfareinfoActivity.this,
										UPAddRessActivity.class);
								startActivity(intent);
							} else {
								JPrefreUtil.getInstance(WelfareinfoActivity.this)
										.setConsignee_city(addressStr);
								JPrefreUtil
										.getInstance(WelfareinfoActivity.this)
										.setConsignee_cityinfo(infoStr);
								JPrefreUtil.getInstance(WelfareinfoActivity.this)
										.setConsignee_name(NameStr);
								JPrefreUtil.getInstance(WelfareinfoActivity.this)
										.setConsignee_phone(PhoneStr);
								JPrefreUtil.getInstance(WelfareinfoActivity.this)
										.setConsignee_code(zipcodeStr);

							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
		http.execute();
	}

	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		switch (msg.what) {
		case SCHOOL_TOP:
			// Handles SCHOOL_TOP from setInfoView by resetting the scroll to the top-left.
			scrollView.scrollTo(0, 0);

			break;

		}
	}
}
