/*
 * Publishes a video post with text and an emoji for a parent, then reads the post the stub server
 * stored. The clip is a tiny temporary file; Robolectric's media shadows supply its frame and
 * duration, so nothing is decoded. The send screen finishes with result 888 once the post has gone
 * up, and the stored post is checked for owner, school, type, text and the clip and frame paths.
 */
package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.Parents;
import cc.ixvaVia.childCloud.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.DynamicApi;
import stubserver.User;

@RunWith(RobolectricTestRunner.class)
public class SendVideoActivityTest {

	@After
	public void tearDown() {
		Parents.settle();
	}

	@Test
	public void uploadsTheClipAndItsFrameAndPublishesItForTheChild() throws Exception {
		User mum = Parents.add(Backend.start(), "13911130001", "妈妈", "k6");
		Parents.login(mum);
		// The bytes do not matter: the frame and duration come from the shadows registered for
		// this path.
		File clip = File.createTempFile("clip", ".mp4");
		Files.write(clip.toPath(), new byte[] { 7, 7, 7, 7 });
		// A 4 by 3 frame at time 1 gives the screen a thumbnail to upload as the post's video
		// image.
		ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 1, Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
		// A 5000 ms duration with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
		Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("intent_from", "dynamic")).setup();
		SendVideoActivity send = Robolectric.buildActivity(SendVideoActivity.class,
				new Intent().putExtra("videopath", clip.getPath())).setup().get();
		Backend.await(() -> send.findViewById(R.id.DynamicSend_horlistview).getVisibility() == View.VISIBLE);

		EditText text = (EditText) send.findViewById(R.id.sendvideo_edittext);
		text.setText("会走路了");
		ViewPager emoji = (ViewPager) send.findViewById(R.id.vPage1r);
		// Instantiates the first emoji page and taps its first cell, which appends an emoji code
		// to the text; the content check only looks for the opening bracket after the text.
		View page = (View) emoji.getAdapter().instantiateItem(emoji, 0);
		((GridView) page.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
		send.findViewById(R.id.action).performClick();
		Backend.await(send::isFinishing);
		// 888 is the same code the feed uses as its request code when it opens a send screen.
		assertEquals(888, shadowOf(send).getResultCode());

		// Posts are appended to the stub's list, so the last one is the post just made.
		DynamicApi.Post post = DynamicApi.posts.get(DynamicApi.posts.size() - 1);
		assertEquals(mum, post.owner);
		assertEquals("k6", post.school_id);
		assertEquals(2, post.uitype);
		assertTrue(post.content.startsWith("会走路了["));
		assertTrue(post.video.startsWith("public/video/dynamic/") && post.video.endsWith(".mp4"));
		assertTrue(post.video_img.endsWith(".jpg"));
	}
}
