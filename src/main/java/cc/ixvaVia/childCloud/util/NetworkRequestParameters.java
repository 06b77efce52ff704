package cc.ixvaVia.childCloud.util;

import android.content.Context;

import java.util.TreeMap;

/**
 * The keys every request carries. The caller's identity travels in HttpUtil's token, not here;
 * callers add their own keys to the map they get.
 */
public class NetworkRequestParameters {

	private static NetworkRequestParameters instance;

	public static synchronized NetworkRequestParameters getInstance(Context context) {
		if (instance == null) {
			instance = new NetworkRequestParameters();
		}
		return instance;
	}

	/** A new map on each call: the request time in unix seconds and the client platform. */
	public TreeMap<String, String> getRequestParameters() {
		// A TreeMap keeps the keys sorted, so the parameters come out in key order whatever order
		// callers add them in.
		TreeMap<String, String> map = new TreeMap<String, String>();
		// Whole seconds since the epoch, not milliseconds.
		map.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		map.put("platform", "android");
		return map;
	}
}
