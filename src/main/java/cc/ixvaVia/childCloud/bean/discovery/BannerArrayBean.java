/*
 * Holds one banner's image, link, type, product id and title.
 */
package cc.ixvaVia.childCloud.bean.discovery;

/**
 * 发现页面轮播
 */
public class BannerArrayBean {
	/**
	 * Image is public as well as having a getter; the other fields are private.
	 */
	public String image;
	private String url;
	private String type;
	private String productid;
	private String title;

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}

	public String getType() {
		return type;
	}

	public String getProductid() {
		return productid;
	}

	public String getTitle() {
		return title;
	}
}
