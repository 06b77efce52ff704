/*
 * Holds a discovery list item. The public fields are shared with the list code, and the private
 * ones are read through getters.
 */
package cc.ixvaVia.childCloud.bean.discovery;

/**
 * 发现页面列表项 (福利商品 Product 或 活动 Activity)
 */
public class DataArrBean {
	/** 所在列表的类型、标题, 由 DiscoveryAdapter 填入 */
	public String type;
	public String topTitle;
	public boolean isShowTopTitle;
	public String image;
	public String title;
	public String origin_price;
	public String discount;
	public String price;
	public String quantity;
	/**
	 * The start and expiry times are boxed, so either can be null when absent.
	 */
	public Long starttime;
	public Long expiration;
	public String presenttime;
	private String id;
	private String url;
	private String publisher_avatar;

	public String getId() {
		return id;
	}

	public String getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getPublisher_avatar() {
		return publisher_avatar;
	}

	@Override
	public String toString() {
		return "DataArrBean [type=" + type + ", id=" + id + ", title=" + title + "]";
	}
}
