/*
 * Holds a homework's text, teacher, images and per-child submissions. The fields are read only
 * through getters.
 */
package cc.ixvaVia.childCloud.bean.HomeWork;

import java.util.List;

/**
 * A homework as the teacher set it, with the children's submissions.
 */
public class HomeWorkBean {
	private String title;
	private String desc_cription;
	private String teacher_name;
	private String T_Thumb;
	private long input_time;
	/**
	 * Image addresses of the homework, as plain strings.
	 */
	private List<String> thumb;
	/**
	 * One entry per child's submission.
	 */
	private List<HomeWorkDetails> homelist;

	public String getTitle() {
		return title;
	}

	public String getDesc_cription() {
		return desc_cription;
	}

	public String getTeacher_name() {
		return teacher_name;
	}

	public String getT_Thumb() {
		return T_Thumb;
	}

	public long getInput_time() {
		return input_time;
	}

	public List<String> getThumb() {
		return thumb;
	}

	public List<HomeWorkDetails> getHomelist() {
		return homelist;
	}
}
