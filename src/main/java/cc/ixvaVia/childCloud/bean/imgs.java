package cc.ixvaVia.childCloud.bean;

/**
 * 福利商品详情图片
 */
public class imgs {
	private String imgurl;

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
}
