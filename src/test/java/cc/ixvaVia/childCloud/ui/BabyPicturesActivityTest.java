/*
 * Uploads a small PNG to the stub server and opens the picture pager on two URLs of it. It checks
 * the page counter and waits for the first picture to load. It then rotates and saves that picture
 * and checks the toast, the file in DCIM/Camera and the 90-degree turn. Finally it moves to the
 * second page.
 */
package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.util.NetUtils;
import cc.ixvaVia.childCloud.view.shower.PhotoView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BabyPicturesActivityTest {

	@Test
	public void pagesRotatesAndSavesAPictureToTheGallery() throws Exception {
		// External storage is marked mounted so the save goes to the external-storage path checked
		// below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BackendServer server = Backend.start();
		File pic = File.createTempFile("pic", ".png");
		try (FileOutputStream out = new FileOutputStream(pic)) {
			// Any valid PNG will do; an 8 by 6 picture keeps it small.
			Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The upload returns [code, path]. The path's first character is dropped before joining it
		// to the server URL.
		String url = server.url() + NetUtils.uploadImage(null, "dynamic", 1, pic.getPath(), true, true)[1].substring(1);
		// The second URL differs only by a query, giving two pages of the same picture.
		BabyPicturesActivity pictures = Robolectric.buildActivity(BabyPicturesActivity.class, new Intent()
				.putStringArrayListExtra("urls", new ArrayList<String>(Arrays.asList(url, url + "?2"))).putExtra("index", 0))
				.setup().get();
		TextView counts = (TextView) pictures.findViewById(R.id.baby_pictures_tv_counts);
		assertEquals("1/2", counts.getText().toString());
		// Waits until the loader's memory cache holds a key starting with the URL plus "_", so
		// rotate and save act on a loaded picture.
		Backend.await(() -> ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(k -> k.startsWith(url + "_")));

		pictures.findViewById(R.id.baby_pictures_rotation).performClick();
		pictures.findViewById(R.id.baby_pictures_save).performClick();
		// The saved file is named after the URL's last path segment and goes in DCIM/Camera on
		// external storage.
		File saved = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera", url.substring(url.lastIndexOf('/') + 1));
		Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片已保存到"));
		assertTrue(saved.exists());
		PhotoView shown = (PhotoView) pictures.findViewById(R.id.baby_pictures_pageritem_iv_img);
		// One tap of rotate turns the shown picture by 90 degrees.
		assertEquals(90f, shown.getRotationDegree(), 0);

		((ViewPager) pictures.findViewById(R.id.baby_pictures_vp)).setCurrentItem(1);
		// The counter is one-based, so page index 1 of 2 shows as "2/2".
		assertEquals("2/2", counts.getText().toString());
	}
}
