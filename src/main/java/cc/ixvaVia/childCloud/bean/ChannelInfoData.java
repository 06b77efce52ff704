/*
 * Holds the headurl, shareurl, master, synopsis, name and duration strings plus two int counts. It
 * has an empty constructor and a full constructor that sets all eight fields.
 */
package cc.ixvaVia.childCloud.bean;

public class ChannelInfoData {
	private String headurl;
	private String shareurl;
	private String master;
	private String synopsis;
	private String name;
	/**
	 * Stored as a String rather than a number, so any arithmetic on it needs parsing first.
	 */
	private String duration;
	/**
	 * Both int counts are 0 after the no-argument constructor until a setter runs.
	 */
	private int content_number;
	private int channel_number;

	public ChannelInfoData() {
		super();
	}

	public ChannelInfoData(String headurl, String shareurl, String master,
			String synopsis, String name, String duration, int content_number,
			int channel_number) {
		super();
		this.headurl = headurl;
		this.shareurl = shareurl;
		this.master = master;
		this.synopsis = synopsis;
		this.name = name;
		this.duration = duration;
		this.content_number = content_number;
		this.channel_number = channel_number;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public String getMaster() {
		return master;
	}

	public void setMaster(String master) {
		this.master = master;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public int getContent_number() {
		return content_number;
	}

	public void setContent_number(int content_number) {
		this.content_number = content_number;
	}

	public int getChannel_number() {
		return channel_number;
	}

	public void setChannel_number(int channel_number) {
		this.channel_number = channel_number;
	}

	/**
	 * Prints all eight fields in declaration order for log output.
	 */
	@Override
	public String toString() {
		return "ChannelInfoData [headurl=" + headurl + ", shareurl="
				+ shareurl + ", master=" + master + ", synopsis=" + synopsis
				+ ", name=" + name + ", duration=" + duration
				+ ", content_number=" + content_number + ", channel_number="
				+ channel_number + "]";
	}
}
