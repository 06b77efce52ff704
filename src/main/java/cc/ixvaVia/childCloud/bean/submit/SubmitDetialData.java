package cc.ixvaVia.childCloud.bean.submit;

import cc.ixvaVia.childCloud.bean.Applicant;

import java.util.List;

/**
 * One child's submission with the homework it answers, the teacher's score and remark, and the
 * parents who asked to see it.
 */
public class SubmitDetialData {
	private String content;
	private String teachername;
	private String title;
	private String description;
	private String remark;
	private int score;
	private List<SubmitImage> img;
	private List<SubmitVoice> sound;
	private List<SubmitVideo> video;
	private List<Applicant> apply_user;

	public String getContent() {
		return content;
	}

	public String getTeachername() {
		return teachername;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getRemark() {
		return remark;
	}

	public int getScore() {
		return score;
	}

	public List<SubmitImage> getImg() {
		return img;
	}

	public List<SubmitVoice> getSound() {
		return sound;
	}

	public List<SubmitVideo> getVideo() {
		return video;
	}

	public List<Applicant> getApply_user() {
		return apply_user;
	}
}
