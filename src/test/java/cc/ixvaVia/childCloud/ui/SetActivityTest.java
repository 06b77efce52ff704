/*
 * Covers the settings screen: update check and download, app sharing, cache clearing, web pages,
 * logout and the forced logout when another login replaces the token. Each test starts the stub
 * backend, signs in a fresh account and builds a new SetActivity in setUp. confirm opens a row's
 * dialog and taps btn_neg, which carries out the action, while btn_pos cancels it. assertLoggedOut
 * checks what both logout paths share: the login screen comes next, this screen finishes and the
 * saved token and phone are cleared.
 */
package cc.ixvaVia.childCloud.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import cc.ixvaVia.childCloud.Backend;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.base.ApplicationData;
import cc.ixvaVia.childCloud.service.AppDownLoadService;
import cc.ixvaVia.childCloud.util.JPrefreUtil;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {
	private static final String PHONE = "13900000101";
	/**
	 * Fresh for each test; the update test edits its seed in place.
	 */
	private BackendServer server;
	private SetActivity set;

	@Before
	public void setUp() {
		server = Backend.start();
		SignIn.as(server, PHONE, "secret1");
		set = Robolectric.buildActivity(SetActivity.class).setup().get();
	}

	/** Taps the row, then the action of the view.AlertDialog it opens. */
	private void confirm(int row) {
		set.findViewById(row).performClick();
		// The dialog may appear only after a request, so the wait is for one that has btn_neg.
		Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_neg).performClick();
	}

	@Test
	public void checksForUpdateAndDownloadsANewerVersion() throws Exception {
		set.findViewById(R.id.set_updata).performClick();
		// The seeded version matches the app, so the first check only reports that it is up to
		// date.
		Backend.await(() -> "已经是最新版本~".equals(ShadowToast.getTextOfLatestToast()));

		JsonObject version = server.seed().getAsJsonObject("app_version");
		// Raising the seeded version to 2 makes the next check offer an update; the finally puts
		// it back to 1 even if confirm fails.
		version.addProperty("version", "2");
		try {
			confirm(R.id.set_updata);
		} finally {
			version.addProperty("version", "1");
		}
		// Robolectric records a started service but does not run it, so the download service is
		// created from that intent by hand.
		Robolectric.buildService(AppDownLoadService.class, shadowOf(set).getNextStartedService()).create();
		DownloadManager dm = (DownloadManager) set.getSystemService(Context.DOWNLOAD_SERVICE);
		// The service saved its download id in prefs; that id finds the request queued with the
		// shadow DownloadManager.
		ShadowRequest request = shadowOf(shadowOf(dm).getRequest(JPrefreUtil.getInstance(set).getAppDLId()));
		assertEquals(new File(ApplicationData.getApkDir(set)).getPath(), request.getDestination().getPath());
		String apk = request.getUri().toString();
		assertEquals(server.url() + "download/childCloud.apk", apk);
		// Fetches the APK URL from the stub server and compares the bytes with the file it serves
		// from disk.
		try (InputStream in = new URL(apk).openStream()) {
			assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/download/childCloud.apk")), in.readAllBytes());
		}
	}

	@Test
	public void sharesTheAppOnEachPlatform() {
		for (int platform : new int[] {R.id.share_wechatBtn, R.id.share_wechatfBtn, R.id.share_sinalBtn, R.id.share_qqBtn}) {
			// Cleared on each pass so each platform is checked for its own analytics event.
			MobclickAgent.records.clear();
			set.findViewById(R.id.set_share).performClick();
			Dialog sheet = ShadowDialog.getLatestDialog();
			sheet.findViewById(platform).performClick();
			// Runs posted work so the sheet's dismissal has happened before isShowing is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(MobclickAgent.records.contains("event P5_AppRecommended"));
			assertFalse(sheet.isShowing());
		}
	}

	@Test
	public void clearsTheImageCaches() throws Exception {
		ImageLoader loader = ImageLoader.getInstance();
		// One entry in each cache, memory and disk, so the clear has something to remove.
		loader.getMemoryCache().put("cached", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		loader.getDiskCache().save("http://images.example/a.png", new ByteArrayInputStream(new byte[] {1}), null);
		confirm(R.id.set_clear);
		assertNull(loader.getMemoryCache().get("cached"));
		assertFalse(loader.getDiskCache().get("http://images.example/a.png").exists());
		assertEquals("清理缓存成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void opensTheWeiboAndWebsitePages() {
		set.findViewById(R.id.set_weibo).performClick();
		// The started intent is turned into a real WebActivity to check its title and the URL its
		// WebView loads.
		WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
		assertEquals("官方微博", ((TextView) web.findViewById(R.id.title)).getText().toString());
		assertEquals("http://m.weibo.cn/d/nurseryapp?jumpfrom=weibocom", shadowOf((WebView) web.findViewById(R.id.mwebview1)).getLastLoadedUrl());

		set.findViewById(R.id.set_website).performClick();
		// The website row's intent carries the URL and title as extras.
		Intent site = shadowOf(set).getNextStartedActivity();
		assertEquals("http://www.nursery-app.example/", site.getStringExtra(WebActivity.WEBURL));
		assertEquals("幼儿云", site.getStringExtra("webtitle"));
		assertTrue(MobclickAgent.records.contains("event P5_Official_Web"));
	}

	@Test
	public void logsOutToTheLoginScreen() {
		confirm(R.id.set_exit);
		assertLoggedOut();
		assertTrue(JPushInterface.isPushStopped(set));
	}

	@Test
	public void cancellingTheExitKeepsPush() {
		set.findViewById(R.id.set_exit).performClick();
		// In this dialog btn_pos is the cancel button.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
		assertFalse(JPushInterface.isPushStopped(set));
		assertFalse(set.isFinishing());
	}

	@Test
	public void aTokenReplacedByAnotherLoginLogsOut() {
		JPrefreUtil prefs = JPrefreUtil.getInstance(set);
		// The current token and stored password are kept, a second login makes the server issue a
		// new token, and the old pair is then written back, so the app holds a token the server
		// has replaced.
		String token = prefs.getAccesstoken();
		String key = prefs.getUserPassword();
		SignIn.login(PHONE, "secret1");
		prefs.setAccesstoken(token);
		prefs.setUserPassword(key);

		// Any request with the stale token will do; the update check is used here.
		set.findViewById(R.id.set_updata).performClick();
		Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的帐号在其他设备登录", shadowOf(dialog).getMessage().toString());
		// Confirming the alert logs out the same way as the exit row.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertLoggedOut();
	}

	private void assertLoggedOut() {
		// Runs posted work first, so the logout's screen start and finish have happened.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(set).getNextStartedActivity();
		assertEquals(LoginIndexActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(set.isFinishing());
		// Token and phone both read back as empty after logout.
		assertEquals("", JPrefreUtil.getInstance(set).getAccesstoken());
		assertEquals("", JPrefreUtil.getInstance(set).getUserPhone());
		// The login screen built from that intent stays open rather than finishing at once.
		assertFalse(Robolectric.buildActivity(LoginIndexActivity.class, next).setup().get().isFinishing());
	}
}
