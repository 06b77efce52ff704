package cc.ixvaVia.childCloud.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cc.ixvaVia.childCloud.Backend;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {
	private BackendServer server;
	private File file;

	@Before
	public void setUp() throws Exception {
		server = Backend.start();
		file = File.createTempFile("avatar", ".jpg");
		Files.write(file.toPath(), "picture".getBytes());
	}

	private String[] upload() {
		return NetUtils.uploadImage(RuntimeEnvironment.getApplication(), "avatar", 1, file.getPath(), true, true);
	}

	@Test
	public void uploadsAnImageThatTheServerServesBack() throws Exception {
		String[] result = upload();
		assertEquals("IM_000", result[0]);
		assertTrue(result[1], result[1].startsWith("/public/upfile/avatar/"));
		try (InputStream in = new URL(server.url() + result[1].substring(1) + "!t150").openStream()) {
			assertEquals("picture", new String(in.readAllBytes()));
		}
	}

	@Test
	public void aPageWithoutAUrlIsNoUpload() throws Exception {
		HttpServer portal = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		portal.createContext("/", ex -> {
			ex.getRequestBody().readAllBytes();
			byte[] page = "<html>登录后上网</html>".getBytes();
			ex.sendResponseHeaders(200, page.length);
			ex.getResponseBody().write(page);
			ex.close();
		});
		portal.start();
		System.setProperty("upyun.api.host", "http://127.0.0.1:" + portal.getAddress().getPort() + "/");
		try {
			assertEquals("1002", upload()[0]);
		} finally {
			portal.stop(0);
		}
	}

	@Test
	public void refusesABadSignature() {
		String secret = NetUtils.FORM_SECRET;
		NetUtils.FORM_SECRET = "not-the-secret";
		try {
			String[] result = upload();
			assertEquals("1002", result[0]);
			assertEquals("签名错误，可能是表单签名密匙不正确", result[1]);
		} finally {
			NetUtils.FORM_SECRET = secret;
		}
	}
}
