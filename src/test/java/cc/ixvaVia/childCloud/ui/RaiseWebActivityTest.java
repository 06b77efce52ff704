/*
 * Exercises the course web page screen: the image bridge injected into its WebView, liking a
 * course, opening its goods, going back to the list and sharing. Each test signs in a fresh
 * account through open, which builds the course and the extras the list screen would send. The
 * stub server handles likes and shares and serves the cover image. The tests read their results
 * from started intents, shown dialogs and the server's share log.
 */
package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.bean.raisercourse.RaiseCourse;

import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;
import stubserver.DiscoverApi;

@RunWith(RobolectricTestRunner.class)
public class RaiseWebActivityTest {

	/** Opened as adapter/RaiseCourseAdapter opens it, for request 1003. */
	static RaiseWebActivity open(BackendServer server, String phone) {
		SignIn.as(server, phone, "secret");
		// The cover URL points at the stub server so sharing can fetch it, and is_like 0 starts
		// the course as not yet liked.
		RaiseCourse course = new Gson().fromJson("{id:'201',title:'寒假创意美术课',url:'https://www.example.com/raise/201',"
				+ "coverImg:'" + server.url() + "uploads/raise/art.png',state:1,is_like:0}", RaiseCourse.class);
		// isloop and POSTION are only carried through: the back button must hand them back in its
		// result.
		return Robolectric.buildActivity(RaiseWebActivity.class, new Intent().putExtra(RaiseWebActivity.SHAREIMAGEURL, course)
				.putExtra("isloop", 2).putExtra(RaiseWebActivity.POSTION, 3)).setup().get();
	}

	@Test
	public void likesOpensTheGoodsAndTellsTheListOnBack() throws Exception {
		RaiseWebActivity web = open(Backend.start(), "13900000751");
		WebView page = web.findViewById(R.id.mwebview1);
		// Robolectric's WebView loads nothing, so the client's page-finished callback is fired by
		// hand; the screen answers by loading a javascript: URL that wires each image to the
		// imagelistener bridge.
		shadowOf(page).getWebViewClient().onPageFinished(page, "https://www.example.com/raise/201");
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:"));
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("window.imagelistener.openImage(srcs.join(\",\"), index)"));
		Object bridge = shadowOf(page).getJavascriptInterface("imagelistener");
		Method openImage = bridge.getClass().getMethod("openImage", String.class, int.class);
		// On API 17 and later a WebView exposes a bridge method to page script only if it carries
		// @JavascriptInterface, so the annotation is checked, not just the method.
		assertNotNull(openImage.getAnnotation(JavascriptInterface.class));
		// One relative and one absolute source, tapped at index 1: the relative one gains the
		// image host while the absolute one passes unchanged.
		openImage.invoke(bridge, "/uploads/a.jpg,http://img.example.com/b.jpg", 1);
		Intent pictures = shadowOf(web).getNextStartedActivity();
		assertEquals(Arrays.asList("http://images.example/uploads/a.jpg", "http://img.example.com/b.jpg"), pictures.getStringArrayListExtra("urls"));
		assertEquals(1, pictures.getIntExtra("index", 0));

		ImageView like = web.findViewById(R.id.xihuan);
		like.performClick();
		// The like is done once the icon is drawn from the liked drawable.
		Backend.await(() -> shadowOf(like.getDrawable()).getCreatedFromResId() == R.drawable.xihuaned);
		// The shown-dialog count is used as the measure of requests sent; a second tap on a liked
		// course must not raise it.
		int requests = ShadowDialog.getShownDialogs().size();
		like.performClick();
		assertEquals("a liked course sends no second like", requests, ShadowDialog.getShownDialogs().size());
		web.findViewById(R.id.zhichi).performClick();
		Intent goods = shadowOf(web).getNextStartedActivity();
		assertEquals(RaiseProductActivity.class.getName(), goods.getComponent().getClassName());
		// The goods screen gets the same course under the same key.
		assertEquals("201", ((RaiseCourse) goods.getSerializableExtra(RaiseWebActivity.SHAREIMAGEURL)).getId());

		web.findViewById(R.id.back).performClick();
		// Back returns RUTRUN and echoes position 3 and isloop 2 from the opening intent.
		assertEquals(RaiseWebActivity.RUTRUN, shadowOf(web).getResultCode());
		assertEquals(3, shadowOf(web).getResultIntent().getIntExtra(RaiseWebActivity.POSTION, 0));
		assertEquals(2, shadowOf(web).getResultIntent().getIntExtra("isloop", 0));
	}

	@Test
	public void sharesTheCourseWithItsCover() throws Exception {
		BackendServer server = Backend.start();
		// Real PNG bytes from the app's drawables, so the share code receives a decodable cover
		// image.
		byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/xihuaned.png"));
		// Serves those bytes for any path under the cover's folder on the stub server's own HTTP
		// server; the length is sent up front and close ends the exchange.
		server.http().createContext("/uploads/raise/", ex -> {
			ex.sendResponseHeaders(200, png.length);
			ex.getResponseBody().write(png);
			ex.close();
		});
		RaiseWebActivity web = open(server, "13900000752");
		web.findViewById(R.id.fenxiang).performClick();
		Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.share_wechatBtn).performClick();
		// The share only counts once the stub server has logged one whose text names course 201.
		Backend.await(() -> DiscoverApi.shares(server).contains("FocusMoney 201"));
	}
}
