/*
 * Checks a channel's member list with the stub server returning one item per page. Two members
 * follow the owner's channel, the first load shows two rows, and pulling up adds a third. Tapping
 * that row opens the channel home of the channel's owner.
 */
package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ChannelApi;
import stubserver.User;

@RunWith(RobolectricTestRunner.class)
public class ALL_MembersActivityTest {

	/**
	 * pageSize is static on the stub server, so it is restored after each test, even a failed one.
	 */
	@After
	public void pages() {
		ChannelApi.pageSize = 10;
	}

	@Test
	public void listsTheMembersPageByPageAndOpensOnesHomePage() {
		// The owner logs in and creates the channel; the second parent then logs in and follows
		// it, making two members.
		User owner = Channels.login("13900000605");
		String channelid = Channels.create("1", "成员频道", "简介").getStringExtra("channelid");
		Channels.login("13900000606");
		Channels.follow(channelid);

		// Set only after the channel exists and is followed, so only the member list requests are
		// paged one item at a time.
		ChannelApi.pageSize = 1;
		ALL_MembersActivity members = Robolectric.buildActivity(ALL_MembersActivity.class, new Intent()
				.putExtra("member_number", "2").putExtra("channelid", channelid).putExtra("channelType", "1")).setup().get();
		assertEquals("2个频道成员", Channels.text(members, R.id.channel_members_headtext));
		PullToRefreshListView pull = (PullToRefreshListView) members.findViewById(R.id.allmembers_listview);
		ListView list = pull.getRefreshableView();
		Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("13900000606", Channels.text(list.getAdapter().getView(1, null, list), R.id.all_membersitem_membername));
		Channels.pullUp(pull);
		Backend.await(() -> list.getAdapter().getCount() == 3);
		// Position 2 is the row added by the pull-up; its member must be the channel's owner.
		list.performItemClick(null, 2, 0);
		Intent home = shadowOf(members).getNextStartedActivity();
		assertEquals(ChannelIndexActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(owner.id, home.getStringExtra("userid"));
	}
}
