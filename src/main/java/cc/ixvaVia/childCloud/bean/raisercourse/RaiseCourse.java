package cc.ixvaVia.childCloud.bean.raisercourse;

import java.io.Serializable;

/**
 * 众筹课程
 */
public class RaiseCourse implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String url;
	private String coverImg;
	private int state;
	private int is_like;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getCoverImg() {
		return coverImg;
	}

	public int getState() {
		return state;
	}

	public int getIs_like() {
		return is_like;
	}

	public void setIs_like(int is_like) {
		this.is_like = is_like;
	}
}
