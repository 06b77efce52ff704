package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import cc.ixvaVia.childCloud.R;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

@RunWith(RobolectricTestRunner.class)
public class HomeWorkRecorderActivityTest {

	/** A microphone: a recording that starts writes sound to its file. */
	@Implements(MediaRecorder.class)
	public static class Microphone extends ShadowMediaRecorder {
		@Implementation
		protected void start() {
			super.start();
			try {
				Files.write(Paths.get(getOutputPath()), new byte[] {1, 2, 3});
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	static void hold(View button, int seconds) {
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	@Test
	@Config(shadows = Microphone.class)
	public void recordsWhileHeldAndHandsTheClipBack() {
		HomeWorkRecorderActivity a = Robolectric.buildActivity(HomeWorkRecorderActivity.class).setup().get();
		View button = a.findViewById(R.id.record_Btn);
		hold(button, 2);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Intent data = shadowOf(a).getResultIntent();
		assertNotNull(data.getStringExtra("voice"));
		assertTrue(data.getIntExtra("time", 0) >= 2);
	}
}
