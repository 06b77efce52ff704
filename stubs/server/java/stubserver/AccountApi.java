// Stand-in for the app's backend (stubs/server): accounts — SMS codes, phone check, register, forgotten password, login.
package stubserver;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class AccountApi {

	static void register(BackendServer s) {
		s.openRoute("parentV4/app_send_vefiry", req -> {
			if (s.users().containsKey(req.get("phone"))) {
				throw new ApiError("IE_008", "该账号已被注册");
			}
			s.sendSms(req.get("phone"));
			return null;
		});
		s.openRoute("parentV4/forgetpwd_send_verify", req -> {
			registered(s, req.get("phone"));
			s.sendSms(req.get("phone"));
			return null;
		});
		s.openRoute("parentV4/app_phone_verify", req -> {
			String code = s.smsCode(req.get("phone"));
			if (code == null || !code.equals(req.get("verify"))) {
				throw new ApiError("IE_006", "验证码错误");
			}
			s.verified.put(req.get("phone"), true);
			return null;
		});
		s.openRoute("parentV4/app_register", req -> {
			String phone = req.get("phone");
			verified(s, phone);
			if (s.users().containsKey(phone)) {
				throw new ApiError("IE_008", "该账号已被注册");
			}
			s.verified.remove(phone);
			s.addUser(phone, req.get("pwd"));
			return null;
		});
		s.openRoute("parentV4/app_forget_pwd", req -> {
			String phone = req.get("phone");
			verified(s, phone);
			User u = registered(s, phone);
			s.verified.remove(phone);
			u.pwd = req.get("pwd");
			return null;
		});
		s.openRoute("parentV4/app_login", req -> {
			User u = s.users().get(req.get("phone"));
			if (u == null) {
				throw new ApiError("IE_000", "账号不存在");
			}
			if (!u.pwd.equals(req.get("pwd"))) {
				throw new ApiError("IE_002", "账号或密码错误");
			}
			String[] session = s.newSession(u);
			Set<String> schools = new LinkedHashSet<>();
			for (User.Child c : u.children) {
				schools.add(c.kinder_id);
			}
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("accesstoken", session[0]);
			data.put("password", s.encrypt(BackendServer.PWD_KEY, session[1]));
			data.put("userid", u.id);
			data.put("phone", u.phone);
			data.put("parents_name", u.name);
			data.put("header_image", s.fileUrl(u.headerImage));
			data.put("mob_username", "parent" + u.id);
			data.put("mob_pwd", u.mobPwd);
			data.put("schoolid", u.children.isEmpty() ? "" : u.children.get(0).kinder_id);
			data.put("studentid", u.children.isEmpty() ? "" : u.children.get(0).child_id);
			data.put("JPushTags", String.join(",", schools));
			data.put("children", ChildApi.children(s, u.children));
			return data;
		});
	}

	private static User registered(BackendServer s, String phone) {
		User u = s.users().get(phone);
		if (u == null) {
			throw new ApiError("IE_000", "账号不存在");
		}
		return u;
	}

	private static void verified(BackendServer s, String phone) {
		if (!s.verified.containsKey(phone)) {
			throw new ApiError("IE_006", "验证码错误");
		}
	}
}
