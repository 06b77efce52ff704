package cc.ixvaVia.childCloud.bean.channel;

/**
 * A channel's summary (parentV4/channelAbstract's data): member count, title, admin's nickname, synopsis, share
 * link, whether the user follows it ("0" not), and its head image.
 */
public class MyChannelInfoData {

	/**
	 * The count arrives as a string, so parse it before any arithmetic.
	 */
	private String channel_userCount;
	private String title;
	private String nickname;
	private String synopsis;
	private String shareUrl;
	private String is_attention;
	private String avatar;
	private String channelid;

	public String getChannel_userCount() {
		return channel_userCount;
	}

	public String getTitle() {
		return title;
	}

	public String getNickname() {
		return nickname;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getIs_attention() {
		return is_attention;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getChannelid() {
		return channelid;
	}
}
