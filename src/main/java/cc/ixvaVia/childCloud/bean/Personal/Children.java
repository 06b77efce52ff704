/*
 * Holds one child's record as plain strings, read and written through paired getters and setters
 * with no checks or conversion. PersonalBean keeps a list of these objects, and its own toString
 * prints each one through the toString here.
 */
package cc.ixvaVia.childCloud.bean.Personal;

public class Children {
	/**
	 * Every field starts as an empty string rather than null, so a getter returns "" for any field
	 * never set; a setter can still store null.
	 */
	private String child_id="";
	private String child_name="";
	private String birthday="";
	private String child_sex="";
	private String relationship_between="";
	private String kinder_id="";
	private String kindergarten="";
	private String child_icon="";
	public String getChild_icon() {
		return child_icon;
	}
	public void setChild_icon(String child_icon) {
		this.child_icon = child_icon;
	}
	public String getChild_id() {
		return child_id;
	}
	public void setChild_id(String child_id) {
		this.child_id = child_id;
	}
	public String getChild_name() {
		return child_name;
	}
	public void setChild_name(String child_name) {
		this.child_name = child_name;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getChild_sex() {
		return child_sex;
	}
	public void setChild_sex(String child_sex) {
		this.child_sex = child_sex;
	}
	public String getRelationship_between() {
		return relationship_between;
	}
	public void setRelationship_between(String relationship_between) {
		this.relationship_between = relationship_between;
	}
	public String getKinder_id() {
		return kinder_id;
	}
	public void setKinder_id(String kinder_id) {
		this.kinder_id = kinder_id;
	}
	public String getKindergarten() {
		return kindergarten;
	}
	public void setKindergarten(String kindergarten) {
		this.kindergarten = kindergarten;
	}
	@Override
	public String toString() {
		// Lists all eight fields in declaration order, with child_icon last even though its
		// accessors come first.
		return "Children [child_id=" + child_id + ", child_name=" + child_name
				+ ", birthday=" + birthday + ", child_sex=" + child_sex
				+ ", relationship_between=" + relationship_between
				+ ", kinder_id=" + kinder_id + ", kindergarten=" + kindergarten
				+ ", child_icon=" + child_icon + "]";
	}
	

}
