/*
 * Gathers a parent's profile, a delivery address block and a list of Children into one mutable
 * object with getters and setters. No field has an initializer, so the String fields and the
 * children list start as null and the two int status fields start as 0 until a setter runs.
 * Setters store what they are given, and the list passed to setChildren is the same object
 * getChildren returns. toString prints most fields and goes into each child's own toString.
 */
package cc.ixvaVia.childCloud.bean.Personal;

import java.util.List;

public class PersonalBean {

	private String header_image;
	private String parents_name;
	private String parents_address;
	private String channel_name;
	private String parents_sex;
	private List<Children> children;
	private String consignee;
	private String tel;
	private String minuteAddress;
	private String region;
	private String postcode;
	private String JPushTags;
	/**
	 * Ints default to 0, so an unset status cannot be told apart from one explicitly set to 0.
	 */
	private int childrenStatus;
	private int schoolStatus;
	private String QTAppCode;
	private String QTAppKey;
	
	public int getChildrenStatus() {
		return childrenStatus;
	}
	public void setChildrenStatus(int childrenStatus) {
		this.childrenStatus = childrenStatus;
	}
	public int getSchoolStatus() {
		return schoolStatus;
	}
	public void setSchoolStatus(int schoolStatus) {
		this.schoolStatus = schoolStatus;
	}
	public String getQTAppCode() {
		return QTAppCode;
	}
	/**
	 * The parameter name differs from the field only by case, so the plain assignment reaches the
	 * field without needing this.
	 */
	public void setQTAppCode(String qTAppCode) {
		QTAppCode = qTAppCode;
	}
	public String getQTAppKey() {
		return QTAppKey;
	}
	public void setQTAppKey(String qTAppKey) {
		QTAppKey = qTAppKey;
	}
	public String getConsignee() {
		return consignee;
	}
	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getMinuteAddress() {
		return minuteAddress;
	}
	public void setMinuteAddress(String minuteAddress) {
		this.minuteAddress = minuteAddress;
	}
	public String getRegion() {
		return region;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public String getPostcode() {
		return postcode;
	}
	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}
	public String getJPushTags() {
		return JPushTags;
	}
	public void setJPushTags(String jPushTags) {
		JPushTags = jPushTags;
	}
	@Override
	public String toString() {
		// Leaves out childrenStatus, schoolStatus, QTAppCode and QTAppKey; a null children list
		// prints as null, otherwise each Children prints through its own toString.
		return "PersonalBean [header_image=" + header_image
				+ ", parents_name=" + parents_name + ", parents_address="
				+ parents_address + ", channel_name=" + channel_name
				+ ", parents_sex=" + parents_sex + ", consignee=" + consignee
				+ ", tel=" + tel + ", minuteAddress=" + minuteAddress
				+ ", region=" + region + ", postcode=" + postcode
				+ ", JPushTags=" + JPushTags + ", children=" + children + "]";
	}
	public String getHeader_image() {
		return header_image;
	}
	public void setHeader_image(String header_image) {
		this.header_image = header_image;
	}
	public String getParents_name() {
		return parents_name;
	}
	public void setParents_name(String parents_name) {
		this.parents_name = parents_name;
	}
	public String getParents_address() {
		return parents_address;
	}
	public void setParents_address(String parents_address) {
		this.parents_address = parents_address;
	}
	public String getChannel_name() {
		return channel_name;
	}
	public void setChannel_name(String channel_name) {
		this.channel_name = channel_name;
	}
	public String getParents_sex() {
		return parents_sex;
	}
	public void setParents_sex(String parents_sex) {
		this.parents_sex = parents_sex;
	}
	public List<Children> getChildren() {
		return children;
	}
	public void setChildren(List<Children> children) {
		this.children = children;
	}

}
