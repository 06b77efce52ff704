/*
 * Holds a teacher's id, name and icon address. There are getters only.
 */
package cc.ixvaVia.childCloud.bean.child;

/** 老师 */
public class Teacher {
	private String teacher_id;
	private String teacher_name;
	private String teacher_icon;

	public String getTeacher_id() {
		return teacher_id;
	}

	public String getTeacher_name() {
		return teacher_name;
	}

	public String getTeacher_icon() {
		return teacher_icon;
	}
}
