/*
 * Robolectric test of the shipping address form. The test leaves the name empty and checks that
 * the save is refused with a toast. It then saves all five fields and checks three places: the
 * detail line in the server profile under "minuteAddress", the consignee name in JPrefreUtil, and
 * every field on a newly built form.
 */
package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.util.JPrefreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.User;

@RunWith(RobolectricTestRunner.class)
public class UPAddRessActivityTest {
	/**
	 * Field ids in the same order as the address array: region, detail, name, phone, zip code.
	 */
	private static final int[] FIELDS = {R.id.address_shengedit, R.id.address_infoedit, R.id.address_nameedit,
			R.id.address_phoneedit, R.id.address_zipcode_edit};

	private static EditText field(UPAddRessActivity screen, int i) {
		return (EditText) screen.findViewById(FIELDS[i]);
	}

	@Test
	public void savesTheAddressThatTheFormShowsNextTime() {
		User user = SignIn.as(Backend.start(), "13900000105", "secret");
		String[] address = {"广东省 广州市 天河区", "天河路1号", "王小明", "13900000105", "510000"};
		UPAddRessActivity screen = Robolectric.buildActivity(UPAddRessActivity.class).setup().get();
		for (int i = 0; i < FIELDS.length; i++) {
			// Index 2, the name, is left blank so the first save fails validation.
			field(screen, i).setText(i == 2 ? "" : address[i]);
		}
		screen.findViewById(R.id.action).performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());

		field(screen, 2).setText(address[2]);
		screen.findViewById(R.id.action).performClick();
		Backend.await(screen::isFinishing);
		assertEquals("天河路1号", user.profile.get("minuteAddress"));
		assertEquals("王小明", JPrefreUtil.getInstance(screen).getConsignee_name());

		UPAddRessActivity again = Robolectric.buildActivity(UPAddRessActivity.class).setup().get();
		// The new form fills its fields after it is built, so this polls until the zip code field
		// shows the saved value before comparing all five.
		Backend.await(() -> field(again, 4).getText().toString().equals("510000"));
		for (int i = 0; i < FIELDS.length; i++) {
			assertEquals(address[i], field(again, i).getText().toString());
		}
	}
}
