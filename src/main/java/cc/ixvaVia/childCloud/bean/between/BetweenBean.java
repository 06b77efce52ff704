/*
 * Wraps a response message and status, both public, with a private list of BetweenData reached
 * only through getData and setData.
 */
package cc.ixvaVia.childCloud.bean.between;

import java.util.List;

public class BetweenBean {

	public String responseMsg;
	public String responseStatus;
	private List<BetweenData> data;

	public List<BetweenData> getData() {
		return data;
	}

	public void setData(List<BetweenData> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "BetweenBean [responseMsg=" + responseMsg + ", responseStatus="
				+ responseStatus + ", data=" + data + "]";
	}

}
