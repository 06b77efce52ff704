package cc.ixvaVia.childCloud.bean.submit;

/**
 * The reply of parentV4/baby_homework_look.
 */
public class SubmitDetialBean {
	private SubmitDetialData data;

	public SubmitDetialData getData() {
		return data;
	}
}
