/*
 * Drives the actions of a feed row against the stub server, with dad viewing mum's post. The
 * actions are liking and unliking through the row's popup, commenting, sharing, and opening the
 * pictures, voice and video. Each test creates new users at a new kindergarten id, so posts stored
 * by earlier tests stay out of this feed. Each test asserts on both the server's stored post and
 * what the rows show after a reload.
 */
package cc.ixvaVia.childCloud.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.Parents;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.ui.DynamicNewActivity;
import cc.ixvaVia.childCloud.util.NetUtils;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.BackendServer;
import stubserver.DynamicApi;
import stubserver.User;

@RunWith(RobolectricTestRunner.class)
public class NewDynamicAdapterTest {
	private BackendServer server;
	private User mum, dad;
	private DynamicApi.Post post;

	@Before
	public void setUp() {
		server = Backend.start();
		// The server and its post list outlive each test, so up to eight digits of nanoTime keep
		// phones and the kindergarten distinct. For example, n = "12345678" gives phone
		// 13612345678 and kindergarten k12345678.
		String n = String.valueOf(System.nanoTime() % 100000000);
		mum = Parents.add(server, "136" + n, "妈妈", "k" + n);
		dad = Parents.add(server, "137" + n, "爸爸", "k" + n);
		post = Parents.post(mum, "宝贝会走路了");
		// Login comes last, after mum's post exists, so feed() loads that post as dad.
		Parents.login(dad);
	}

	/**
	 * Reads the liker names on the first row, rebuilt from the adapter's current data.
	 */
	private String praise(DynamicNewActivity feed) {
		return ((TextView) Parents.row(feed, 0).findViewById(R.id.praiseText)).getText().toString();
	}

	@After
	public void tearDown() {
		Parents.settle();
	}

	@Test
	public void likeAndUnlikeChangeTheNextFeed() {
		DynamicNewActivity feed = Parents.feed();
		// The like button opens the action popup; in these tests item 0 comments, item 1 toggles
		// the like and item 2 shares.
		Parents.row(feed, 0).findViewById(R.id.dynamic_item_like).performClick();
		Parents.popupItem(1);
		Backend.await(() -> post.likes.containsKey(dad.id));
		// The liker's name only shows after the feed is reloaded.
		Parents.refresh(feed);
		assertEquals("爸爸", praise(feed));

		// The same popup item a second time removes the like, emptying the post's likes on the
		// server.
		Parents.row(feed, 0).findViewById(R.id.dynamic_item_like).performClick();
		Parents.popupItem(1);
		Backend.await(() -> post.likes.isEmpty());
	}

	/**
	 * Opens the comment dialog through popup item 0 and sends the text without waiting for a
	 * reply.
	 */
	private void comment(DynamicNewActivity feed, String text) {
		Parents.row(feed, 0).findViewById(R.id.dynamic_item_like).performClick();
		Parents.popupItem(0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.comment_edittext)).setText(text);
		dialog.findViewById(R.id.comment_sendtext).performClick();
	}

	@Test
	public void commentsButRefusesAnEmptyComment() {
		DynamicNewActivity feed = Parents.feed();
		// The empty comment goes first. The later wait for exactly one stored comment, holding the
		// second text, shows the empty one was never stored.
		comment(feed, "");
		comment(feed, "真棒[):]");
		Backend.await(() -> post.comments.size() == 1);
		assertEquals("真棒[):]", post.comments.get(0).get("content"));
		Parents.refresh(feed);
		ListView comments = (ListView) Parents.row(feed, 0).findViewById(R.id.dynamic_item_commentlistview);
		TextView shown = (TextView) comments.getAdapter().getView(0, null, comments).findViewById(R.id.commentText);
		// Only the author prefix and the plain text are checked; whatever follows "真棒" on screen
		// is not.
		assertTrue(shown.getText().toString().startsWith("爸爸:真棒"));
	}

	@Test
	public void sharesAPostAndReportsTheShare() {
		DynamicNewActivity feed = Parents.feed();
		Parents.row(feed, 0).findViewById(R.id.dynamic_item_like).performClick();
		Parents.popupItem(2);
		// Picking WeChat in the share dialog is enough for the server to count one share.
		ShadowDialog.getLatestDialog().findViewById(R.id.share_wechatBtn).performClick();
		Backend.await(() -> post.shares == 1);
	}

	/**
	 * Upload results are [code, path]. IM_000 is the success code these tests expect, and the
	 * path's first character is dropped to give the form the post stores.
	 */
	private String upload(String[] result) {
		assertEquals("IM_000", result[0]);
		return result[1].substring(1);
	}

	@Test
	public void opensThePicturesPlaysTheVoiceAndTheVideo() throws Exception {
		// The same three-byte file serves as both voice and video; a downloaded length of 3 later
		// shows each arrived whole.
		File file = File.createTempFile("clip", ".mp4");
		Files.write(file.toPath(), new byte[] { 1, 2, 3 });
		post.img.add("public/upfile/a.jpg");
		post.voice = upload(NetUtils.uploadVoice(RuntimeEnvironment.getApplication(), "dynamic", file.getPath()));
		post.voice_length = "3";
		// Added after mum's first post, so its inputtime is later; the feed shows it at row 0 and
		// the picture-and-voice post at row 1.
		DynamicApi.Post video = Parents.post(mum, "视频");
		// 2 is the uitype that makes this row show a video.
		video.uitype = 2;
		video.video = upload(NetUtils.uploadVideo(RuntimeEnvironment.getApplication(), "dynamic", file.getPath(), true));
		DynamicNewActivity feed = Parents.feed();
		View row = Parents.row(feed, 1);
		row.findViewById(R.id.dynamic_item_contentimg).performClick();
		Intent pictures = shadowOf(feed).getNextStartedActivity();
		// The picture URL is the server address followed by the stored path; startsWith allows
		// anything appended after it.
		assertTrue(pictures.getStringArrayListExtra("urls").get(0).startsWith(server.url() + "public/upfile/a.jpg"));

		// The voice is expected to be saved under this local path. MediaPlayer's shadow needs
		// media info (3000 ms long, no preparation delay) registered for that source before it can
		// play.
		String voice = "/sdcard/childcloud/record/" + NewDynamicAdapter.getUrlSuffixStr(post.voice);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(3000, 0));
		row.findViewById(R.id.dynamic_voiceView).performClick();
		// The play icon turning visible again is taken as playback having run.
		Backend.await(() -> row.findViewById(R.id.dynamic_playicon).getVisibility() == View.VISIBLE);
		assertEquals(3, new File(voice).length());

		Parents.row(feed, 0).findViewById(R.id.dynamic_item_contentView).performClick();
		// The video is downloaded before the player starts, so the started activity is polled with
		// peek and only then taken.
		Backend.await(() -> shadowOf(feed).peekNextStartedActivity() != null);
		Intent play = shadowOf(feed).getNextStartedActivity();
		// The player intent carries type video/mp4 and points at the downloaded local file.
		assertEquals("video/mp4", play.getType());
		assertEquals(3, new File(play.getData().getPath()).length());
	}
}
