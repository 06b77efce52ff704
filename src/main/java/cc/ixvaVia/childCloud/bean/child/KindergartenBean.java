/*
 * Holds a kindergarten's id and title, the class title and the class teachers.
 */
package cc.ixvaVia.childCloud.bean.child;

import java.util.List;

/** 幼儿园及班级 */
public class KindergartenBean {
	private String kind_id;
	private String kind_title;
	private String class_title;
	/** 班级老师 */
	private List<Teacher> teachers;

	public String getKind_id() {
		return kind_id;
	}

	public String getKind_title() {
		return kind_title;
	}

	public String getClass_title() {
		return class_title;
	}

	public List<Teacher> getTeachers() {
		return teachers;
	}
}
