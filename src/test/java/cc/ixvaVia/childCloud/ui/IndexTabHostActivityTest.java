/*
 * Checks that the tab host opens the tab named by the CurrentTab extra and styles its label, and
 * that a MESSAGE_ACTION broadcast shows the unread dot of the feed tab. The test reads the
 * screen's static views directly.
 */
package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndexTabHostActivityTest {

	@Test
	public void opensTheNamedTabAndShowsTheUnreadDotOfABroadcast() {
		IndexTabHostActivity activity = Robolectric.buildActivity(IndexTabHostActivity.class,
				new Intent().putExtra("CurrentTab", 4)).setup().get();
		// A CurrentTab extra of 4 selects tab index 3 and colours its label with blue_text.
		assertEquals(3, IndexTabHostActivity.mTabHost.getCurrentTab());
		assertEquals("我的", IndexTabHostActivity.mylv.getText().toString());
		assertEquals(activity.getResources().getColor(R.color.blue_text), IndexTabHostActivity.myincome.getCurrentTextColor());
		assertEquals(View.INVISIBLE, IndexTabHostActivity.getdynamic_noread().getVisibility());

		// The broadcast is limited to the app's package and carries message 2, after which the dot
		// that was invisible must become visible.
		activity.sendBroadcast(new Intent(IndexTabHostActivity.MESSAGE_ACTION).setPackage(activity.getPackageName()).putExtra("message", 2));
		Backend.await(() -> IndexTabHostActivity.getdynamic_noread().getVisibility() == View.VISIBLE);
	}
}
