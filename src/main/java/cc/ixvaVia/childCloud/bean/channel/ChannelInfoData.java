package cc.ixvaVia.childCloud.bean.channel;

/**
 * A user's channel profile (parentV4/getUserMessage's data); inputtime is the sign-up time in epoch seconds.
 */
public class ChannelInfoData {

	private String avatar;
	private String nickname;
	/**
	 * This is epoch seconds as a string; e.g. "1500000000" is 1500000000000 ms for a Java Date.
	 */
	private String inputtime;
	private String contentCount;
	private String channelCount;

	public String getAvatar() {
		return avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public String getInputtime() {
		return inputtime;
	}

	public String getContentCount() {
		return contentCount;
	}

	public String getChannelCount() {
		return channelCount;
	}
}
