package cc.ixvaVia.childCloud.bean;

/**
 * A server clock reading and the device's elapsedRealtime at that moment.
 */
public class ServerTime {

	public long serverTime;
	/**
	 * elapsedRealtime is the uptime clock, which a change of the wall clock does not move. A later
	 * reading minus this one gives the time passed since serverTime was taken.
	 */
	public long elapsedRealtime;
}
