package cc.ixvaVia.childCloud.bean;

/**
 * A parent who asked to see a private submission.
 */
public class Applicant {
	private String name;
	private String head_img;

	public String getName() {
		return name;
	}

	public String getHead_img() {
		return head_img;
	}
}
