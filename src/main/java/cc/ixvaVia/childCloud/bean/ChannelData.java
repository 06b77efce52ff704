/*
 * Holds administrators, mannelname, introduction and shareurl strings plus a nested
 * Channel_MembersData. It has an empty constructor and a full constructor.
 */
package cc.ixvaVia.childCloud.bean;

public class ChannelData {
	private String administrators;
	private String mannelname;
	private String introduction;
	private String shareurl;
	/**
	 * Nested member count and list. It stays null after the no-argument constructor until
	 * setMembers is called.
	 */
	private Channel_MembersData members;

	public ChannelData() {
		super();
	}

	public ChannelData(String administrators, String mannelname,
			String introduction, String shareurl, Channel_MembersData members) {
		super();
		this.administrators = administrators;
		this.mannelname = mannelname;
		this.introduction = introduction;
		this.shareurl = shareurl;
		this.members = members;
	}

	public String getAdministrators() {
		return administrators;
	}

	public void setAdministrators(String administrators) {
		this.administrators = administrators;
	}

	public String getMannelname() {
		return mannelname;
	}

	public void setMannelname(String mannelname) {
		this.mannelname = mannelname;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public Channel_MembersData getMembers() {
		return members;
	}

	public void setMembers(Channel_MembersData members) {
		this.members = members;
	}

}
