/*
 * Holds one channel post with its author, content, media and counters. Its like state can be
 * changed locally after the user acts.
 */
package cc.ixvaVia.childCloud.bean.channel;

import java.util.List;

/**
 * A channel post (parentV4/channelDetails): type "1" text, "2" picture, "3" voice; is_comment 1 when the user likes
 * it; created_time in epoch seconds is the paging cursor.
 */
public class Channel_TypeData {

	private String id;
	private String channelid;
	private String userid;
	private String avatar;
	private String title;
	private String content;
	/**
	 * Image addresses of the post.
	 */
	private List<String> img;
	private String voice;
	/**
	 * Voice length is held as a string, not a number.
	 */
	private String voice_length;
	private String type;
	private String shareUrl;
	private String weburl;
	/**
	 * The like count is a string, while the share, comment and browse counts are ints.
	 */
	private String prasenumber;
	private int sharenumber;
	private int commentnum;
	private int browsenum;
	private int is_comment;
	private String created_time;

	public String getId() {
		return id;
	}

	public String getChannelid() {
		return channelid;
	}

	public String getUserid() {
		return userid;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public List<String> getImg() {
		return img;
	}

	public String getVoice() {
		return voice;
	}

	public String getVoice_length() {
		return voice_length;
	}

	public String getType() {
		return type;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getWeburl() {
		return weburl;
	}

	public String getPrasenumber() {
		return prasenumber;
	}

	/**
	 * Lets a screen show a new like count without reloading.
	 */
	public void setPrasenumber(String prasenumber) {
		this.prasenumber = prasenumber;
	}

	public int getSharenumber() {
		return sharenumber;
	}

	public int getCommentnum() {
		return commentnum;
	}

	public int getBrowsenum() {
		return browsenum;
	}

	public int getIs_comment() {
		return is_comment;
	}

	/**
	 * Paired with setPrasenumber so that the like flag and the count change together.
	 */
	public void setIs_comment(int is_comment) {
		this.is_comment = is_comment;
	}

	public String getCreated_time() {
		return created_time;
	}
}
