/*
 * Wraps a response message, a status and a list of ChannelAllMemberData, all private and reached
 * through getters and setters.
 */
package cc.ixvaVia.childCloud.bean.channel;

import java.util.List;

public class ChannelAllMemberBean {
	
	private String responseMsg;
	private String responseStatus;
	private List<ChannelAllMemberData> data;
	
	public ChannelAllMemberBean() {
		super();
	}
	
	/**
	 * Stores the three arguments as given, so the caller's list is shared, not copied.
	 */
	public ChannelAllMemberBean(String responseMsg, String responseStatus,
			List<ChannelAllMemberData> data) {
		super();
		this.responseMsg = responseMsg;
		this.responseStatus = responseStatus;
		this.data = data;
	}

	public String getResponseMsg() {
		return responseMsg;
	}
	public void setResponseMsg(String responseMsg) {
		this.responseMsg = responseMsg;
	}
	public String getResponseStatus() {
		return responseStatus;
	}
	public void setResponseStatus(String responseStatus) {
		this.responseStatus = responseStatus;
	}
	public List<ChannelAllMemberData> getData() {
		return data;
	}
	public void setData(List<ChannelAllMemberData> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		// Prints data by string concatenation, which shows null when no list was set.
		return "ChannelAllMemberBean [responseMsg=" + responseMsg
				+ ", responseStatus=" + responseStatus + ", data=" + data + "]";
	}
	

}
