/*
 * Holds one picture's location, size and time as strings. It has setters only.
 */
package cc.ixvaVia.childCloud.bean;

/** 系统相册里的一张图片（help/SystemDAO） */
public class PictureInfo {
	private String url;
	private String size;
	private String time;

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
