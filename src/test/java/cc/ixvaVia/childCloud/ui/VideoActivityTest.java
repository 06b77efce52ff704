/*
 * Robolectric test that goes from the feed's publish sheet to the recording screen and on to the
 * send screen. A parent is added and signed in, and the sheet's record button starts VideoActivity
 * for a result with intent_from "dynamic". Touch events on the shoot button stand for holding it
 * down. A two-second hold is rejected as too short; a five-second hold shows the "下一步" action,
 * which starts SendVideoActivity with a path to a file that exists. tearDown calls Parents.settle
 * after the test.
 */
package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.Parents;
import cc.ixvaVia.childCloud.R;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.User;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

	@After
	public void tearDown() {
		Parents.settle();
	}

	private void touch(View v, int action, float y) {
		// Builds an event at x 10 and the given y, with zero down and event times, and dispatches
		// it to the view so its own touch handling runs.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
	}

	@Test
	public void recordsFromThePublishSheetAndGoesOnToSendTheClip() {
		User mum = Parents.add(Backend.start(), "13911120001", "妈妈", "k5");
		Parents.login(mum);
		DynamicNewActivity feed = Parents.feed();
		feed.findViewById(R.id.action).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_voice).performClick();
		Intent record = shadowOf(feed).getNextStartedActivityForResult().intent;
		assertEquals("dynamic", record.getStringExtra("intent_from"));

		VideoActivity video = Robolectric.buildActivity(VideoActivity.class, record).setup().get();
		View shoot = video.findViewById(R.id.shoot_button);
		touch(shoot, MotionEvent.ACTION_DOWN, 10);
		// Moves the main looper clock forward 2 s while the button is held, so any timing the
		// screen does sees a two-second hold.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		touch(shoot, MotionEvent.ACTION_UP, 10);
		assertEquals("视频录制时间太短", ShadowToast.getTextOfLatestToast());

		touch(shoot, MotionEvent.ACTION_DOWN, 10);
		// Five seconds is long enough to pass the length check that rejected two.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		touch(shoot, MotionEvent.ACTION_UP, 10);
		// Runs tasks posted on release, such as showing the next button, before its visibility is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		View next = video.findViewById(R.id.action);
		assertEquals(View.VISIBLE, next.getVisibility());
		assertEquals("下一步", ((TextView) next).getText().toString());
		next.performClick();
		Intent send = shadowOf(video).getNextStartedActivityForResult().intent;
		assertEquals(SendVideoActivity.class.getName(), send.getComponent().getClassName());
		// The clip file must exist on disk, not just be named in the extra.
		assertTrue(new File(send.getStringExtra("videopath")).exists());
	}
}
