/*
 * Holds one channel row with its title, images, content count, type and paging time. There are
 * getters only.
 */
package cc.ixvaVia.childCloud.bean.channel;

/**
 * A channel row of parentV4/channelList; official "1" marks a staff (PGC) channel.
 */
public class MyChannelBean {

	private String title;
	private String icon;
	private String headimg;
	/**
	 * Numeric, unlike the string fields around it.
	 */
	private int content_number;
	private String official;
	private String type;
	private String channelid;
	private String created_time;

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

	public String getOfficial() {
		return official;
	}

	public String getType() {
		return type;
	}

	public String getChannelid() {
		return channelid;
	}

	public String getCreated_time() {
		return created_time;
	}
}
