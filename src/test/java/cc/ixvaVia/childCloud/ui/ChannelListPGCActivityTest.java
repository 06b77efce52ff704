package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.adapter.ChannelList_PGCAdapter;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import stubserver.ChannelApi;

@RunWith(RobolectricTestRunner.class)
public class ChannelListPGCActivityTest {

	@After
	public void pages() {
		ChannelApi.pageSize = 10;
	}

	@Test
	public void showsTheOfficialPostsPageByPage() {
		Channels.login("13900000604");
		ChannelApi.pageSize = 1;
		ChannelListPGCActivity activity = Robolectric.buildActivity(ChannelListPGCActivity.class, new Intent()
				.putExtra("channelid", "101").putExtra("channeltype", "1").putExtra("channeltitle", "幼儿云精选")
				.putExtra("channel_get_type", "channel")).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.channellist_pgclistview);
		ListView list = pull.getRefreshableView();
		Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("如何培养孩子的阅读习惯", Channels.text(list.getAdapter().getView(0, null, list), R.id.channelPgc_title));
		Channels.pullUp(pull);
		Backend.await(() -> list.getAdapter().getCount() == 2);
		assertEquals("三岁宝宝的语言发展", Channels.text(list.getAdapter().getView(1, null, list), R.id.channelPgc_title));
		assertEquals("幼儿云", Channels.text(list.getAdapter().getView(1, null, list), R.id.channelListType_name));

		activity.findViewById(R.id.action).performClick();
		Intent info = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChannelActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("101", info.getStringExtra("channelid"));
	}

	@Test
	@Config(shadows = HomeWorkRecorderActivityTest.Microphone.class)
	public void closingTheScreenStopsTheVoiceItPlays() throws Exception {
		Channels.login("13900000605");
		String channelid = Channels.create("3", "睡前故事", "简介").getStringExtra("channelid");
		RecordUIActivity record = Robolectric.buildActivity(RecordUIActivity.class, new Intent().putExtra("channelid", channelid)).setup().get();
		HomeWorkRecorderActivityTest.hold(record.findViewById(R.id.record_Btn), 4);
		record.findViewById(R.id.record_submitBtn).performClick();
		Backend.await(record::isFinishing);

		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		ActivityController<ChannelListPGCActivity> screen = Robolectric.buildActivity(ChannelListPGCActivity.class, new Intent()
				.putExtra("channelid", channelid).putExtra("channeltype", "3").putExtra("channeltitle", "睡前故事")).setup();
		ListView list = ((PullToRefreshListView) screen.get().findViewById(R.id.channellist_pgclistview)).getRefreshableView();
		Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		String id = ((ChannelList_PGCAdapter) list.getAdapter()).getDaList().get(0).getId();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/childcloud/record/" + id + "/child.amr"), new ShadowMediaPlayer.MediaInfo(4000, 0));
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.channelListPgc_voiceView).performClick();
		MediaPlayer player = players.get(players.size() - 1);
		Backend.await(player::isPlaying);
		screen.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}
}
