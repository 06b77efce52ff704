package cc.ixvaVia.childCloud.bean.Personal;

/**
 * 个人信息 (the reply of parentV4/person_info_detail)
 */
public class PersonalData {
	private PersonalBean data;

	public PersonalBean getData() {
		return data;
	}
}
