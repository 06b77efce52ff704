package cc.ixvaVia.childCloud.bean.submit;

/**
 * A voice clip attached to a submission; length in seconds.
 */
public class SubmitVoice {
	private String id;
	private String url;
	private int length;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}
}
