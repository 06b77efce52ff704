/*
 * Logs in a parent with a single child, then checks the album screen. It shows one row titled from
 * the child's name. The row's album and video areas each start a detail screen, and building that
 * screen from the started intent must show the child's album or video title.
 */
package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

	@Test
	public void opensEachChildsAlbumAndVideoPages() throws Exception {
		BackendServer server = Backend.start();
		ChildDataActivityTest.login(server, ChildDataActivityTest.child("9301", "小芳", "妈妈"));
		// Built after login, so it lists that parent's children.
		AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.album_mylistview);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("小芳的相册", ((TextView) row.findViewById(R.id.album_name)).getText().toString());

		row.findViewById(R.id.baby_album_layout).performClick();
		// The started intent is used unchanged to build the detail screen, so its extras alone
		// must bring up "小芳的相册".
		Intent album = shadowOf(activity).getNextStartedActivity();
		assertEquals(AlbumDetailsActivity.class.getName(), album.getComponent().getClassName());
		assertTrue(ChildPagerActivityTest.get(Robolectric.buildActivity(AlbumDetailsActivity.class, album).setup().get()).contains("小芳的相册"));
		row.findViewById(R.id.baby_video_layout).performClick();
		Intent video = shadowOf(activity).getNextStartedActivity();
		assertTrue(ChildPagerActivityTest.get(Robolectric.buildActivity(VideoDetailsActivity.class, video).setup().get()).contains("小芳的视频"));
	}
}
