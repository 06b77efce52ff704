/*
 * Holds one product's images, price strings, stock, postage, brand and notes for the detail
 * screen. There are getters only.
 */
package cc.ixvaVia.childCloud.bean.Welfare;

import java.util.List;

/**
 * 福利商品详情 (the data of parentV4/discoverDetails_desc)
 */
public class WelfareinfoDate {
	/**
	 * Two separate image lists, image and pics, each read through its own getter.
	 */
	private List<String> image;
	private List<String> pics;
	private List<String> note;
	/**
	 * Quantity is an int, while hide_quantity and every price field are strings.
	 */
	private int quantity;
	private String price;
	private String origin_price;
	private String discount;
	private String hide_quantity;
	private String post_fee;
	private String title;
	private String desc;
	private String showbrand;
	private String brandtitle;
	private String brandcontent;
	private String brandthumb;
	private String remark;

	public List<String> getImage() {
		return image;
	}

	public List<String> getPics() {
		return pics;
	}

	public List<String> getNote() {
		return note;
	}

	public int getQuantity() {
		return quantity;
	}

	public String getPrice() {
		return price;
	}

	public String getOrigin_price() {
		return origin_price;
	}

	public String getDiscount() {
		return discount;
	}

	public String getHide_quantity() {
		return hide_quantity;
	}

	public String getPost_fee() {
		return post_fee;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public String getShowbrand() {
		return showbrand;
	}

	public String getBrandtitle() {
		return brandtitle;
	}

	public String getBrandcontent() {
		return brandcontent;
	}

	public String getBrandthumb() {
		return brandthumb;
	}

	public String getRemark() {
		return remark;
	}
}
