/*
 * Holds a single public _id string, which toString prints inside brackets.
 */
package cc.ixvaVia.childCloud.bean.babyinfo;

public class BabyinfoclassData {

	public String _id;

	@Override
	public String toString() {
		return "BabyinfoclassData [_id=" + _id + "]";
	}
}
