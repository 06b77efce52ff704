/*
 * Holds a ServerTime object and a long times value as public fields.
 */
package cc.ixvaVia.childCloud.bean;

public class LoginInfo {

	public ServerTime serverTime;
	public long times;
}
