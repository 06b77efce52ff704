/*
 * Holds one followed channel from the reply. There are getters only; nothing in the class sets the
 * fields.
 */
package cc.ixvaVia.childCloud.bean.ChannelListing;

/**
 * A channel a user follows (parentV4/channelAttentionUser); created_time is the paging cursor.
 */
public class ChannelListingData {

	private String official;
	private String type;
	private String channelid;
	private String title;
	private String icon;
	private String headimg;
	/**
	 * The content count is numeric; the other fields are kept as strings.
	 */
	private int content_number;
	private String created_time;

	public String getOfficial() {
		return official;
	}

	public String getType() {
		return type;
	}

	public String getChannelid() {
		return channelid;
	}

	public String getTitle() {
		return title;
	}

	public String getIcon() {
		return icon;
	}

	public String getHeadimg() {
		return headimg;
	}

	public int getContent_number() {
		return content_number;
	}

	public String getCreated_time() {
		return created_time;
	}
}
