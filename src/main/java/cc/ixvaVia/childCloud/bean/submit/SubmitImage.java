package cc.ixvaVia.childCloud.bean.submit;

/**
 * An image attached to a submission.
 */
public class SubmitImage {
	private String id;
	private String url;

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
}
