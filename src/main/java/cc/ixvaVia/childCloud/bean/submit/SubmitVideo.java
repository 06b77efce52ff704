package cc.ixvaVia.childCloud.bean.submit;

/**
 * A video attached to a submission, with its thumbnail.
 */
public class SubmitVideo {
	private String id;
	private String url;
	private String thumb;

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

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}
