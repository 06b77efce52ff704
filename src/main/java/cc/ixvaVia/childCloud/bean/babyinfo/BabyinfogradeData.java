/*
 * Holds one public _id string; toString prints it alone inside brackets.
 */
package cc.ixvaVia.childCloud.bean.babyinfo;

public class BabyinfogradeData {
	public String _id;

	@Override
	public String toString() {
		return "BabyinfogradeData [_id=" + _id + "]";
	}
}
