package cc.ixvaVia.childCloud.util;

import android.content.Context;
import android.util.Base64;

import cc.ixvaVia.childCloud.upyun.Uploader;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * UpYun form uploads. Each method names the file to save (StringUtils.makeToSAVE_KEY_*, under the
 * module: avatar, homework, channel, dynamic), signs a policy for it and posts the file through
 * Uploader, blocking until the reply, so callers run it off the main thread. The result is
 * Uploader's: {"IM_000", saved path} or {"1002", message}. Every caller passes true for the flags,
 * and this version has no other mode.
 */
public class NetUtils {

	/** The UpYun bucket the files go to (a placeholder; the real name is not in this project). */
	public static String BUCKET = "childcloud-media";
	/** The bucket's form API secret that signs the policy (a placeholder, not a real key). */
	public static String FORM_SECRET = "UPYUN-FORM-SECRET-PLACEHOLDER";

	public static String[] uploadImage(Context context, String module, int index, String localPath, boolean flag1, boolean flag2) {
		return upload(StringUtils.makeToSAVE_KEY_IMG(module, index), localPath);
	}

	public static String[] uploadVideoImage(Context context, String module, int index, String localPath, boolean flag1, boolean flag2) {
		return upload(StringUtils.makeToSAVE_KEY_VIDEO_IMG(module, index), localPath);
	}

	public static String[] uploadVideo(Context context, String module, String localPath, boolean flag) {
		// Video and voice always pass index 1 to the key maker, so each module gets a single key
		// for them.
		return upload(StringUtils.makeToSAVE_KEY_VIDEO(module, 1), localPath);
	}

	public static String[] uploadVoice(Context context, String module, String localPath) {
		return upload(StringUtils.makeToSAVE_KEY_VOICE(module, 1), localPath);
	}

	/** The policy is the Base64 of {bucket, save-key, expiration (now + 10 minutes)}; the signature md5(policy&secret). */
	private static String[] upload(String saveKey, String localPath) {
		Map<String, Object> policy = new LinkedHashMap<String, Object>();
		policy.put("bucket", BUCKET);
		policy.put("save-key", saveKey);
		// Expiration is in unix seconds: now plus 600 s, ten minutes.
		policy.put("expiration", System.currentTimeMillis() / 1000 + 600);
		// NO_WRAP keeps the policy on one line. The signature is taken over exactly this string,
		// so the policy sent must be byte for byte the same string.
		String encoded = Base64.encodeToString(new Gson().toJson(policy).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
		// The signature input is the encoded policy, then "&", then the form secret. Changing the
		// policy after this line would break the match.
		return Uploader.upload(encoded, MD5Utils.md5(encoded + "&" + FORM_SECRET), BUCKET, localPath, null);
	}
}
