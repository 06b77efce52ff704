package cc.ixvaVia.childCloud.push;

/**
 * The JSON extras of a push (JPushInterface.EXTRA_EXTRA), read by MyReceiver: type is "Dynamic",
 * "Message" or "Web"; a web push opens param titled title, shared as shareid/sharetype when set.
 */
public class JpushBean {
	private String type;
	private String param;
	private String title;
	private String shareid;
	private String sharetype;

	public String getType() {
		return type;
	}

	public String getParam() {
		return param;
	}

	public String getTitle() {
		return title;
	}

	public String getShareid() {
		return shareid;
	}

	public String getSharetype() {
		return sharetype;
	}
}
