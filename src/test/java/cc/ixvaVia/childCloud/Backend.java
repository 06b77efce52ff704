package cc.ixvaVia.childCloud;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cc.ixvaVia.childCloud.util.JPrefreUtil;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

/** Test helper: the server replacement in this JVM, with the app's URL preference pointing at it. */
public final class Backend {
	private static BackendServer server;

	/** Starts the server once per JVM and gives the app fresh preferences (and the UpYun host setting) pointing at it. */
	public static BackendServer start() {
		try {
			// Clears the JPrefreUtil singleton, so the next getInstance builds it anew instead of
			// reusing an earlier test's.
			java.lang.reflect.Field instance = JPrefreUtil.class.getDeclaredField("sInstance");
			instance.setAccessible(true);
			instance.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		if (server == null) {
			// Port 0 lets the system pick a free port; the server and its data live on across
			// tests in the JVM.
			server = BackendServer.start(0);
		}
		JPrefreUtil.getInstance(RuntimeEnvironment.getApplication()).setURL(server.url());
		// Both hosts point at the same server as the app's URL.
		System.setProperty("upyun.api.host", server.url());
		System.setProperty("api7.host", server.url());
		return server;
	}

	/** Runs the main looper until the condition holds, as replies arrive from the server's threads. */
	public static void await(BooleanSupplier condition) {
		// A 10 s deadline for the condition.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Runs what the reply threads posted to the main looper; the sleep then gives those
			// threads time.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
