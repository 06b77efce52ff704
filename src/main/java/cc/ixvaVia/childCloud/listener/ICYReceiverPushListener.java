package cc.ixvaVia.childCloud.listener;

/**
 * 接收推送
 */
public interface ICYReceiverPushListener {
	/**
	 * 推送消息接口
	 */
	public void onReceive();
}
