/*
 * Serializable base holding inputtime; the field is protected so subclasses can set it directly.
 */
package cc.ixvaVia.childCloud.bean;

import java.io.Serializable;

public class CommonListBean implements Serializable
{
	protected long inputtime;
	/**
	 * A fixed serialVersionUID keeps existing serialized data readable after compatible class
	 * changes.
	 */
	private static final long serialVersionUID = -7702654474623402342L;

	public long getInputtime() {
		return inputtime;
	}

	public void setInputtime(long inputtime) {
		this.inputtime = inputtime;
	}
}
