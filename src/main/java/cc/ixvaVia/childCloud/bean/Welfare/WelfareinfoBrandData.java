/*
 * Carries three strings for a brand entry, an image, a title and a content text, filled either all
 * at once by the three-argument constructor or one by one through setters.
 */
package cc.ixvaVia.childCloud.bean.Welfare;

public class WelfareinfoBrandData {
	private String brandimg;
	private String brandtitle;
	private String brandcontent;
	
	/**
	 * Leaves all three fields null until a setter runs.
	 */
	public WelfareinfoBrandData() {
		super();
	}
	public WelfareinfoBrandData(String brandimg, String brandtitle,
			String brandcontent) {
		super();
		this.brandimg = brandimg;
		this.brandtitle = brandtitle;
		this.brandcontent = brandcontent;
	}
	public String getBrandimg() {
		return brandimg;
	}
	public void setBrandimg(String brandimg) {
		this.brandimg = brandimg;
	}
	public String getBrandtitle() {
		return brandtitle;
	}
	public void setBrandtitle(String brandtitle) {
		this.brandtitle = brandtitle;
	}
	public String getBrandcontent() {
		return brandcontent;
	}
	public void setBrandcontent(String brandcontent) {
		this.brandcontent = brandcontent;
	}

}
