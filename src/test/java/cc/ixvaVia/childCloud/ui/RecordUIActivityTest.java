/*
 * Records a voice post for a channel and follows it from the recorder screen back into the
 * channel's post list. Recording goes through the Microphone shadow and the hold helper from
 * HomeWorkRecorderActivityTest, which keep the record button pressed for a given number of
 * seconds. The recorder's result is delivered to the post list by hand, and the list row is then
 * checked for its length label and playback state.
 */
package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecordUIActivityTest {

	/**
	 * The Microphone shadow from HomeWorkRecorderActivityTest takes the place of real recording
	 * for this test.
	 */
	@Test
	@Config(shadows = HomeWorkRecorderActivityTest.Microphone.class)
	public void recordsAndPublishesAVoicePostThatTheListThenShows() throws Exception {
		Channels.login("13900000611");
		String channelid = Channels.create("3", "语音频道", "简介").getStringExtra("channelid");
		ChannelListTypeActivity posts = Channels.posts(channelid, "3");
		// Waiting for the empty state first means a later count of one can only be the new post.
		Backend.await(() -> posts.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
		posts.findViewById(R.id.channellist_publish).performClick();
		// The request intent is kept, since receiveResult later has to match the same intent.
		Intent request = shadowOf(posts).getNextStartedActivityForResult().intent;

		RecordUIActivity record = Robolectric.buildActivity(RecordUIActivity.class, request).setup().get();
		View button = record.findViewById(R.id.record_Btn);
		// A 2-second hold is rejected with the too-short toast; a 4-second hold then gives a
		// length of 4.
		HomeWorkRecorderActivityTest.hold(button, 2);
		assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast());
		HomeWorkRecorderActivityTest.hold(button, 4);
		assertEquals(4, record.length);
		// Runs queued main-thread work so the time label is updated before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The label starts with the seconds before a space; that number must equal the length and
		// is reused for the row check.
		String seconds = Channels.text(record, R.id.receorui_timeText).split(" ")[0];
		assertEquals("4", seconds);
		record.findViewById(R.id.record_submitBtn).performClick();
		Backend.await(record::isFinishing);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

		// Hands the recorder's RUTRUN result to the post list as if the recorder had closed.
		shadowOf(posts).receiveResult(request, RecordUIActivity.RUTRUN, shadowOf(record).getResultIntent());
		ListView rows = ((PullToRefreshListView) posts.findViewById(R.id.channellist_pgclistview)).getRefreshableView();
		Backend.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		View row = rows.getAdapter().getView(0, null, rows);
		// The row shows the seconds followed by a double quote, so 4 becomes 4".
		assertEquals(seconds + "\"", Channels.text(row, R.id.channelListType_voicetime));
		assertEquals(View.VISIBLE, row.findViewById(R.id.channelListType_voiceView).getVisibility());
		row.findViewById(R.id.channelListType_voiceView).performClick();
		// Tapping the voice view starts playback: the play icon shows and the length label hides.
		Backend.await(() -> row.findViewById(R.id.channelListType_playicon).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, row.findViewById(R.id.channelListType_voicetime).getVisibility());
	}
}
