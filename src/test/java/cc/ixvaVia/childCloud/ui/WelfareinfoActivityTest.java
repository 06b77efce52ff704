/*
 * Robolectric tests of the product detail screen and its purchase flow. setUp starts the backend
 * and stores a full consignee address, which buying needs, and tearDown clears the cashier's test
 * payment flag. open() builds the screen for a product id and waits for its name to show.
 * buyAndPay() goes through the quantity sheet to the cashier, confirms there and hands the
 * cashier's answer back to the product screen. The tests cover the image pager, unpaid and paid
 * orders, the address screen when none is stored, the quantity limits and a buy tap before
 * loading.
 */
package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.util.JPrefreUtil;

import com.qfpay.sdk.activity.CashierActivity;
import com.qfpay.sdk.entity.QTHolder;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;
import stubserver.DiscoverApi;

@RunWith(RobolectricTestRunner.class)
public class WelfareinfoActivityTest {
	private BackendServer server;
	/**
	 * Preference store the screens read; tests change consignee or payment settings here before
	 * opening the screen.
	 */
	private JPrefreUtil prefs;

	@Before
	public void setUp() {
		server = Backend.start();
		// The application context is used because no activity exists yet.
		prefs = JPrefreUtil.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
		prefs.setConsignee_city("上海市 徐汇区");
		prefs.setConsignee_cityinfo("漕溪北路1号");
		prefs.setConsignee_name("张三");
		prefs.setConsignee_phone("13900000799");
		prefs.setConsignee_code("200030");
	}

	@After
	public void tearDown() {
		CashierActivity.setPaidForTest(false);
	}

	private WelfareinfoActivity open(String productid) {
		WelfareinfoActivity welfare = Robolectric.buildActivity(WelfareinfoActivity.class,
				new Intent().putExtra(WelfareinfoActivity.PRODUCTID, productid)).setup().get();
		// A non-empty product name marks the server reply as handled; views read earlier are still
		// empty.
		Backend.await(() -> ((TextView) welfare.findViewById(R.id.welfareinfo_productnametext)).length() > 0);
		return welfare;
	}

	/** Buys one through the quantity sheet, pays at the cashier and returns the cashier's answer. */
	private Intent buyAndPay(WelfareinfoActivity welfare) {
		// Drops intents started earlier, such as the image viewer's, so only the cashier intent is
		// looked for.
		shadowOf(welfare).clearNextStartedActivities();
		welfare.findViewById(R.id.welfareinfo_BuyBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.buydialog_SubBtn).performClick();
		// The cashier starts only after a server reply, so this polls for a for-result intent.
		Backend.await(() -> shadowOf(welfare).peekNextStartedActivityForResult() != null);
		Intent cashier = shadowOf(welfare).getNextStartedActivityForResult().intent;
		// 3460 is one item at the order price 34.60 times 100.
		assertEquals(3460, ((QTHolder) cashier.getSerializableExtra("qt")).amount);
		CashierActivity pay = Robolectric.buildActivity(CashierActivity.class, cashier).setup().get();
		// button1 is the dialog's positive button; the result code is RESULT_OK whether or not the
		// payment counts as paid.
		pay.findViewById(android.R.id.button1).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
		// Robolectric does not route results between separately built activities, so the answer is
		// delivered to the product screen by hand.
		shadowOf(welfare).receiveResult(cashier, Activity.RESULT_OK, shadowOf(pay).getResultIntent());
		return shadowOf(pay).getResultIntent();
	}

	@Test
	public void aPurchaseEndsUnpaidAtTheCashier() {
		SignIn.as(server, "13900000711", "secret");
		Robolectric.buildActivity(IndexTabHostActivity.class).setup();
		WelfareinfoActivity welfare = open("101");

		ViewPager images = welfare.findViewById(R.id.welfareinfo_pager);
		// Tapping the second page opens the viewer on index 1 of the two images.
		images.getChildAt(1).performClick();
		ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class,
				shadowOf(welfare).getNextStartedActivity()).setup().get();
		assertEquals(2, pager.pager.getAdapter().getCount());
		assertEquals(1, pager.pager.getCurrentItem());

		// Without the paid flag, the cashier answers pay_result 2, and the order ends with status
		// "2" and a "支付失败" toast.
		assertEquals(2, buyAndPay(welfare).getIntExtra("pay_result", 0));
		Backend.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		List<DiscoverApi.Order> orders = DiscoverApi.orders(server);
		assertEquals("2", orders.get(orders.size() - 1).status);
		assertEquals("34.60", orders.get(orders.size() - 1).orderprice);
	}

	@Test
	public void aPurchaseThatTheTestSetsPaidLowersTheStock() {
		SignIn.as(server, "13900000712", "secret");
		prefs.setQD_appkey("CY-DEMO-APPKEY");
		prefs.setQD_code("CY-DEMO-APPCODE");
		// With the flag set, the cashier reports a paid result, which the order shows as status
		// "1".
		CashierActivity.setPaidForTest(true);
		buyAndPay(open("101"));
		Backend.await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		List<DiscoverApi.Order> orders = DiscoverApi.orders(server);
		assertEquals("1", orders.get(orders.size() - 1).status);
		// A freshly opened screen reads the stock again; product 101 allows at most 5 in the
		// quantity sheet, and one paid unit leaves the 4 shown here.
		assertEquals("仅剩4件", ((TextView) open("101").findViewById(R.id.welfareinfo_stocktext)).getText().toString());
	}

	@Test
	public void withNoAddressStoredBuyingOpensTheAddressScreen() {
		// Clearing just the city is enough for buying to treat the address as missing.
		prefs.setConsignee_city("");
		SignIn.as(server, "13900000714", "secret");
		WelfareinfoActivity welfare = open("102");
		// Counts orders first so the check below proves no order was created.
		int orders = DiscoverApi.orders(server).size();
		shadowOf(welfare).clearNextStartedActivities();
		welfare.findViewById(R.id.welfareinfo_BuyBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.buydialog_SubBtn).performClick();
		Backend.await(() -> shadowOf(welfare).peekNextStartedActivity() != null);
		assertEquals(UPAddRessActivity.class.getName(), shadowOf(welfare).getNextStartedActivity().getComponent().getClassName());
		assertEquals(orders, DiscoverApi.orders(server).size());
	}

	@Test
	public void theQuantityStaysBetweenOneAndTheStock() {
		SignIn.as(server, "13900000713", "secret");
		WelfareinfoActivity welfare = open("101");
		welfare.findViewById(R.id.welfareinfo_BuyBtn).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		// Minus at the starting count of 1 is refused with a toast.
		sheet.findViewById(R.id.buy_dialog_jian).performClick();
		assertEquals("最少选择1件商品", ShadowToast.getTextOfLatestToast());
		// Five plus taps from 1 would reach 6; the count stops at the stock of 5, and the last tap
		// shows the limit toast.
		for (int i = 0; i < 5; i++) {
			sheet.findViewById(R.id.buy_dialog_jia).performClick();
		}
		assertEquals("超出购买限制", ShadowToast.getTextOfLatestToast());
		assertEquals("5", ((TextView) sheet.findViewById(R.id.buy_dialog_number)).getText().toString());
	}

	/** create() alone runs no looper task, so the tap comes before the reply is handled. */
	@Test
	public void buyingBeforeTheProductHasLoadedDoesNothing() {
		SignIn.as(server, "13900000715", "secret");
		WelfareinfoActivity welfare = Robolectric.buildActivity(WelfareinfoActivity.class,
				new Intent().putExtra(WelfareinfoActivity.PRODUCTID, "101")).create().get();
		// The buy tap comes while the product is still unloaded.
		welfare.findViewById(R.id.welfareinfo_BuyBtn).performClick();
		Backend.await(() -> ((TextView) welfare.findViewById(R.id.welfareinfo_productnametext)).length() > 0);
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// After loading, none of the shown dialogs holds the sheet's submit button, so the
			// early tap never opened the quantity sheet.
			assertNull(d.findViewById(R.id.buydialog_SubBtn));
		}
	}
}
