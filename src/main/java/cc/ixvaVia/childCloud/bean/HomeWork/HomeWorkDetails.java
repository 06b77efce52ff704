/*
 * Holds one child's submission, with its score, visibility, praise state, praisers and comments.
 * Flower is the only field with a setter.
 */
package cc.ixvaVia.childCloud.bean.HomeWork;

import cc.ixvaVia.childCloud.bean.dynamic.CommentArrBean;

import java.util.List;

/**
 * One child's submission of a homework: allowpar 0 private / 1 public, flower 1 when the user
 * praised it.
 */
public class HomeWorkDetails {
	private String homeid;
	private String babyid;
	private String babyname;
	private String babyThumb;
	private long inputtime;
	private int score;
	private int allowpar;
	private int flower;
	/**
	 * The parents who praised this submission.
	 */
	private List<UserObject> flowerpids;
	/**
	 * Comments on this submission.
	 */
	private List<CommentArrBean> comment;

	public String getHomeid() {
		return homeid;
	}

	public String getBabyid() {
		return babyid;
	}

	public String getBabyname() {
		return babyname;
	}

	public String getBabyThumb() {
		return babyThumb;
	}

	public long getInputtime() {
		return inputtime;
	}

	public int getScore() {
		return score;
	}

	public int getAllowpar() {
		return allowpar;
	}

	public int getFlower() {
		return flower;
	}

	/**
	 * Lets a caller change the praise flag on the held object without parsing a new reply.
	 */
	public void setFlower(int flower) {
		this.flower = flower;
	}

	public List<UserObject> getFlowerpids() {
		return flowerpids;
	}

	public List<CommentArrBean> getComment() {
		return comment;
	}
}
