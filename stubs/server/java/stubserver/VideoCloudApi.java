// Stand-in for the video cloud's record-list API (stubs/server): GET /API/cameras/{cid}/videos?[start=&end=&]user_token=&access_token=
// answers {"videos":[{"from","to"}, ...]} (seconds) from the record sections seed.json holds under "camera_records",
// those overlapping start..end when both are given; 401 without the tokens, 404 for a camera it doesn't hold.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class VideoCloudApi {

	static void register(BackendServer s) {
		s.http().createContext("/API/cameras/", ex -> {
			String[] parts = ex.getRequestURI().getPath().split("/");
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			System.out.println("video cloud " + ex.getRequestURI().getPath() + " " + q);
			JsonObject cameras = s.seed().getAsJsonObject("camera_records");
			if (!token(q.get("user_token")) || !token(q.get("access_token"))) {
				BackendServer.reply(ex, 401, "{}");
			} else if (parts.length != 5 || !parts[4].equals("videos") || !cameras.has(parts[3])) {
				BackendServer.reply(ex, 404, "{}");
			} else {
				long start = Long.parseLong(q.getOrDefault("start", "0"));
				long end = Long.parseLong(q.getOrDefault("end", "0"));
				JsonArray videos = new JsonArray();
				for (JsonElement e : cameras.getAsJsonObject(parts[3]).getAsJsonArray("videos")) {
					JsonObject v = e.getAsJsonObject();
					if (start == 0 || end == 0 || v.get("to").getAsLong() > start && v.get("from").getAsLong() < end) {
						videos.add(v);
					}
				}
				JsonObject out = new JsonObject();
				out.add("videos", videos);
				BackendServer.reply(ex, 200, out.toString());
			}
		});
	}

	private static boolean token(String t) {
		return t != null && !t.isEmpty() && !t.equals("null");
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> m = new HashMap<>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				m.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return m;
	}
}
