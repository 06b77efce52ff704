/*
 * Pairs a member count with a list of Channel_MemberlistData. number is stored separately, and
 * nothing here keeps it equal to the list's size.
 */
package cc.ixvaVia.childCloud.bean;

import java.util.List;

public class Channel_MembersData {
	private int number;
	private List<Channel_MemberlistData> memberitem;

	public Channel_MembersData() {
		super();
	}

	public Channel_MembersData(int number,
			List<Channel_MemberlistData> memberitem) {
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
