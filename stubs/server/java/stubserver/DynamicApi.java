// Stand-in for the app's backend (stubs/server): the dynamic feed — posts that parents publish, likes, comments and
// replies, shares, the messages (new comments and likes on one's posts), children for the publish screens, and the
// staff content of the seed (dynamic types, the "light up school" banner, kindergarten notices and big-image items in
// the feed).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DynamicApi {

	static final int PAGE = 10;

	/** A post in the feed: a parent's (owner set) or a staff item from the seed (owner null). */
	public static class Post {
		public int id;
		public User owner;
		public String type = "dynamic", school_id = "", school_name = "", content = "", video = "", video_img = "", voice = "", voice_length = "0", url = "",
				title = "";
		/** a staff big-image item's (uitype 4) picture and its size */
		public String imageUrl = "", imageW = "", imageH = "";
		public int uitype = 1;
		public long inputtime;
		public List<String> img = new ArrayList<>();
		/** user id to name, in the order of liking */
		public final Map<String, String> likes = new LinkedHashMap<>();
		public final List<Map<String, String>> comments = new ArrayList<>();
		public int shares;
	}

	/** A message for a post's owner: someone commented, replied or liked. */
	public static class Notice {
		public User to;
		public boolean read;
		public final Map<String, Object> item = new LinkedHashMap<>();
	}

	public static final List<Post> posts = new ArrayList<>();
	public static final List<Notice> notices = new ArrayList<>();
	private static int lastId = 100, lastComment = 0;
	private static long lastTime = 0;

	static void register(BackendServer s) {
		Gson gson = new Gson();
		for (JsonElement e : s.seed().getAsJsonArray("dynamic_feed")) {
			posts.add(gson.fromJson(e, Post.class));
		}
		s.route("parentV4/baby_dynamic_type", req -> s.seed().get("dynamic_types"));
		s.route("parentV4/getPetition", req -> {
			JsonObject petition = s.seed().getAsJsonObject("petition").deepCopy();
			s.fileUrl(petition, "imageUrl");
			return petition;
		});
		s.route("parentV4/get_baby_info", req -> {
			List<Map<String, Object>> data = new ArrayList<>();
			for (User.Child c : req.user.children) {
				Map<String, Object> child = new LinkedHashMap<>();
				child.put("child_id", c.child_id);
				child.put("child_name", c.child_name);
				child.put("child_icon", s.fileUrl(c.child_icon));
				List<Map<String, String>> school = new ArrayList<>();
				if (!c.kinder_id.isEmpty()) {
					Map<String, String> k = new LinkedHashMap<>();
					k.put("_id", c.kinder_id);
					k.put("name", c.kindergarten);
					school.add(k);
				}
				child.put("school", school);
				data.add(child);
			}
			return data;
		});
		s.route("parentV4/dynamicParentPublish", req -> {
			if (req.get("content").trim().isEmpty() && req.get("img").isEmpty() && req.get("video").isEmpty()) {
				throw new ApiError("IE_999", "内容不能为空");
			}
			Post p = new Post();
			p.id = ++lastId;
			p.owner = req.user;
			p.inputtime = Math.max(System.currentTimeMillis() / 1000, lastTime + 1); // unique, so rt pages exactly
			lastTime = p.inputtime;
			p.school_id = req.get("school_id");
			for (User.Child c : req.user.children) {
				if (c.kinder_id.equals(p.school_id)) {
					p.school_name = c.kindergarten;
				}
			}
			p.content = req.get("content");
			if (!req.get("img").isEmpty()) {
				p.img.addAll(Arrays.asList(req.get("img").split(",")));
			}
			p.video = req.get("video");
			p.video_img = req.get("video_img");
			p.uitype = p.video.isEmpty() ? 1 : 2;
			posts.add(p);
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("id", p.id);
			return data;
		});
		s.route("parentV4/dynamicList", req -> {
			List<Post> seen = new ArrayList<>();
			for (Post p : posts) {
				if (visible(p, req.user) && (req.get("filtrateType").isEmpty() || req.get("filtrateType").equals(p.type))
						&& (!req.get("rtype").equals("old") || p.inputtime < Long.parseLong(req.get("rt")))) {
					seen.add(p);
				}
			}
			seen.sort((a, b) -> Long.compare(b.inputtime, a.inputtime));
			List<Map<String, Object>> data = new ArrayList<>();
			for (Post p : seen.subList(0, Math.min(PAGE, seen.size()))) {
				data.add(json(s, p, req.user));
			}
			return data;
		});
		s.route("parentV4/dynamicLike", req -> {
			Post p = post(req.get("dt_id"));
			if (req.get("like_type").equals("like")) {
				p.likes.put(req.user.id, req.user.name);
				notify(s, p, req.user, "like", "");
			} else {
				p.likes.remove(req.user.id);
			}
			return null;
		});
		s.route("parentV4/dynamicComment", req -> {
			Post p = post(req.get("dt_id"));
			if (req.get("content").trim().isEmpty()) {
				throw new ApiError("IE_999", "评论内容不能为空");
			}
			Map<String, String> c = new LinkedHashMap<>();
			c.put("id", String.valueOf(++lastComment));
			c.put("pid", "0");
			c.put("pName", "");
			if (req.get("comment_type").equals("reply")) {
				Map<String, String> to = comment(req.get("ident_id"));
				c.put("pid", to.get("id"));
				c.put("pName", to.get("comment_name"));
			}
			c.put("comment_name", req.user.name);
			c.put("content", req.get("content"));
			c.put("comment_id", req.user.id);
			c.put("statusid", req.user.id);
			p.comments.add(c);
			notify(s, p, req.user, req.get("comment_type"), req.get("content"));
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("commid", c.get("id"));
			return data;
		});
		s.route("parentV4/baby_del_comment", req -> {
			Map<String, String> c = comment(req.get("comment_id"));
			if (!c.get("comment_id").equals(req.user.id)) {
				throw new ApiError("IE_999", "只能删除自己的评论");
			}
			for (Post p : posts) {
				p.comments.remove(c);
			}
			return null;
		});
		s.route("parentV4/shareBack", req -> {
			for (Post p : posts) {
				if (String.valueOf(p.id).equals(req.get("shareid")) && p.type.equals(req.get("sharetype"))) {
					p.shares++;
				}
			}
			return null;
		});
		s.route("parentV4/getAdvicesConent", req -> {
			List<Object> list = new ArrayList<>();
			int num = 0;
			for (int i = notices.size() - 1; i >= 0; i--) {
				Notice n = notices.get(i);
				if (n.to == req.user) {
					num += n.read ? 0 : 1;
					list.add(n.item);
					if (req.get("get_type").equals("list")) {
						n.read = true;
					}
				}
			}
			if (req.get("get_type").equals("num")) {
				Map<String, Object> data = new LinkedHashMap<>();
				data.put("num", num);
				return data;
			}
			return list;
		});
	}

	/** Own posts, staff items, and posts at a kindergarten of one's children. */
	static boolean visible(Post p, User u) {
		if (p.owner == null || p.owner == u) {
			return true;
		}
		for (User.Child c : u.children) {
			if (!p.school_id.isEmpty() && c.kinder_id.equals(p.school_id)) {
				return true;
			}
		}
		return false;
	}

	static Post post(String id) {
		for (Post p : posts) {
			if (String.valueOf(p.id).equals(id)) {
				return p;
			}
		}
		throw new ApiError("IE_999", "动态不存在");
	}

	static Map<String, String> comment(String id) {
		for (Post p : posts) {
			for (Map<String, String> c : p.comments) {
				if (c.get("id").equals(id)) {
					return c;
				}
			}
		}
		throw new ApiError("IE_999", "评论不存在");
	}

	static void notify(BackendServer s, Post p, User from, String type, String content) {
		if (p.owner == null || p.owner == from) {
			return;
		}
		Notice n = new Notice();
		n.to = p.owner;
		n.item.put("type", type);
		n.item.put("name", from.name);
		n.item.put("avatar", s.fileUrl(from.headerImage));
		n.item.put("content", content);
		n.item.put("inputtime", System.currentTimeMillis() / 1000);
		n.item.put("dt_id", p.id);
		n.item.put("dt_content", p.content);
		notices.add(n);
	}

	/** A post as bean.dynamic.NewDynamicData reads it; stored paths become the addresses the app loads them from. */
	static Map<String, Object> json(BackendServer s, Post p, User u) {
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("id", p.id);
		d.put("type", p.type);
		d.put("uitype", p.uitype);
		d.put("publisherstatus", p.owner == null ? "school" : "parent");
		d.put("publisherName", p.owner == null ? p.school_name : p.owner.name);
		d.put("publishe_id", p.owner == null ? "" : p.owner.id);
		d.put("avatar", p.owner == null ? "" : s.fileUrl(p.owner.headerImage));
		d.put("school_id", p.school_id);
		d.put("school_name", p.school_name);
		d.put("title", p.title);
		d.put("content", p.content);
		d.put("commentable", "1");
		d.put("shareUrl", s.url() + "Detailsshare/dynamic/" + p.id);
		d.put("url", p.url);
		d.put("sharetitle", "");
		List<String> img = new ArrayList<>();
		for (String i : p.img) {
			img.add(s.fileUrl(i));
		}
		d.put("img", img);
		d.put("voice", s.fileUrl(p.voice));
		d.put("voice_length", p.voice_length);
		d.put("video", s.fileUrl(p.video));
		d.put("video_img", s.fileUrl(p.video_img));
		d.put("video_length", "");
		d.put("imageUrl", s.fileUrl(p.imageUrl));
		d.put("imageW", p.imageW);
		d.put("imageH", p.imageH);
		d.put("inputtime", p.inputtime);
		d.put("likenum", p.likes.size());
		d.put("likeids", String.join(",", p.likes.keySet()));
		d.put("likeName", new ArrayList<>(p.likes.values()));
		d.put("is_comment", p.likes.containsKey(u.id) ? 1 : 0);
		d.put("commentnum", p.comments.size());
		d.put("comment", new ArrayList<>(p.comments));
		return d;
	}
}
