// Stand-in for the app's backend (stubs/server): the settings and profile paths — change password,
// app version and its download, feedback, profile fields and the delivery address.
package stubserver;

import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

public class SettingsApi {

	/** The keys person_info_edit keeps in the profile ("name" is the account's name). */
	private static final String[] PROFILE = {"nickname", "address", "region", "minuteAddress", "consignee", "tel", "postcode"};
	private static final String[] ADDRESS = {"region", "minuteAddress", "consignee", "tel", "postcode"};

	static void register(BackendServer s) {
		s.route("parentV4/change_password", req -> {
			if (!req.user.pwd.equals(req.get("old_pwd"))) {
				throw new ApiError("IE_002", "账号或密码错误");
			}
			if (req.get("new_pwd").equals(req.get("old_pwd"))) {
				throw new ApiError("IE_026", "新密码和旧密码不能相同");
			}
			req.user.pwd = req.get("new_pwd");
			return null;
		});
		s.route("parentV4/check_app_version", req -> {
			JsonObject v = s.seed().getAsJsonObject("app_version");
			if (Integer.parseInt(v.get("version").getAsString()) <= Integer.parseInt(req.get("version"))) {
				throw new ApiError("IM_001", "已是最新版本");
			}
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("version", v.get("version").getAsString());
			data.put("versions_log_parent", v.get("versions_log_parent").getAsString());
			data.put("path", s.url() + v.get("path").getAsString());
			return data;
		});
		// The update packages, from stubs/server/download/.
		Path dir = Paths.get(System.getProperty("backend.seed", "stubs/server/seed.json")).resolveSibling("download");
		s.http().createContext("/download/", ex -> {
			Path file = dir.resolve(ex.getRequestURI().getPath().substring("/download/".length()));
			if (!Files.isRegularFile(file)) {
				ex.sendResponseHeaders(404, -1);
				ex.close();
				return;
			}
			byte[] b = Files.readAllBytes(file);
			ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
			ex.sendResponseHeaders(200, b.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(b);
			}
		});
		s.route("parentV4/user_feedback", req -> {
			req.user.feedback.add(req.get("content"));
			return null;
		});
		s.route("parentV4/person_info_edit", req -> {
			if (req.params.containsKey("name")) {
				req.user.name = req.get("name");
			}
			for (String key : PROFILE) {
				if (req.params.containsKey(key)) {
					req.user.profile.put(key, req.get(key));
				}
			}
			return null;
		});
		s.route("parentV4/getParentAddress", req -> {
			Map<String, String> data = new LinkedHashMap<>();
			for (String key : ADDRESS) {
				data.put(key, req.user.profile.getOrDefault(key, ""));
			}
			return data;
		});
	}
}
