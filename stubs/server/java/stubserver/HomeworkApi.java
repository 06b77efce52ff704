// Stand-in for the app's backend (stubs/server): homework. The assignments, and the teachers' scores and remarks, are
// staff content from the seed's "homework"; the children's hand-ins (text, images, voices, videos), praises, comments,
// requests to see and public/private flags are stored as parents make them. A scored hand-in can't lose an attachment
// (IE_028); a hand-in holds at most 9 attachments (IE_027). Homework comments share dynamicComment and
// baby_del_comment with the dynamic feed: others pass on to the route registered there before this one.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HomeworkApi {

	private static final int PAGE = 10;
	private static final int MAX_ATTACH = 9;

	/** One child's hand-in of one homework. */
	static class Handin {
		String id;
		String homeworkId;
		String studentId;
		String content = "";
		long inputtime;
		int allowpar;
		final List<Map<String, Object>> img = new ArrayList<>();
		final List<Map<String, Object>> sound = new ArrayList<>();
		final List<Map<String, Object>> video = new ArrayList<>();
		final List<Map<String, Object>> flowerpids = new ArrayList<>();
		final List<Map<String, Object>> comment = new ArrayList<>();
		final List<Map<String, Object>> apply_user = new ArrayList<>();

		int attachments() {
			return img.size() + sound.size() + video.size();
		}
	}

	private final BackendServer s;
	private final List<Handin> handins = new ArrayList<>();
	private int lastId;

	private HomeworkApi(BackendServer s) {
		this.s = s;
	}

	static void register(BackendServer s) {
		HomeworkApi api = new HomeworkApi(s);
		s.route("parentV4/homework_list", api::list);
		s.route("parentV4/homework_detail", api::detail);
		s.route("parentV4/baby_homework_look", api::look);
		s.route("parentV4/baby_send_homework", api::send);
		s.route("parentV4/homework_parent_del", req -> {
			Handin h = api.handin(req.get("homework_id"), req.get("student_id"));
			if (h == null) {
				throw new ApiError("IE_999", "没有该作业");
			}
			if (api.score(h) != 0) {
				throw new ApiError("IE_028", "老师已经打分，您不能删除该作业");
			}
			for (List<Map<String, Object>> l : List.of(h.img, h.sound, h.video)) {
				l.removeIf(a -> a.get("id").equals(req.get("homework_attach_ids")));
			}
			return null;
		});
		s.route("parentV4/homework_public", req -> {
			api.byId(req.get("homework_id")).allowpar = "yes".equals(req.get("type")) ? 1 : 0;
			return null;
		});
		s.route("parentV4/homework_praise", req -> {
			Handin h = api.byId(req.get("homework_id"));
			if (!api.has(h.flowerpids, req.user.id)) {
				h.flowerpids.add(person(req.user.id, "name", req.user.name));
			}
			return null;
		});
		s.route("parentV4/homework_del_praise", req -> {
			api.byId(req.get("homework_id")).flowerpids.removeIf(p -> p.get("id").equals(req.user.id));
			return null;
		});
		s.route("parentV4/apply_see_homework", req -> {
			Handin h = api.byId(req.get("homework_id"));
			if (api.has(h.apply_user, req.user.id)) {
				throw new ApiError("IE_044", "您已申请过了");
			}
			Map<String, Object> a = person(req.user.id, "name", req.user.name);
			a.put("head_img", s.fileUrl(req.user.headerImage));
			h.apply_user.add(a);
			return null;
		});
		Route comment = s.routeAt("parentV4/dynamicComment");
		s.route("parentV4/dynamicComment", req -> {
			if (!"homework_handin".equals(req.get("dt_type"))) {
				return pass(comment, req);
			}
			Handin h = api.byId(req.get("dt_id"));
			Map<String, Object> c = person("hw" + (++api.lastId), "comment_name", req.user.name);
			c.put("comment_id", req.user.id);
			c.put("content", req.get("content"));
			c.put("pid", "0");
			for (Map<String, Object> to : h.comment) {
				if ("reply".equals(req.get("comment_type")) && to.get("id").equals(req.get("ident_id"))) {
					c.put("pid", to.get("id"));
					c.put("pName", to.get("comment_name"));
				}
			}
			h.comment.add(c);
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("commid", c.get("id"));
			return data;
		});
		Route del = s.routeAt("parentV4/baby_del_comment");
		s.route("parentV4/baby_del_comment", req -> {
			for (Handin h : api.handins) {
				if (h.comment.removeIf(c -> c.get("id").equals(req.get("comment_id")))) {
					return null;
				}
			}
			return pass(del, req);
		});
	}

	private static Object pass(Route r, Request req) {
		if (r == null) {
			throw new ApiError("IE_999", "没有该内容");
		}
		return r.handle(req);
	}

	private static Map<String, Object> person(String id, String nameKey, String name) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("id", id);
		m.put(nameKey, name);
		return m;
	}

	private boolean has(List<Map<String, Object>> l, String id) {
		return l.stream().anyMatch(p -> p.get("id").equals(id));
	}

	private Iterable<JsonElement> homework() {
		return s.seed().getAsJsonArray("homework");
	}

	private JsonObject homework(String id) {
		for (JsonElement e : homework()) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		throw new ApiError("IM_001", "没有该作业");
	}

	private User.Child child(String id) {
		for (User u : s.users().values()) {
			for (User.Child c : u.children) {
				if (c.child_id.equals(id)) {
					return c;
				}
			}
		}
		return new User.Child();
	}

	private Handin handin(String homeworkId, String studentId) {
		for (Handin h : handins) {
			if (h.homeworkId.equals(homeworkId) && h.studentId.equals(studentId)) {
				return h;
			}
		}
		return null;
	}

	private Handin byId(String id) {
		for (Handin h : handins) {
			if (h.id.equals(id)) {
				return h;
			}
		}
		throw new ApiError("IE_999", "没有该作业");
	}

	/** The teacher's mark of the hand-in, from the seed: {score, remark}, or null. */
	private JsonObject mark(Handin h) {
		JsonObject scores = homework(h.homeworkId).getAsJsonObject("scores");
		return scores == null ? null : scores.getAsJsonObject(h.studentId);
	}

	private int score(Handin h) {
		return mark(h) == null ? 0 : mark(h).get("score").getAsInt();
	}

	private Object list(Request req) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (User.Child c : req.user.children) {
			for (JsonElement e : homework()) {
				JsonObject w = e.getAsJsonObject();
				long time = w.get("input_time").getAsLong();
				if (w.get("school_id").getAsString().equals(c.kinder_id)
						&& (!"old".equals(req.get("rtype")) || time <= Long.parseLong(req.get("rt")))) {
					Map<String, Object> row = new LinkedHashMap<>();
					row.put("id", w.get("id").getAsString());
					row.put("student_id", c.child_id);
					row.put("school_id", c.kinder_id);
					row.put("name", c.child_name);
					row.put("title", w.get("title").getAsString());
					row.put("description", w.get("description").getAsString());
					row.put("teachername", w.get("teacher_name").getAsString());
					row.put("inputtime", time);
					row.put("handin_count", handins.stream().filter(h -> h.homeworkId.equals(row.get("id"))).count());
					rows.add(row);
				}
			}
		}
		rows.sort((a, b) -> Long.compare((Long) b.get("inputtime"), (Long) a.get("inputtime")));
		if (rows.isEmpty() && !"old".equals(req.get("rtype"))) {
			throw new ApiError("IM_001", "没有作业");
		}
		return rows.subList(0, Math.min(PAGE, rows.size()));
	}

	private Object detail(Request req) {
		JsonObject w = homework(req.get("homework_id"));
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("title", w.get("title").getAsString());
		data.put("desc_cription", w.get("description").getAsString());
		data.put("teacher_name", w.get("teacher_name").getAsString());
		data.put("T_Thumb", s.fileUrl(w.get("T_Thumb").getAsString()));
		data.put("input_time", w.get("input_time").getAsLong());
		List<String> thumb = new ArrayList<>();
		for (JsonElement t : w.getAsJsonArray("thumb")) {
			thumb.add(s.fileUrl(t.getAsString()));
		}
		data.put("thumb", thumb);
		List<Map<String, Object>> homelist = new ArrayList<>();
		for (Handin h : handins) {
			if (h.homeworkId.equals(req.get("homework_id"))) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("homeid", h.id);
				m.put("babyid", h.studentId);
				m.put("babyname", child(h.studentId).child_name);
				m.put("babyThumb", s.fileUrl(child(h.studentId).child_icon));
				m.put("inputtime", h.inputtime);
				m.put("score", score(h));
				m.put("allowpar", h.allowpar);
				m.put("flower", has(h.flowerpids, req.user.id) ? 1 : 0);
				m.put("flowerpids", h.flowerpids);
				m.put("comment", h.comment);
				homelist.add(0, m);
			}
		}
		data.put("homelist", homelist);
		return data;
	}

	private Object look(Request req) {
		JsonObject w = homework(req.get("homework_id"));
		Handin h = handin(req.get("homework_id"), req.get("student_id"));
		if (h == null) {
			h = new Handin();
			h.homeworkId = req.get("homework_id");
			h.studentId = req.get("student_id");
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("teachername", w.get("teacher_name").getAsString());
		data.put("title", w.get("title").getAsString());
		data.put("description", w.get("description").getAsString());
		data.put("content", h.content);
		data.put("img", h.img);
		data.put("sound", h.sound);
		data.put("video", h.video);
		data.put("apply_user", h.apply_user);
		data.put("score", score(h));
		if (mark(h) != null) {
			data.put("remark", mark(h).get("remark").getAsString());
		}
		return data;
	}

	private Object send(Request req) {
		homework(req.get("homework_id"));
		Handin h = handin(req.get("homework_id"), req.get("student_id"));
		if (h == null) {
			h = new Handin();
			h.id = String.valueOf(++lastId);
			h.homeworkId = req.get("homework_id");
			h.studentId = req.get("student_id");
			h.inputtime = System.currentTimeMillis() / 1000;
			handins.add(h);
		}
		Map<String, Object> data = new LinkedHashMap<>();
		data.put("id", h.id);
		String type = req.get("type");
		if (type.equals("content")) {
			h.content = req.get("content");
			data.put("content", h.content);
			return data;
		}
		if (h.attachments() >= MAX_ATTACH) {
			throw new ApiError("IE_027", "您提交的作业已经够多啦！");
		}
		Map<String, Object> a = new LinkedHashMap<>();
		a.put("id", String.valueOf(++lastId));
		data.put("homework_attach_ids", a.get("id"));
		if (type.equals("img")) {
			a.put("url", s.fileUrl(req.get("img_url")));
			h.img.add(a);
			data.put("img", a.get("url"));
		} else if (type.equals("sound")) {
			a.put("url", s.fileUrl(req.get("sound_url")));
			a.put("length", Integer.parseInt(req.get("sound_length")));
			h.sound.add(a);
			data.put("sound_url", a.get("url"));
			data.put("sound_length", a.get("length"));
		} else if (type.equals("video")) {
			a.put("url", s.fileUrl(req.get("video_url")));
			a.put("thumb", s.fileUrl(req.get("video_img")));
			h.video.add(a);
			data.put("video_url", a.get("url"));
			data.put("video_img", a.get("thumb"));
		} else {
			throw new ApiError("IE_999", "未知类型");
		}
		return data;
	}
}
