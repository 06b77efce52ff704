/*
 * Wraps the homework detail reply.
 */
package cc.ixvaVia.childCloud.bean.HomeWork;

/**
 * The reply of parentV4/homework_detail.
 */
public class HomeWorkData {
	private HomeWorkBean data;

	public HomeWorkBean getData() {
		return data;
	}

	@Override
	public String toString() {
		// Prints only the title, and null when there is no data.
		return "HomeWorkData[" + (data == null ? null : data.getTitle()) + "]";
	}
}
