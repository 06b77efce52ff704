package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshListView;

import com.easemob.util.VoiceRecorder;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecordUIActivityTest {

	@Test
	public void recordsAndPublishesAVoicePostThatTheListThenShows() throws Exception {
		Channels.login("13900000611");
		String channelid = Channels.create("3", "语音频道", "简介").getStringExtra("channelid");
		ChannelListTypeActivity posts = Channels.posts(channelid, "3");
		Backend.await(() -> posts.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
		posts.findViewById(R.id.channellist_publish).performClick();
		Intent request = shadowOf(posts).getNextStartedActivityForResult().intent;

		RecordUIActivity record = Robolectric.buildActivity(RecordUIActivity.class, request).setup().get();
		View button = record.findViewById(R.id.record_Btn);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		Field recorder = RecordUIActivity.class.getDeclaredField("voiceRecorder");
		recorder.setAccessible(true);
		// the microphone's sound: MediaRecorder writes nothing under Robolectric
		Files.write(Paths.get(((VoiceRecorder) recorder.get(record)).getVoiceFilePath()), new byte[] { 1, 2, 3 });
		Thread.sleep(5000);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		String seconds = Channels.text(record, R.id.receorui_timeText).split(" ")[0];
		assertTrue(Integer.parseInt(seconds) >= 3);
		record.findViewById(R.id.record_submitBtn).performClick();
		Backend.await(record::isFinishing);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

		shadowOf(posts).receiveResult(request, RecordUIActivity.RUTRUN, shadowOf(record).getResultIntent());
		ListView rows = ((PullToRefreshListView) posts.findViewById(R.id.channellist_pgclistview)).getRefreshableView();
		Backend.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals(seconds + "\"", Channels.text(row, R.id.channelListType_voicetime));
		assertEquals(View.VISIBLE, row.findViewById(R.id.channelListType_voiceView).getVisibility());
		row.findViewById(R.id.channelListType_voiceView).performClick();
		Backend.await(() -> row.findViewById(R.id.channelListType_playicon).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, row.findViewById(R.id.channelListType_voicetime).getVisibility());
	}
}
