/*
 * Holds one child's display data: the real name, class name and avatar address as plain strings,
 * plus a list of KindergartenBean entries. Each value is stored and returned through a paired
 * setter and getter, with no checks.
 */
package cc.ixvaVia.childCloud.bean.child;

import java.util.List;

/** 孩子实体类 */  
public class ChildBean {
	/** 孩子真实名字 */
	private String child_name;
	/** 班级名称 */
	private String class_title;
	/** 头像地址 */
	private String child_icon;
	
	public String getClass_title() {
		return class_title;
	}

	public void setClass_title(String class_title) {
		this.class_title = class_title;
	}

	public String getChild_name() {
		return child_name;
	}

	public void setChild_name(String child_name) {
		this.child_name = child_name;
	}

	public String getChild_icon() {
		return child_icon;
	}

	public void setChild_icon(String child_icon) {
		this.child_icon = child_icon;
	}
	
	/** 幼儿园集合 */
	private List<KindergartenBean> kinds;

	public List<KindergartenBean> getKinds() {
		return kinds;
	}

	public void setKinds(List<KindergartenBean> kinds) {
		this.kinds = kinds;
	}

	/**
	 * The text form lists the name, avatar and kindergarten list but leaves out class_title, so
	 * logs built from it won't show the class.
	 */
	@Override
	public String toString() {
		return "ChildBean [child_name=" + child_name + ", child_icon=" + child_icon + ", kinds=" + kinds + "]";
	}
	
}
