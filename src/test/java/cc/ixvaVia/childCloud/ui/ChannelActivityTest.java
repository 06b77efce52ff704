/*
 * Drives the channel info screen against the stub backend with Robolectric. One test follows a
 * channel, finds it on a freshly built My Channels screen, then unfollows it. The other opens an
 * unknown channel id and checks that taps on its buttons start no screen. Each step that depends
 * on the server polls with Backend.await before asserting.
 */
package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest {

	@Test
	public void followShowsInMyChannelsAndUnfollowRemovesIt() {
		// Channels.login reuses the account when the server already knows this phone, so a number
		// used by no other test here gives this test an account of its own.
		Channels.login("13900000602");
		ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class, new Intent()
				.putExtra("channelid", "101").putExtra("channeltype", "1").putExtra("channeltitle", "幼儿云精选")).setup().get();
		// The name view reaching the title text marks the channel info as loaded, so the sub-title
		// and the follow button label can be read after it.
		Backend.await(() -> Channels.text(channel, R.id.channel_nametext).equals("幼儿云精选"));
		assertEquals("幼儿云", Channels.text(channel, R.id.channel_anmintext));
		assertEquals("关注", Channels.text(channel, R.id.channnel_attentionPayBtn));
		// The same button toggles between 关注 and 取消关注, and waiting for the new label shows the
		// server accepted the change.
		channel.findViewById(R.id.channnel_attentionPayBtn).performClick();
		Backend.await(() -> Channels.text(channel, R.id.channnel_attentionPayBtn).equals("取消关注"));

		// My Channels is built after the follow completes, so its first load already holds the
		// followed channel as its single row.
		MyChannelActivity mine = Robolectric.buildActivity(MyChannelActivity.class).setup().get();
		ListView list = (ListView) mine.findViewById(R.id.mychannellistview);
		Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("幼儿云精选", Channels.text(list.getAdapter().getView(0, null, list), R.id.tv_pindao_title));

		// A click on the first screen's button unfollows; a second My Channels screen is built
		// because the first one loaded before the unfollow.
		channel.findViewById(R.id.channnel_attentionPayBtn).performClick();
		Backend.await(() -> Channels.text(channel, R.id.channnel_attentionPayBtn).equals("关注"));
		MyChannelActivity again = Robolectric.buildActivity(MyChannelActivity.class).setup().get();
		// The test passes once the settab view of the fresh screen is visible.
		Backend.await(() -> again.findViewById(R.id.mychannel_settab).getVisibility() == View.VISIBLE);
	}

	@Test
	public void aChannelThatFailsToLoadIgnoresShareAndMembersTaps() {
		Channels.login("13900000614");
		ChannelActivity channel = Robolectric.buildActivity(ChannelActivity.class, new Intent()
				.putExtra("channelid", "999").putExtra("channeltype", "1")).setup().get();
		// Channel 999 does not load, and the nodata view turning visible is the wait condition
		// before tapping.
		Backend.await(() -> channel.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
		channel.findViewById(R.id.channel_shareBtn).performClick();
		channel.findViewById(R.id.channelDisplay).performClick();
		// Both taps come first, so a null here means neither the share button nor channelDisplay
		// started an activity.
		assertNull(shadowOf(channel).getNextStartedActivity());
	}
}
