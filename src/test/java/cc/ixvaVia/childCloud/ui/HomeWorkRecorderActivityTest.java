package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import cc.ixvaVia.childCloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeWorkRecorderActivityTest {

	static void hold(View button, long millis) throws InterruptedException {
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		Thread.sleep(millis);
		button.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	@Test
	public void recordsWhileHeldAndHandsTheClipBack() throws InterruptedException {
		HomeWorkRecorderActivity a = Robolectric.buildActivity(HomeWorkRecorderActivity.class).setup().get();
		View button = a.findViewById(R.id.record_Btn);
		hold(button, 0);
		assertEquals(a.getString(R.string.homework_record_short), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		hold(button, 1100);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Intent data = shadowOf(a).getResultIntent();
		assertNotNull(data.getStringExtra("voice"));
		assertTrue(data.getIntExtra("time", 0) >= 1);
	}
}
