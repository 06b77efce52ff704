// Stand-in for the UpYun form API (stubs/server) that upyun/Uploader posts to: multipart POST /<bucket>/ with the
// parts policy, signature and file; files kept in memory under the policy's save-key and served back by GET, which
// serves the seed's media (stubs/server/public/...) under paths where nothing was uploaded.
package stubserver;

import cc.ixvaVia.childCloud.util.MD5Utils;
import cc.ixvaVia.childCloud.util.NetUtils;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UploadApi {

	private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

	static void register(BackendServer s) {
		// The bucket and form secret the app signs with (its settings, read once at start).
		String bucket = NetUtils.BUCKET, secret = NetUtils.FORM_SECRET;
		Map<String, byte[]> files = new ConcurrentHashMap<>();
		s.http().createContext("/" + bucket + "/", ex -> {
			Map<String, String> parts = parts(ex);
			String policy = parts.get("policy");
			if (policy == null || !MD5Utils.md5(policy + "&" + secret).equals(parts.get("signature"))) {
				BackendServer.reply(ex, 403, "application/json", "{\"message\":\"Not accept, Signature error\"}".getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (parts.get("file") == null) {
				BackendServer.reply(ex, 400, "application/json", "{\"message\":\"Not accept, No file data\"}".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String key = JsonParser.parseString(new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8))
					.getAsJsonObject().get("save-key").getAsString();
			files.put(key, parts.get("file").getBytes(StandardCharsets.ISO_8859_1));
			System.out.println("upyun stored " + key);
			BackendServer.reply(ex, 200, "application/json", ("{\"url\":\"" + key + "\",\"code\":200}").getBytes(StandardCharsets.UTF_8));
		});
		// Every save-key starts with /public/; an UpYun style suffix ("!t150") serves the stored file itself.
		s.http().createContext("/public/", ex -> {
			String key = ex.getRequestURI().getPath().split("!")[0];
			byte[] file = files.get(key);
			if (file == null && Files.isRegularFile(s.seedFile.resolveSibling(key.substring(1)))) {
				file = Files.readAllBytes(s.seedFile.resolveSibling(key.substring(1)));
			}
			if (file == null) {
				BackendServer.reply(ex, 404, "application/json", "{\"message\":\"Not found\"}".getBytes(StandardCharsets.UTF_8));
			} else {
				String type = URLConnection.guessContentTypeFromName(key);
				BackendServer.reply(ex, 200, type == null ? "application/octet-stream" : type, file);
			}
		});
	}

	/** The parts of a multipart/form-data body by name, each as ISO-8859-1 text (byte for byte). */
	private static Map<String, String> parts(HttpExchange ex) throws IOException {
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		String body = "\r\n" + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		Map<String, String> parts = new HashMap<>();
		int b = type.indexOf("boundary=");
		if (b < 0) {
			return parts;
		}
		String delim = "\r\n--" + type.substring(b + 9).split(";")[0].replace("\"", "").trim();
		for (int at = body.indexOf(delim); at >= 0 && !body.startsWith("--", at + delim.length());) {
			int data = body.indexOf("\r\n\r\n", at) + 4;
			int next = body.indexOf(delim, data);
			if (data < 4 || next < 0) {
				break;
			}
			Matcher m = NAME.matcher(body.substring(at, data));
			if (m.find()) {
				parts.put(m.group(1), body.substring(data, next));
			}
			at = next;
		}
		return parts;
	}
}
