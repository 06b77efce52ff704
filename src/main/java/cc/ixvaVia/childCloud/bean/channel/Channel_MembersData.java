/*
 * Holds a member count and a list of Channel_MemberlistData items as two independent fields.
 */
package cc.ixvaVia.childCloud.bean.channel;

import java.util.List;

public class Channel_MembersData {

	/**
	 * Nothing ties number to the list's size; each is set on its own, and number is 0 until set.
	 */
	private int number;
	private List<Channel_MemberlistData> memberitem;
	
	public Channel_MembersData() {
		super();
	}
	public Channel_MembersData(int number, List<Channel_MemberlistData> memberitem) {
		super();
		this.number = number;
		this.memberitem = memberitem;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public List<Channel_MemberlistData> getMemberitem() {
		return memberitem;
	}
	public void setMemberitem(List<Channel_MemberlistData> memberitem) {
		this.memberitem = memberitem;
	}
	
}
