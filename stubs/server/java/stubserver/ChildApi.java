// Stand-in for the app's backend (stubs/server): children (add_baby, baby_info_edit, baby_relation_edit, baby_school),
// the relation list (seed "relations"), chat-group names and nicknames, and the plain web pages of a child's album and
// videos and of a kindergarten or teacher (/Detailsshare/..., the app's api7.host setting). Kindergartens, their classes
// and teachers are staff content (seed "kindergartens"); a child is in a kindergarten when its kinder_id names one.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ChildApi {

	/** Chat-group names by group id, and each parent's nickname in the groups by user id. */
	public static final Map<String, String> groupNames = new ConcurrentHashMap<>();
	public static final Map<String, String> groupNicks = new ConcurrentHashMap<>();

	static void register(BackendServer s) {
		int[] lastChildId = {500};
		s.route("parentV4/add_baby", req -> {
			User.Child c = new User.Child();
			c.child_id = String.valueOf(++lastChildId[0]);
			c.child_name = req.get("name");
			c.relationship_between = req.get("relation");
			c.child_icon = req.get("img");
			c.birthday = req.get("birth");
			c.child_sex = req.get("sex");
			req.user.children.add(c);
			return children(s, List.of(c)).get(0);
		});
		s.route("parentV4/baby_info_edit", req -> {
			User.Child c = child(req);
			for (String key : req.params.keySet()) {
				switch (key) {
				case "name": c.child_name = req.get(key); break;
				case "sex": c.child_sex = req.get(key); break;
				case "birthday": c.birthday = req.get(key); break;
				case "img": c.child_icon = req.get(key); break;
				}
			}
			return null;
		});
		s.route("parentV4/baby_relation_edit", req -> {
			child(req).relationship_between = req.get("relation");
			return null;
		});
		s.route("parentV4/parent_relation", req -> {
			Set<String> held = new LinkedHashSet<>();
			for (User.Child c : req.user.children) {
				held.add(c.relationship_between);
			}
			Set<String> relations = new LinkedHashSet<>();
			for (JsonElement r : s.seed().getAsJsonArray("relations")) {
				relations.add(r.getAsString());
			}
			relations.addAll(held);
			relations.remove("");
			List<Map<String, Object>> data = new ArrayList<>();
			for (String r : relations) {
				Map<String, Object> row = new LinkedHashMap<>();
				row.put("relation", r);
				row.put("type", held.contains(r) ? 1 : 0);
				data.add(row);
			}
			return data;
		});
		s.route("parentV4/baby_school", req -> {
			User.Child c = child(req);
			JsonArray kinds = new JsonArray();
			for (JsonElement k : s.seed().getAsJsonArray("kindergartens")) {
				if (k.getAsJsonObject().get("kind_id").getAsString().equals(c.kinder_id)) {
					JsonObject kind = k.getAsJsonObject().deepCopy();
					for (JsonElement t : kind.getAsJsonArray("teachers")) {
						s.fileUrl(t.getAsJsonObject(), "teacher_icon");
					}
					kinds.add(kind);
				}
			}
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("child_name", c.child_name);
			data.put("child_icon", s.fileUrl(c.child_icon));
			data.put("class_title", kinds.size() == 0 ? "" : kinds.get(0).getAsJsonObject().get("class_title").getAsString());
			data.put("kinds", kinds);
			return data;
		});
		s.route("parentV4/edit_group_name", req -> {
			groupNames.put(req.get("group_id"), req.get("group_name"));
			return null;
		});
		s.route("parentV4/edit_person_nick", req -> {
			groupNicks.put(req.user.id, req.get("nickname"));
			return null;
		});
		s.http().createContext("/Detailsshare/", ex -> {
			String[] p = ex.getRequestURI().getPath().split("/");
			String page = null;
			if (p.length == 5 && p[2].equals("getStudentPhoto")) {
				User.Child c = find(s, p[4]);
				page = c == null ? null : "<h1>" + c.child_name + (p[3].equals("img") ? "的相册" : "的视频") + "</h1>";
			} else if (p.length == 4 && p[2].equals("getKindergarten")) {
				for (JsonElement e : s.seed().getAsJsonArray("kindergartens")) {
					JsonObject k = e.getAsJsonObject();
					String line = k.get("kind_title").getAsString() + " " + k.get("class_title").getAsString();
					if (k.get("kind_id").getAsString().equals(p[3])) {
						page = "<h1>" + line + "</h1><p>" + k.get("intro").getAsString() + "</p>";
					}
					for (JsonElement t : k.getAsJsonArray("teachers")) {
						if (t.getAsJsonObject().get("teacher_id").getAsString().equals(p[3])) {
							page = "<h1>" + t.getAsJsonObject().get("teacher_name").getAsString() + "</h1><p>" + line + "</p>";
						}
					}
				}
			}
			BackendServer.reply(ex, page == null ? 404 : 200, "text/html; charset=utf-8",
					("<html><body>" + (page == null ? "<h1>页面不存在</h1>" : page) + "</body></html>").getBytes(StandardCharsets.UTF_8));
		});
	}

	/** Children as the replies list them (bean.Personal.Children), each icon as the address the app loads it from. */
	static List<Object> children(BackendServer s, List<User.Child> list) {
		List<Object> out = new ArrayList<>();
		for (User.Child c : list) {
			JsonObject o = new Gson().toJsonTree(c).getAsJsonObject();
			o.addProperty("child_icon", s.fileUrl(c.child_icon));
			out.add(o);
		}
		return out;
	}

	/** The signed-in parent's child named by baby_id. */
	private static User.Child child(Request req) {
		for (User.Child c : req.user.children) {
			if (c.child_id.equals(req.get("baby_id"))) {
				return c;
			}
		}
		throw new ApiError("IE_999", "宝贝不存在");
	}

	private static User.Child find(BackendServer s, String id) {
		for (User u : s.users().values()) {
			for (User.Child c : u.children) {
				if (c.child_id.equals(id)) {
					return c;
				}
			}
		}
		return null;
	}
}
