// Stand-in for the app's backend (stubs/server): channels. Categories, official channels with their posts, the
// explore recommendations and the per-user channel limit are staff content from seed.json ("channel_classify",
// "channel_official", "channel_recommend", "channel_create_limit"); the channels users create, follows, posts, likes
// and shares of posts are kept as the app makes them. A category of type T lists the official channels naming it and
// the user channels of genre T. Lists are newest first, `pageSize` rows a page; rtype "old" with rt (a created_time)
// gives the rows before it; an empty page answers IM_001. Paths and keys are those of the app's callers.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public class ChannelApi {

	/** Rows a list page holds. */
	public static int pageSize = 10;

	static class Channel {
		String channelid, title, synopsis = "", icon = "", headimg = "", type = "1", classify = "", nickname = "";
		String official = "0";
		String admin = "";
		long created;
		/** Follower id to the time of the follow. */
		final Map<String, Long> members = new LinkedHashMap<>();
	}

	static class Post {
		String id, channelid, userid = "", title = "", content = "", voice = "", voice_length = "0", type = "1", weburl = "";
		List<String> img = new ArrayList<>();
		int browsenum, commentnum, shares;
		long created_time;
		final Set<String> likes = new HashSet<>();
	}

	private final BackendServer s;
	private final Map<String, Channel> channels = new LinkedHashMap<>();
	private final List<Post> posts = new ArrayList<>();
	private final Map<String, Long> since = new LinkedHashMap<>();
	private long clock;
	private int lastId;

	private ChannelApi(BackendServer s) {
		this.s = s;
		Gson gson = new Gson();
		for (JsonElement e : s.seed().getAsJsonArray("channel_official")) {
			Channel c = gson.fromJson(e, Channel.class);
			c.official = "1";
			channels.put(c.channelid, c);
			for (JsonElement p : e.getAsJsonObject().getAsJsonArray("posts")) {
				Post post = gson.fromJson(p, Post.class);
				post.channelid = c.channelid;
				post.title = c.nickname;
				posts.add(post);
			}
		}
	}

	static void register(BackendServer s) {
		ChannelApi api = new ChannelApi(s);
		s.route("parentV4/getChannelClassify", req -> api.classify());
		s.route("parentV4/channelProbe", req -> {
			List<Object> recommend = new ArrayList<>();
			for (JsonElement e : s.seed().getAsJsonArray("channel_recommend")) {
				List<Object> rows = new ArrayList<>();
				for (JsonElement r : e.getAsJsonObject().getAsJsonArray("dataArr")) {
					Map<String, Object> row = api.row(api.channel(r.getAsJsonObject().get("channelid").getAsString()), 0);
					row.put("uitype", r.getAsJsonObject().get("uitype").getAsInt());
					rows.add(row);
				}
				Map<String, Object> group = new LinkedHashMap<>();
				group.put("title", e.getAsJsonObject().get("title").getAsString());
				group.put("dataArr", rows);
				recommend.add(group);
			}
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("recommendArray", recommend);
			data.put("sortArray", api.classify());
			return data;
		});
		s.route("parentV4/channelList", req -> {
			if (!req.get("statusType").equals("channel")) {
				return api.followed(req.user.id, req);
			}
			String type = req.get("channel_type");
			List<Channel> list = new ArrayList<>();
			for (Channel c : api.channels.values()) {
				if (c.official.equals("1") ? c.classify.equals(req.get("channel_id")) : c.type.equals(type)) {
					list.add(c);
				}
			}
			return api.page(list, c -> c.created, req, c -> api.row(c, c.created));
		});
		s.route("parentV4/channelAttentionUser", req -> api.followed(api.userId(req), req));
		s.route("parentV4/channelAbstract", req -> {
			Channel c = api.channel(req.get("channelid"));
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("channel_userCount", c.members.size());
			data.put("title", c.title);
			data.put("nickname", c.official.equals("1") ? c.nickname : api.user(c.admin).name);
			data.put("synopsis", c.synopsis);
			data.put("shareUrl", api.shareUrl(c));
			data.put("is_attention", c.members.containsKey(req.user.id) ? "1" : "0");
			data.put("avatar", s.fileUrl(c.icon));
			data.put("channelid", c.channelid);
			return data;
		});
		s.route("parentV4/channelMember", req -> {
			Channel c = api.channel(req.get("channelid"));
			return api.page(new ArrayList<>(c.members.keySet()), c.members::get, req, id -> {
				User u = api.user(id);
				String speak = "";
				for (Post p : api.posts) {
					if (p.channelid.equals(c.channelid) && p.userid.equals(id)) {
						speak = p.content;
					}
				}
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("userid", u.id);
				m.put("nickname", u.name);
				m.put("finally_speak", speak);
				m.put("avatar", s.fileUrl(u.headerImage));
				m.put("created_time", String.valueOf(c.members.get(id)));
				return m;
			});
		});
		s.route("parentV4/channel_attention_abolish", req -> {
			Channel c = api.channel(req.get("channelid"));
			if (req.get("statusType").equals("attention")) {
				c.members.putIfAbsent(req.user.id, api.now());
			} else {
				c.members.remove(req.user.id);
			}
			return null;
		});
		s.route("parentV4/getUserMessage", req -> {
			User u = api.user(api.userId(req));
			int contents = 0, follows = 0;
			for (Post p : api.posts) {
				contents += p.userid.equals(u.id) ? 1 : 0;
			}
			for (Channel c : api.channels.values()) {
				follows += c.members.containsKey(u.id) ? 1 : 0;
			}
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("avatar", s.fileUrl(u.headerImage));
			data.put("nickname", u.name);
			data.put("inputtime", String.valueOf(api.since.computeIfAbsent(u.id, k -> System.currentTimeMillis() / 1000)));
			data.put("contentCount", String.valueOf(contents));
			data.put("channelCount", String.valueOf(follows));
			return data;
		});
		s.route("parentV4/channelDetails", req -> {
			List<Post> list = new ArrayList<>();
			boolean byUser = req.get("get_type").equals("user");
			String userid = api.userId(req);
			for (Post p : api.posts) {
				if ((req.get("channelid").isEmpty() || p.channelid.equals(req.get("channelid"))) && (!byUser || p.userid.equals(userid))) {
					list.add(p);
				}
			}
			return api.page(list, p -> p.created_time, req, p -> api.post(p, req.user));
		});
		s.route("parentV4/channel_like", req -> {
			Post p = api.postById(req.get("content_id"));
			if (req.get("like_type").equals("like")) {
				p.likes.add(req.user.id);
			} else {
				p.likes.remove(req.user.id);
			}
			return null;
		});
		Route otherShares = s.routeAt("parentV4/shareBack");
		s.route("parentV4/shareBack", req -> {
			for (Post p : api.posts) {
				if (req.get("sharetype").equals("channel") && p.id.equals(req.get("shareid"))) {
					p.shares++;
				}
			}
			return otherShares == null ? null : otherShares.handle(req);
		});
		s.route("parentV4/channelEstablishVerify", req -> {
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("is_allow", api.created(req.user) < s.seed().get("channel_create_limit").getAsInt());
			return data;
		});
		s.route("parentV4/channelFound", req -> {
			if (api.created(req.user) >= s.seed().get("channel_create_limit").getAsInt()) {
				throw new ApiError("IE_999", "频道数量已达上限");
			}
			Channel c = new Channel();
			c.channelid = "c" + (++api.lastId);
			c.title = req.get("title");
			c.synopsis = req.get("synopsis");
			c.type = req.get("genre");
			c.icon = req.user.headerImage;
			c.admin = req.user.id;
			c.created = api.now();
			c.members.put(req.user.id, c.created);
			api.channels.put(c.channelid, c);
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("icon", s.fileUrl(c.icon));
			data.put("title", c.title);
			data.put("type", c.type);
			data.put("synopsis", c.synopsis);
			data.put("shareUrl", api.shareUrl(c));
			data.put("channelid", c.channelid);
			return data;
		});
		s.route("parentV4/channelPublish", req -> {
			Channel c = api.channel(req.get("channelid"));
			Post p = new Post();
			p.id = "p" + (++api.lastId);
			p.channelid = c.channelid;
			p.userid = req.user.id;
			p.type = req.get("type");
			p.content = req.get("content");
			p.voice = req.get("voice");
			p.voice_length = req.get("voice_length");
			if (!req.get("img").isEmpty()) {
				p.img.add(req.get("img"));
			}
			p.created_time = api.now();
			api.posts.add(p);
			return null;
		});
	}

	/** A time in epoch seconds, later than every earlier one, so paging by time never skips a row. */
	private long now() {
		clock = Math.max(System.currentTimeMillis() / 1000, clock + 1);
		return clock;
	}

	private String userId(Request req) {
		return req.get("userid").isEmpty() ? req.user.id : req.get("userid");
	}

	private User user(String id) {
		for (User u : s.users().values()) {
			if (u.id.equals(id)) {
				return u;
			}
		}
		throw new ApiError("IE_000", "账号不存在");
	}

	private Channel channel(String id) {
		Channel c = channels.get(id);
		if (c == null) {
			throw new ApiError("IM_001", "频道不存在");
		}
		return c;
	}

	private Post postById(String id) {
		for (Post p : posts) {
			if (p.id.equals(id)) {
				return p;
			}
		}
		throw new ApiError("IM_001", "内容不存在");
	}

	private int created(User u) {
		int n = 0;
		for (Channel c : channels.values()) {
			n += c.admin.equals(u.id) ? 1 : 0;
		}
		return n;
	}

	private String shareUrl(Channel c) {
		return s.url() + "share/channel/" + c.channelid;
	}

	/** The seed's categories, each thumb as the address the app loads it from. */
	private JsonArray classify() {
		JsonArray list = s.seed().getAsJsonArray("channel_classify").deepCopy();
		for (JsonElement e : list) {
			s.fileUrl(e.getAsJsonObject(), "thumb");
		}
		return list;
	}

	/** The channels the user follows, the latest follow first; created_time is the follow's time. */
	private List<Object> followed(String userid, Request req) {
		List<Channel> list = new ArrayList<>();
		for (Channel c : channels.values()) {
			if (c.members.containsKey(userid)) {
				list.add(c);
			}
		}
		return page(list, c -> c.members.get(userid), req, c -> row(c, c.members.get(userid)));
	}

	/** A channel row, as MyChannelBean, ChannelListingData and ExplorelistData read it. */
	private Map<String, Object> row(Channel c, long time) {
		int contents = 0;
		for (Post p : posts) {
			contents += p.channelid.equals(c.channelid) ? 1 : 0;
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("title", c.title);
		m.put("icon", s.fileUrl(c.icon));
		m.put("headimg", s.fileUrl(c.headimg));
		m.put("content_number", contents);
		m.put("official", c.official);
		m.put("type", c.type);
		m.put("channelid", c.channelid);
		m.put("created_time", String.valueOf(time));
		return m;
	}

	/** A post as Channel_TypeData reads it; is_comment tells whether the asking user likes it. */
	private Map<String, Object> post(Post p, User asking) {
		Map<String, Object> m = new LinkedHashMap<>();
		User author = p.userid.isEmpty() ? null : user(p.userid);
		List<String> img = new ArrayList<>();
		for (String i : p.img) {
			img.add(s.fileUrl(i));
		}
		m.put("id", p.id);
		m.put("channelid", p.channelid);
		m.put("userid", p.userid);
		m.put("avatar", s.fileUrl(author == null ? channels.get(p.channelid).icon : author.headerImage));
		m.put("title", author == null ? p.title : author.name);
		m.put("content", p.content);
		m.put("img", img);
		m.put("voice", s.fileUrl(p.voice));
		m.put("voice_length", p.voice_length);
		m.put("type", p.type);
		m.put("shareUrl", s.url() + "share/post/" + p.id);
		m.put("weburl", p.weburl);
		m.put("prasenumber", String.valueOf(p.likes.size()));
		m.put("sharenumber", p.shares);
		m.put("commentnum", p.commentnum);
		m.put("browsenum", p.browsenum);
		m.put("is_comment", p.likes.contains(asking.id) ? 1 : 0);
		m.put("created_time", String.valueOf(p.created_time));
		return m;
	}

	/** Newest first by time; rtype "old" keeps the rows before rt; one page of them, or IM_001 when none. */
	private <T> List<Object> page(List<T> list, Function<T, Long> time, Request req, Function<T, Object> out) {
		list.sort(Comparator.comparing(time).reversed());
		List<Object> page = new ArrayList<>();
		for (T t : list) {
			if (page.size() < pageSize && (!req.get("rtype").equals("old") || time.apply(t) < Long.parseLong(req.get("rt")))) {
				page.add(out.apply(t));
			}
		}
		if (page.isEmpty()) {
			throw new ApiError("IM_001", "暂无数据");
		}
		return page;
	}
}
