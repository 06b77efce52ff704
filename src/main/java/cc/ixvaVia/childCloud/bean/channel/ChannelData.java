/*
 * Describes a channel by administrators, a name, an introduction and a share URL, all strings,
 * plus one Channel_MembersData object that carries the member count and member list.
 */
package cc.ixvaVia.childCloud.bean.channel;

public class ChannelData {
	
	private String administrators;
	private String mannelname;
	private String introduction;
	private String shareurl;
	private Channel_MembersData members;
	
	/**
	 * Leaves every field null for setters to fill.
	 */
	public ChannelData() {
		super();
	}
	/**
	 * Fills all five fields at once; the members object is kept by reference, so later changes to
	 * it show through getMembers.
	 */
	public ChannelData(String administrators, String mannelname,
			String introduction, String shareurl,Channel_MembersData members) {
		super();
		this.administrators = administrators;
		this.mannelname = mannelname;
		this.introduction = introduction;
		this.shareurl = shareurl;
		this.members=members;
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
