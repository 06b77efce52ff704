/*
 * Pairs a relation string with an int type that defaults to 0.
 */
package cc.ixvaVia.childCloud.bean.between;

public class BetweenData {

	

	public String relation;
	public int type;

	@Override
	public String toString() {
		return "BetweenData [relation=" + relation + ", type=" + type + "]";
	}

}
