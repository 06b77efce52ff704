/*
 * Describes one child as public string fields plus a list of BabyinfoschoolData entries and an int
 * schoolStatus. Fields can be read or set directly; only schoolStatus and school also have
 * accessors.
 */
package cc.ixvaVia.childCloud.bean.babyinfo;

import java.util.List;

public class BabyinfoData {

	public String child_id;
	public String child_name;
	public String child_icon;
	public String child_sex;
	public String birthday;
	public String relationship_between;
	public String ischick;

	public List<BabyinfoschoolData> school;

	public int schoolStatus;

	public int getSchoolStatus() {
		return schoolStatus;
	}

	public void setSchoolStatus(int schoolStatus) {
		this.schoolStatus = schoolStatus;
	}

	public List<BabyinfoschoolData> getSchool() {
		return school;
	}

	public void setSchool(List<BabyinfoschoolData> school) {
		this.school = school;
	}

	@Override
	public String toString() {
		// Omits schoolStatus and prints ischick after the school list, each school through its own
		// toString.
		return "BabyinfoData [child_id=" + child_id + ", child_name="
				+ child_name + ", child_icon=" + child_icon + ", child_sex="
				+ child_sex + ", birthday=" + birthday
				+ ", relationship_between=" + relationship_between
				+ ", school=" + school + ", ischick=" + ischick + "]";
	}

}
