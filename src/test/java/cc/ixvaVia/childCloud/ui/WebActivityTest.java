/*
 * Robolectric tests of the in-app web page screen, driven through the WebView shadow instead of
 * page script. The first test calls the "imagelistener" JavaScript bridge and the WebViewClient
 * directly. It checks that an image opens the picture viewer and a product link with an id opens
 * the product screen. The second taps share and waits until the server has recorded the share.
 */
package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.R;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;
import stubserver.DiscoverApi;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

	@Test
	public void aTappedImageOpensThePicturesAndAProductLinkTheProduct() throws Exception {
		SignIn.as(Backend.start(), "13900000741", "secret");
		WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent()
				.putExtra("weburl", "https://www.example.com/concert").putExtra("sharetitle", "新年音乐会")
				.putExtra("shareURL", "https://www.example.com/concert").putExtra("sharetype", "discover")
				.putExtra("share_id", "302").putExtra("isshowpic", true)).setup().get();
		WebView page = web.findViewById(R.id.mwebview1);
		// Fetches the object the screen added under "imagelistener"; page script names it this
		// way.
		Object bridge = shadowOf(page).getJavascriptInterface("imagelistener");
		Method openImage = bridge.getClass().getMethod("openImage", String.class);
		// From API 17 on, only methods annotated with @JavascriptInterface can be called from page
		// script, so the bridge method must carry it.
		assertNotNull(openImage.getAnnotation(JavascriptInterface.class));
		// A relative path goes in; the assertion below expects it joined to the images host.
		openImage.invoke(bridge, "/uploads/concert.jpg");
		Intent pictures = shadowOf(web).getNextStartedActivity();
		assertEquals(BabyPicturesActivity.class.getName(), pictures.getComponent().getClassName());
		assertEquals(Arrays.asList("http://images.example/uploads/concert.jpg"), pictures.getStringArrayListExtra("urls"));

		// Clears the pictures intent so the null check below sees only what the product links
		// start.
		shadowOf(web).clearNextStartedActivities();
		// A product link with nothing after "product=" starts no screen and loads in the page as
		// usual.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.example.com/shop/product=");
		assertNull(shadowOf(web).getNextStartedActivity());
		assertEquals("https://www.example.com/shop/product=", shadowOf(page).getLastLoadedUrl());
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.example.com/shop/product=101");
		assertEquals("101", shadowOf(web).getNextStartedActivity().getStringExtra(WelfareinfoActivity.PRODUCTID));
		// Opening the product with id 101 also finishes the web screen.
		assertTrue(web.isFinishing());
	}

	@Test
	public void sharesThePageAndReportsTheShare() {
		BackendServer server = Backend.start();
		SignIn.as(server, "13900000742", "secret");
		WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent()
				.putExtra("weburl", "https://www.example.com/news/77").putExtra("webtitle", "详情")
				.putExtra("shareURL", "https://www.example.com/news/77").putExtra("share_id", "77")
				.putExtra("sharetype", "News").putExtra("sharetitle", "我要点亮幼儿园")).setup().get();
		// The action button opens the share sheet, and its WeChat button triggers the share.
		web.findViewById(R.id.action).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.share_wechatBtn).performClick();
		// The server logs the share as the sharetype and share_id joined by a space, here "News
		// 77".
		Backend.await(() -> DiscoverApi.shares(server).contains("News 77"));
	}
}
