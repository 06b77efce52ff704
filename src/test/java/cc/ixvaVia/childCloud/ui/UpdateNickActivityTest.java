/*
 * Robolectric test of the single-field edit screen, whose "type" extra picks what is saved. The
 * user fields checked at the end show type 1 saves the name, type 2 the nickname and type 3 the
 * address. An empty value is refused with a toast and the screen stays open. Each non-empty value
 * finishes the screen with result code 1000 plus the type and returns the text under the RESULT_OK
 * extra key.
 */
package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.User;

@RunWith(RobolectricTestRunner.class)
public class UpdateNickActivityTest {

	private static UpdateNickActivity save(int type, String text) {
		UpdateNickActivity screen = Robolectric.buildActivity(UpdateNickActivity.class, new Intent().putExtra("type", type)).setup().get();
		((EditText) screen.findViewById(R.id.setup_nick)).setText(text);
		screen.findViewById(R.id.action).performClick();
		return screen;
	}

	@Test
	public void savesNameNicknameAndAddressButNotAnEmptyValue() {
		User user = SignIn.as(Backend.start(), "13900000104", "secret");
		assertFalse(save(1, "").isFinishing());
		assertEquals("修改的内容不能为空", ShadowToast.getTextOfLatestToast());

		String[] values = {"王小明", "小明爸爸", "北京市朝阳区"};
		for (int type = 1; type <= 3; type++) {
			UpdateNickActivity screen = save(type, values[type - 1]);
			Backend.await(screen::isFinishing);
			// For example, type 2 must finish with result code 1002.
			assertEquals(1000 + type, shadowOf(screen).getResultCode());
			assertEquals(values[type - 1], shadowOf(screen).getResultIntent().getStringExtra(UpdateNickActivity.RESULT_OK));
		}
		assertEquals("王小明", user.name);
		assertEquals("小明爸爸", user.profile.get("nickname"));
		assertEquals("北京市朝阳区", user.profile.get("address"));
	}
}
