/*
 * Holds one comment record as public fields that also have getters and setters, so both routes
 * read and write the same values.
 */
package cc.ixvaVia.childCloud.bean;

public class CommentArrBean {
	
	/**
	 * Fields come in from/to pairs with matching suffixes: Baby, ID, Impact, Name and Type.
	 */
	public String fromBaby;
	public int fromID ;
	public int fromImpact;
	public String fromName;
	public String fromType;
	public int id;
	/**
	 * The only long field; the ids are int.
	 */
	public long inputtime;
	public String text;
	public String toBaby;
	public int toID;
	public int toImpact;
	public String toName;
	public String toType;
	
	
	/**
	 * This is the only constructor, and it takes all 13 fields in declaration order.
	 */
	public CommentArrBean(String fromBaby, int fromID, int fromImpact,
                          String fromName, String fromType, int id, long inputtime,
                          String text, String toBaby, int toID, int toImpact, String toName,
                          String toType) {
		super();
		this.fromBaby = fromBaby;
		this.fromID = fromID;
		this.fromImpact = fromImpact;
		this.fromName = fromName;
		this.fromType = fromType;
		this.id = id;
		this.inputtime = inputtime;
		this.text = text;
		this.toBaby = toBaby;
		this.toID = toID;
		this.toImpact = toImpact;
		this.toName = toName;
		this.toType = toType;
	}
	public String getFromBaby() {
		return fromBaby;
	}
	public void setFromBaby(String fromBaby) {
		this.fromBaby = fromBaby;
	}
	public int getFromID() {
		return fromID;
	}
	public void setFromID(int fromID) {
		this.fromID = fromID;
	}
	public int getFromImpact() {
		return fromImpact;
	}
	public void setFromImpact(int fromImpact) {
		this.fromImpact = fromImpact;
	}
	public String getFromName() {
		return fromName;
	}
	public void setFromName(String fromName) {
		this.fromName = fromName;
	}
	public String getFromType() {
		return fromType;
	}
	public void setFromType(String fromType) {
		this.fromType = fromType;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public long getInputtime() {
		return inputtime;
	}
	public void setInputtime(long inputtime) {
		this.inputtime = inputtime;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public String getToBaby() {
		return toBaby;
	}
	public void setToBaby(String toBaby) {
		this.toBaby = toBaby;
	}
	public int getToID() {
		return toID;
	}
	public void setToID(int toID) {
		this.toID = toID;
	}
	public int getToImpact() {
		return toImpact;
	}
	public void setToImpact(int toImpact) {
		this.toImpact = toImpact;
	}
	public String getToName() {
		return toName;
	}
	public void setToName(String toName) {
		this.toName = toName;
	}
	public String getToType() {
		return toType;
	}
	public void setToType(String toType) {
		this.toType = toType;
	}
	/**
	 * Prints every field in declaration order.
	 */
	@Override
	public String toString() {
		return "CommentArrBean [fromBaby=" + fromBaby + ", fromID=" + fromID
				+ ", fromImpact=" + fromImpact + ", fromName=" + fromName
				+ ", fromType=" + fromType + ", id=" + id + ", inputtime="
				+ inputtime + ", text=" + text + ", toBaby=" + toBaby
				+ ", toID=" + toID + ", toImpact=" + toImpact + ", toName="
				+ toName + ", toType=" + toType + "]";
	}
}
