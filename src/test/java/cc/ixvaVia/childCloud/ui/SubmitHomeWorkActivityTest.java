/*
 * Hands in homework from the submit screen against the stub backend and checks what a later load
 * of the same hand-in shows. open builds the screen with the extras the detail screen passes and
 * waits until its title is filled; write, voice and removeVoice drive its controls, file makes
 * small attachment files in the cache and count reads how many items a list holds. Media answers
 * media store queries so a picked video URI resolves to a file. The tests cover every attachment
 * kind, deleting before and after scoring, the cap on attachments and the public toggle.
 */
package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.adapter.submit.SubmitVoiceAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SubmitHomeWorkActivityTest {

	/** The screen as HomeWorkDetailsActivity's hand-in button opens it, once its submission is loaded. */
	static SubmitHomeWorkActivity open(String homework, String student) {
		// The extras copy what the detail screen's hand-in button sends; school, homework and
		// student pick which hand-in the stub server loads.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SubmitHomeWorkActivity.class).putExtra("type", 1)
				.putExtra("umeng", "交作业").putExtra("isshowpublic", true).putExtra("homework_id", homework)
				.putExtra("school_id", "k1").putExtra("student_id", student).putExtra("ispublic", "");
		SubmitHomeWorkActivity a = Robolectric.buildActivity(SubmitHomeWorkActivity.class, i).setup().get();
		// A non-empty title means the hand-in has been loaded from the server.
		Backend.await(() -> ((TextView) a.findViewById(R.id.sb_title)).length() > 0);
		return a;
	}

	static void write(SubmitHomeWorkActivity a, String text) {
		// The first tap opens the text for editing and the second saves it; the wait ends when the
		// shown text equals what was typed.
		a.findViewById(R.id.sb_tv_sub).performClick();
		((EditText) a.findViewById(R.id.sb_tv_edit)).setText(text);
		a.findViewById(R.id.sb_tv_sub).performClick();
		Backend.await(() -> ((TextView) a.findViewById(R.id.sb_tv_tv)).getText().toString().equals(text));
	}

	static File file(String name) throws IOException {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream o = new FileOutputStream(f)) {
			// Three bytes, which the voice check later reads back as the length of the local voice
			// file.
			o.write(new byte[] {1, 2, 3});
		}
		return f;
	}

	static void voice(SubmitHomeWorkActivity a, int seconds) throws IOException {
		a.findViewById(R.id.add_voice).performClick();
		// getNextStartedActivity also removes the recorder intent, so later reads see only newer
		// starts.
		Intent rec = shadowOf(a).getNextStartedActivity();
		assertEquals(HomeWorkRecorderActivity.class.getName(), rec.getComponent().getClassName());
		// Returns a recording as the recorder would: the file path under voice and its seconds
		// under time.
		shadowOf(a).receiveResult(rec, Activity.RESULT_OK, new Intent().putExtra("voice", file("v.amr").getPath()).putExtra("time", seconds));
	}

	static int count(SubmitHomeWorkActivity a, int id) {
		// A list with no adapter yet counts as empty instead of failing.
		return ((android.widget.AdapterView<?>) a.findViewById(id)).getAdapter() == null ? 0
				: ((android.widget.AdapterView<?>) a.findViewById(id)).getAdapter().getCount();
	}

	/** The media store as VideoActivity's scan leaves it: one video at a path. */
	public static class Media extends ContentProvider {
		/**
		 * Set by the test before the provider is registered; every query returns it.
		 */
		static String path;

		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			// Answers any query with one row, the path and a duration of 5000, whatever the URI or
			// selection.
			MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION});
			c.addRow(new Object[] {path, 5000});
			return c;
		}

		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void handsInTextImagesVoiceAndVideoAndShowsThemOnTheNextLoad() throws IOException {
		HomeWorkListActivityTest.parent("13912000001", "c-sub1");
		SubmitHomeWorkActivity a = open("2", "c-sub1");
		write(a, "床前明月光");

		GridView images = a.findViewById(R.id.sb_pic_gridview);
		// Cell 0 of the image grid is the add slot; each image added grows the count by one.
		images.getAdapter().getView(0, null, images).findViewById(R.id.sub_image).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_import).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file("p.jpg"))));
		Backend.await(() -> images.getAdapter().getCount() == 2);

		// Mounted storage lets the camera option go ahead.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		images.getAdapter().getView(1, null, images).findViewById(R.id.sub_image).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
		Intent camera = shadowOf(a).getNextStartedActivity();
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// No camera runs, so the file at the requested output URI is created empty before the
		// result comes back with no data.
		new FileOutputStream(out.getPath()).close();
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		Backend.await(() -> images.getAdapter().getCount() == 3);

		voice(a, 3);
		Backend.await(() -> count(a, R.id.sb_voice_listview) == 1);

		Media.path = file("m.mp4").getPath();
		// A frame for the video path so the screen can make its thumbnail.
		ShadowMediaMetadataRetriever.addFrame(Media.path, 1, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		// Registers Media under the media authority, so the content URI returned below is answered
		// by it.
		Robolectric.setupContentProvider(Media.class, "media");
		GridView videos = a.findViewById(R.id.sb_video_gridview);
		videos.getAdapter().getView(0, null, videos).findViewById(R.id.sub_image).performClick();
		Intent video = shadowOf(a).getNextStartedActivity();
		assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
		shadowOf(a).receiveResult(video, Activity.RESULT_OK, new Intent().putExtra("uri", Uri.parse("content://media/external/video/media/1")));
		Backend.await(() -> videos.getAdapter().getCount() == 2);

		// A second screen for the same homework and student loads everything back from the server.
		SubmitHomeWorkActivity again = open("2", "c-sub1");
		assertEquals("床前明月光", ((TextView) again.findViewById(R.id.sb_tv_tv)).getText().toString());
		assertEquals(3, count(again, R.id.sb_pic_gridview));
		assertEquals(1, count(again, R.id.sb_voice_listview));
		assertEquals(2, count(again, R.id.sb_video_gridview));

		ListView voices = again.findViewById(R.id.sb_voice_listview);
		// The test expects the voice at this local path under the record folder, named by the
		// voice's id.
		File voice = new File("/sdcard/childcloud/record/" + ((SubmitVoiceAdapter) voices.getAdapter()).getDaList().get(0).getId() + "/child.amr");
		// Gives the player a 3000 ms duration for that file.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		View row = voices.getAdapter().getView(0, null, voices);
		row.findViewById(R.id.voice_layout).performClick();
		Backend.await(() -> row.findViewById(R.id.channelListType_playicon).getVisibility() == View.VISIBLE);
		// The local file holds the three bytes that file wrote for the upload.
		assertEquals(3, voice.length());
		// Advancing 4 seconds passes the end of the 3-second clip, so the play icon is hidden
		// again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals(View.GONE, row.findViewById(R.id.channelListType_playicon).getVisibility());
	}

	static void removeVoice(SubmitHomeWorkActivity a) {
		ListView l = a.findViewById(R.id.sb_voice_listview);
		// Taps the remove button on the first voice row.
		l.getAdapter().getView(0, null, l).findViewById(R.id.remove_voice).performClick();
	}

	@Test
	public void deletesAnAttachmentUntilTheTeacherScoresIt() throws IOException {
		HomeWorkListActivityTest.parent("13912000002", "c-sub2", "c-scored");
		SubmitHomeWorkActivity a = open("3", "c-sub2");
		voice(a, 2);
		Backend.await(() -> count(a, R.id.sb_voice_listview) == 1);
		removeVoice(a);
		Backend.await(() -> count(a, R.id.sb_voice_listview) == 0);
		// A fresh load shows no voice, so the deletion reached the server.
		assertEquals(0, count(open("3", "c-sub2"), R.id.sb_voice_listview));

		SubmitHomeWorkActivity scored = open("1", "c-scored");
		voice(scored, 2);
		Backend.await(() -> count(scored, R.id.sb_voice_listview) == 1);
		removeVoice(scored);
		// For the scored hand-in the delete is refused with a toast and the row stays.
		Backend.await(() -> "老师已经打分，您不能删除该作业".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, count(scored, R.id.sb_voice_listview));
		assertEquals("画得真好", ((TextView) scored.findViewById(R.id.homework_pingyutext)).getText().toString());
	}

	@Test
	public void refusesATenthAttachment() throws IOException {
		HomeWorkListActivityTest.parent("13912000003", "c-sub3");
		SubmitHomeWorkActivity a = open("4", "c-sub3");
		// Adds eight voices one at a time, waiting for each so the counts stay in step.
		for (int i = 1; i <= 8; i++) {
			voice(a, i);
			// The lambda needs an effectively final copy of the loop counter.
			int n = i;
			Backend.await(() -> count(a, R.id.sb_voice_listview) == n);
		}
		// A second screen opened now still holds eight voices and does not see the ninth.
		SubmitHomeWorkActivity other = open("4", "c-sub3");
		voice(a, 9);
		Backend.await(() -> count(a, R.id.sb_voice_listview) == 9);
		a.findViewById(R.id.add_voice).performClick();
		// With nine voices the screen refuses a further add with the baby_home_14 toast.
		assertEquals(a.getString(R.string.baby_home_14), ShadowToast.getTextOfLatestToast());

		// The second screen still counts eight, so its tenth add goes on to the server, whose
		// refusal comes back as a different toast; a fresh load still shows nine.
		voice(other, 10);
		Backend.await(() -> "您提交的作业已经够多啦！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(9, count(open("4", "c-sub3"), R.id.sb_voice_listview));
	}

	@Test
	public void makesTheHandInPublicThenPrivate() {
		HomeWorkListActivityTest.parent("13912000004", "c-sub4");
		SubmitHomeWorkActivity a = open("5", "c-sub4");
		TextView toggle = a.findViewById(R.id.sb_tv_sub1);
		toggle.performClick();
		// Toggling with nothing handed in yet is refused with a toast.
		assertEquals(a.getString(R.string.activity_end1), ShadowToast.getTextOfLatestToast());
		write(a, "一只小船");
		toggle.performClick();
		// After writing, the toggle's label changes to the private_homework string and the detail
		// row shows baby_home_4; the next tap swaps both back.
		Backend.await(() -> toggle.getText().toString().equals(a.getString(R.string.private_homework)));
		assertEquals(a.getString(R.string.baby_home_4), HomeWorkDetailsActivityTest.rowText("5", "c-sub4", R.id.is_public_tv));
		toggle.performClick();
		Backend.await(() -> toggle.getText().toString().equals(a.getString(R.string.public_homework)));
		assertEquals(a.getString(R.string.baby_home_5), HomeWorkDetailsActivityTest.rowText("5", "c-sub4", R.id.is_public_tv));
	}
}
