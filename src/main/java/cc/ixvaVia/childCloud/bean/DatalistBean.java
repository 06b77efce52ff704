/*
 * Holds a response message, a status string and a list of Channel_TypeData, with an empty
 * constructor and a full constructor.
 */
package cc.ixvaVia.childCloud.bean;

import java.util.List;

import cc.ixvaVia.childCloud.bean.channel.Channel_TypeData;

public class DatalistBean {
	private String responseMsg;// 接口提示消息
	private String responseStatus;// 接口状态
	private List<Channel_TypeData> data;

	public DatalistBean() {
		super();
	}

	public DatalistBean(String responseMsg, String responseStatus,
			List<Channel_TypeData> data) {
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

	public List<Channel_TypeData> getData() {
		return data;
	}

	public void setData(List<Channel_TypeData> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		// Includes data through the list's own toString, which prints each element.
		return "DatalistBean [responseMsg=" + responseMsg
				+ ", responseStatus=" + responseStatus + ", data=" + data + "]";
	}

}
