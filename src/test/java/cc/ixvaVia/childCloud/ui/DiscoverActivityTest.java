/*
 * Checks the discover tab: a banner pager and a list of items whose taps open a product screen or
 * a web page with share data. A custom SystemClock shadow makes SystemClock.sleep block for real,
 * so the banner's waiting thread pauses as it would on a device. The test first opens the tab host
 * at an index, then builds DiscoverActivity on its own.
 */
package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Registering RealSleep on the class replaces Robolectric's SystemClock shadow for every test
 * here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DiscoverActivityTest.RealSleep.class)
public class DiscoverActivityTest {

	/** The banner's thread waits with SystemClock.sleep, which Robolectric's paused clock does not block in. */
	@Implements(SystemClock.class)
	public static class RealSleep extends ShadowPausedSystemClock {
		@Implementation
		protected static void sleep(long millis) {
			try {
				// Blocks the calling thread for real time instead of relying on the paused clock.
				Thread.sleep(millis);
			} catch (InterruptedException e) {
				// Restores the interrupt flag, so a caller that checks it still sees the
				// interrupt.
				Thread.currentThread().interrupt();
			}
		}
	}

	@Test
	public void showsBannersAndItemsThatOpenProductsAndPages() {
		SignIn.as(Backend.start(), "13900000701", "secret");
		// The tab host is built with a CurrentTab extra of 2, and its static mTabHost is then read
		// to check the selected tab.
		Robolectric.buildActivity(IndexTabHostActivity.class, new Intent().putExtra("CurrentTab", 2)).setup();
		assertEquals(1, IndexTabHostActivity.mTabHost.getCurrentTab());

		DiscoverActivity discover = Robolectric.buildActivity(DiscoverActivity.class).setup().get();
		ListView list = discover.findViewById(R.id.discoverylistview);
		Backend.await(() -> list.getAdapter() != null);
		ListAdapter rows = list.getAdapter();
		// The count is written as one row plus four items; positions 2 and 4 used below are item
		// rows.
		assertEquals(1 + 4, rows.getCount());

		ViewPager banner = discover.findViewById(R.id.pager);
		assertEquals(2, banner.getAdapter().getCount());
		// The first banner page opens product 101.
		banner.getChildAt(0).performClick();
		assertEquals("101", shadowOf(discover).getNextStartedActivity().getStringExtra(WelfareinfoActivity.PRODUCTID));

		// The fuli view in an item row opens the product screen with product 102.
		rows.getView(2, null, list).findViewById(R.id.discovery_item_fuli).performClick();
		Intent product = shadowOf(discover).getNextStartedActivity();
		assertEquals(WelfareinfoActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("102", product.getStringExtra(WelfareinfoActivity.PRODUCTID));

		android.view.View concert = rows.getView(4, null, list);
		String time = ((TextView) concert.findViewById(R.id.tv_huodong_time)).getText().toString();
		// The event time reads as minutes until the start with no minus sign, so the start lies
		// ahead of the clock.
		assertTrue(time, time.endsWith("分钟后开始"));
		assertFalse(time, time.contains("-"));
		concert.findViewById(R.id.discovery_item_huodong).performClick();
		Intent page = shadowOf(discover).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		// Tapping the event opens the web screen with its page URL and share id 302.
		assertEquals("https://www.example.com/concert", page.getStringExtra(WebActivity.WEBURL));
		assertEquals("302", page.getStringExtra(WebActivity.SHAREID));
	}
}
