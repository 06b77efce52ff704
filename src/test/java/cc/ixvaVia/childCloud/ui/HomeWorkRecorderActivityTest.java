/*
 * Robolectric tests of the press-and-hold voice recorder. The Microphone shadow makes a started
 * MediaRecorder write three bytes to its output file, so a recording leaves a real file behind.
 * hold presses the record button, advances both real time and the main looper's clock, and then
 * releases it. One test checks the short-recording refusal and a finished recording's result. The
 * other checks that a cancelled touch deletes the file.
 */
package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import com.easemob.util.PathUtil;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeWorkRecorderActivityTest {

	/** A microphone: a recording that starts writes sound to its file. */
	@Implements(MediaRecorder.class)
	public static class Microphone extends ShadowMediaRecorder {
		@Implementation
		protected void start() {
			// super.start keeps the shadow's own recorder state before the file is written.
			super.start();
			try {
				Files.write(Paths.get(getOutputPath()), new byte[] {1, 2, 3});
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Holds the button for the seconds, on the looper's clock and, for a screen's own counter thread, in real time; then lets go a moment. */
	static void hold(View button, int seconds) throws InterruptedException {
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The real sleep covers the screen's own counter thread, and the looper idle covers its
		// posted timers. For 2 seconds the thread sleeps 2700 ms and the looper advances 2 s. The
		// extra 700 ms gives the counter thread time to reach the last second.
		Thread.sleep(seconds * 1000 + 700);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		// The 300 ms after release gives the screen's threads time to handle the button being let
		// go.
		Thread.sleep(300);
	}

	@Test
	@Config(shadows = Microphone.class)
	public void recordsWhileHeldAndHandsTheClipBack() throws InterruptedException {
		HomeWorkRecorderActivity a = Robolectric.buildActivity(HomeWorkRecorderActivity.class).setup().get();
		View button = a.findViewById(R.id.record_Btn);
		// A hold of 0 seconds is refused with a too-short toast, and the screen stays open.
		hold(button, 0);
		assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// A 2-second hold finishes the screen with RESULT_OK, the voice file's path and a time of
		// 2.
		hold(button, 2);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Intent data = shadowOf(a).getResultIntent();
		assertNotNull(data.getStringExtra("voice"));
		assertEquals(2, data.getIntExtra("time", 0));
	}

	@Test
	@Config(shadows = Microphone.class)
	public void aCancelledTouchDiscardsTheRecording() {
		HomeWorkRecorderActivity a = Robolectric.buildActivity(HomeWorkRecorderActivity.class).setup().get();
		View button = a.findViewById(R.id.record_Btn);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Pressing down creates exactly one file in the voice folder, and ACTION_CANCEL deletes it
		// without finishing the screen.
		assertEquals(1, PathUtil.getInstance().getVoicePath().list().length);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
		assertEquals(0, PathUtil.getInstance().getVoicePath().list().length);
		assertFalse(a.isFinishing());
	}
}
