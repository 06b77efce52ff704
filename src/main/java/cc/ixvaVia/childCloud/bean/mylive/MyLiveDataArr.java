/*
 * Wraps one Monitoring stream record with the school name, school id and purchase link it is
 * listed under.
 */
package cc.ixvaVia.childCloud.bean.mylive;

/** 用户的每个直播信息 */
public class MyLiveDataArr {
	/**
	 * Package-private rather than private, so classes in this package can reach it without going
	 * through the getter.
	 */
	Monitoring monitoring;

	public Monitoring getMonitoring() {
		return monitoring;
	}

	public void setMonitoring(Monitoring monitoring) {
		this.monitoring = monitoring;
	}

	private String school_name;
	private String school_id;
	private String purchase_url;

	public String getSchool_name() {
		return school_name;
	}

	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}

	public String getSchool_id() {
		return school_id;
	}

	public void setSchool_id(String school_id) {
		this.school_id = school_id;
	}

	public String getPurchase_url() {
		return purchase_url;
	}

	public void setPurchase_url(String purchase_url) {
		this.purchase_url = purchase_url;
	}

	/**
	 * Nests the long text form of Monitoring, so a null monitoring prints as null.
	 */
	@Override
	public String toString() {
		return "MyLiveDataArr [monitoring=" + monitoring + ", school_name=" + school_name + ", school_id=" + school_id + ", purchase_url=" + purchase_url + "]";
	}

}
