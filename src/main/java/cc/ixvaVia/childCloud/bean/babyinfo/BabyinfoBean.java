/*
 * Wraps a response status and message, both public fields, with a package-private list of
 * BabyinfoData reached through getData and setData.
 */
package cc.ixvaVia.childCloud.bean.babyinfo;

import java.util.List;

public class BabyinfoBean {

	public String responseStatus;
	public String responseMsg;
	List<BabyinfoData> data;

	public List<BabyinfoData> getData() {
		return data;
	}

	public void setData(List<BabyinfoData> data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "BabyinfoBean [responseStatus=" + responseStatus
				+ ", responseMsg=" + responseMsg + ", data=" + data + "]";
	}

}
