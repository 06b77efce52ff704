/*
 * Checks that the feedback screen sends nothing when the text is empty, and that after text is
 * typed it submits once, finishes, shows a toast and records an analytics event. user.feedback
 * holding only the one entry proves the first tap sent nothing.
 */
package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.R;

import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.User;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

	@Test
	public void sendsTheTextButNotAnEmptyOne() {
		User user = SignIn.as(Backend.start(), "13900000103", "secret");
		FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		screen.findViewById(R.id.action).performClick();
		((EditText) screen.findViewById(R.id.feedback_edittext)).setText("希望增加夜间模式");
		screen.findViewById(R.id.action).performClick();
		Backend.await(screen::isFinishing);
		assertEquals(Arrays.asList("希望增加夜间模式"), user.feedback);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(MobclickAgent.records.contains("event P5_APP_Feedback"));
	}
}
