/*
 * Drives the goods screen for a course end to end against the stub backend: sign in, load the
 * goods list, open the address screen from one row and pay for another. Payment goes through the
 * cashier activity with its paid hook switched on, and the cashier's result is handed back to the
 * goods screen by hand. The test then checks the row label, the toast and the order the stub
 * server recorded.
 */
package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.bean.raisercourse.RaiseCourse;
import cc.ixvaVia.childCloud.util.JPrefreUtil;

import com.google.gson.Gson;
import com.qfpay.sdk.activity.CashierActivity;
import com.qfpay.sdk.entity.QTHolder;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;
import stubserver.DiscoverApi;

@RunWith(RobolectricTestRunner.class)
public class RaiseProductActivityTest {

	@After
	public void tearDown() {
		// Turns the cashier's paid hook back off so a test run later in the same process does not
		// start with payment already succeeding.
		CashierActivity.setPaidForTest(false);
	}

	/**
	 * Inflates a fresh row with no recycled view, so the label read reflects the adapter's current
	 * data rather than a view drawn earlier.
	 */
	private static String buttonOf(ListView list, int row) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.go_buy)).getText().toString();
	}

	@Test
	public void supportsAGoodAndPaysForIt() {
		BackendServer server = Backend.start();
		SignIn.as(server, "13900000761", "secret");
		JPrefreUtil.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setQD_appkey("CY-DEMO-APPKEY");
		JPrefreUtil.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).setQD_code("CY-DEMO-APPCODE");
		CashierActivity.setPaidForTest(true);
		Bundle bundle = new Bundle();
		// Gson reads this lenient JSON with unquoted names and single quotes; the course travels
		// under the SHAREIMAGEURL key, as RaiseWebActivity sends it.
		bundle.putSerializable(RaiseWebActivity.SHAREIMAGEURL, new Gson().fromJson("{id:'201',title:'寒假创意美术课'}", RaiseCourse.class));
		RaiseProductActivity goods = Robolectric.buildActivity(RaiseProductActivity.class, new Intent().putExtras(bundle)).setup().get();
		ListView list = goods.findViewById(R.id.raiseproduct_listview);
		Backend.await(() -> list.getAdapter() != null);

		// Row 1 leads to the address screen rather than straight to payment;
		// getNextStartedActivity also removes that intent from the queue.
		list.getAdapter().getView(1, null, list).findViewById(R.id.go_buy).performClick();
		assertEquals(UPAddRessActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());

		assertEquals("我要支持", buttonOf(list, 0));
		// Clears anything else started, so the next for-result intent read is the cashier's.
		shadowOf(goods).clearNextStartedActivities();
		list.getAdapter().getView(0, null, list).findViewById(R.id.go_buy).performClick();
		Backend.await(() -> shadowOf(goods).peekNextStartedActivityForResult() != null);
		Intent cashier = shadowOf(goods).getNextStartedActivityForResult().intent;
		// The amount the goods screen put in the qt holder for row 0 must be 3900.
		assertEquals(3900, ((QTHolder) cashier.getSerializableExtra("qt")).amount);
		CashierActivity pay = Robolectric.buildActivity(CashierActivity.class, cashier).setup().get();
		pay.findViewById(android.R.id.button1).performClick();
		// Robolectric never returns results on its own, so the cashier's result intent is
		// delivered to the goods screen as if the cashier had closed.
		shadowOf(goods).receiveResult(cashier, Activity.RESULT_OK, shadowOf(pay).getResultIntent());
		Backend.await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()) && buttonOf(list, 0).equals("已支持"));
		List<DiscoverApi.Order> orders = DiscoverApi.orders(server);
		// The newest order carries goods id 2011, not the course id 201, and status 1.
		assertEquals("2011", orders.get(orders.size() - 1).goods_id);
		assertEquals("1", orders.get(orders.size() - 1).status);
	}
}
