package cc.ixvaVia.childCloud.bean.raise;

/**
 * 众筹商品 (one of a crowd-funded course's goods)
 */
public class RaiseProductGoods {
	private String id;
	private String title;
	private String content;
	private String explain;
	private String discount;
	private double price;
	private int all_support;
	private int supporter;
	private int is_allow;
	private int is_repeatedly;
	private int is_support;
	private int is_entity;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getExplain() {
		return explain;
	}

	public String getDiscount() {
		return discount;
	}

	public double getPrice() {
		return price;
	}

	public int getAll_support() {
		return all_support;
	}

	public int getSupporter() {
		return supporter;
	}

	public int getIs_allow() {
		return is_allow;
	}

	public int getIs_repeatedly() {
		return is_repeatedly;
	}

	public int getIs_support() {
		return is_support;
	}

	public int getIs_entity() {
		return is_entity;
	}
}
