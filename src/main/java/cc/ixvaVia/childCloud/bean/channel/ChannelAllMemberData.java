package cc.ixvaVia.childCloud.bean.channel;

/**
 * A channel member (parentV4/channelMember): finally_speak is the member's latest post, created_time the paging
 * cursor.
 */
public class ChannelAllMemberData {

	private String userid;
	private String nickname;
	private String finally_speak;
	private String avatar;
	private String created_time;

	public String getUserid() {
		return userid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getFinally_speak() {
		return finally_speak;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getCreated_time() {
		return created_time;
	}
}
