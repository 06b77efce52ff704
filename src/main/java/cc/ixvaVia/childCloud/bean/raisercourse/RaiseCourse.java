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
	private String loopImg, label, label_color, schoolName;
	private int progress, quota, is_allow, likeNum, star_level;
	private long starttime, expire, inputtime;
	private double latitude, longitude;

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

	public String getLoopImg() {
		return loopImg;
	}

	public String getLabel() {
		return label;
	}

	public String getLabel_color() {
		return label_color;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public int getProgress() {
		return progress;
	}

	public int getQuota() {
		return quota;
	}

	public int getIs_allow() {
		return is_allow;
	}

	public int getLikeNum() {
		return likeNum;
	}

	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}

	public int getStar_level() {
		return star_level;
	}

	public long getStarttime() {
		return starttime;
	}

	public long getExpire() {
		return expire;
	}

	public long getInputtime() {
		return inputtime;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
