/*
 * Holds the class-card reply's status and message, along with its data.
 */
package cc.ixvaVia.childCloud.bean.child;

/** 班卡接口返回（parentV4/baby_school） */
public class ChildData {
	/**
	 * Status and message are public and have no getters.
	 */
	public String responseStatus;
	public String responseMsg;
	private ChildBean data;

	public ChildBean getData() {
		return data;
	}
}
