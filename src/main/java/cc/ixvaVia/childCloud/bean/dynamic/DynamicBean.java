package cc.ixvaVia.childCloud.bean.dynamic;

import java.util.List;

/** 一条动态（adapter/DynamicNewApapter、view/dynamic/Dynamic_headView）；type 从 1 起 */
public class DynamicBean {
	private int type;
	private String avatar;
	private String babyName;
	private String description;
	private List<String> img;
	private String urlTitle;

	public int getType() {
		return type;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getBabyName() {
		return babyName;
	}

	public String getDescription() {
		return description;
	}

	public List<String> getImg() {
		return img;
	}

	public String getUrlTitle() {
		return urlTitle;
	}
}
