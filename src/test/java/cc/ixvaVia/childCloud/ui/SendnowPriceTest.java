/*
 * Publishes a text and picture post from the feed and checks that it heads the feed afterwards.
 * The feed opens SendnowPrice for result with request code 888; the test builds that screen from
 * the captured intent and later returns its result code to the feed by hand. An empty post is
 * refused first, then a real PNG is picked, the text filled in and the post sent.
 */
package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.Parents;
import cc.ixvaVia.childCloud.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.DynamicApi;
import stubserver.User;

@RunWith(RobolectricTestRunner.class)
public class SendnowPriceTest {

	@After
	public void tearDown() {
		Parents.settle();
	}

	@Test
	public void publishesTextAndAPictureThatThenHeadsTheFeed() throws Exception {
		User mum = Parents.add(Backend.start(), "13911140001", "妈妈", "k7");
		Parents.login(mum);
		DynamicNewActivity feed = Parents.feed();
		feed.findViewById(R.id.action).performClick();
		// The action button opens a chooser dialog whose import button starts the send screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_import).performClick();
		ShadowActivity.IntentForResult open = shadowOf(feed).getNextStartedActivityForResult();
		assertEquals(888, open.requestCode);

		SendnowPrice send = Robolectric.buildActivity(SendnowPrice.class, open.intent).setup().get();
		// Zero is View.VISIBLE: the screen is ready once the horizontal list shows.
		Backend.await(() -> send.findViewById(R.id.DynamicSend_horlistview).getVisibility() == 0);
		send.findViewById(R.id.action).performClick();
		// Sending with neither text nor image is refused with a toast.
		assertEquals("请写点内容或添加图片", ShadowToast.getTextOfLatestToast());

		File pic = File.createTempFile("pic", ".png");
		// A real 4 by 4 PNG, so the picked file decodes as an image.
		try (FileOutputStream out = new FileOutputStream(pic)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		send.findViewById(R.id.sendnowprice_add).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_import).performClick();
		Intent pick = shadowOf(send).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The pick result carries the file's URI, as a gallery app would return it.
		shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
		assertEquals(1, ((GridView) send.findViewById(R.id.sendnowprice_gridview)).getAdapter().getCount());
		((EditText) send.findViewById(R.id.sendnowprice_edittext)).setText("画了一幅画");
		send.findViewById(R.id.action).performClick();
		Backend.await(send::isFinishing);
		DynamicApi.Post post = DynamicApi.posts.get(DynamicApi.posts.size() - 1);
		assertEquals("画了一幅画", post.content);
		assertEquals("k7", post.school_id);
		// The uploaded picture is stored under the dynamic upload folder.
		assertTrue(post.img.get(0).startsWith("public/upfile/dynamic/"));

		// The old adapter is kept so the reload can be spotted by the list getting a new adapter
		// object.
		Object before = Parents.list(feed).getAdapter();
		// Delivers the send screen's own result code to the feed, which triggers the reload; no
		// data intent is needed.
		shadowOf(feed).receiveResult(open.intent, shadowOf(send).getResultCode(), null);
		Backend.await(() -> Parents.list(feed).getAdapter() != before);
		// Row 0 holds the new post, so the newest post heads the feed.
		assertEquals("画了一幅画", ((TextView) Parents.row(feed, 0).findViewById(R.id.dynamic_item_desc)).getText().toString());
	}
}
