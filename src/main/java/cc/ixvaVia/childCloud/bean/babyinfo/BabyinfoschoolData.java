/*
 * Pairs a public _id with a name; BabyinfoData keeps a list of these.
 */
package cc.ixvaVia.childCloud.bean.babyinfo;

public class BabyinfoschoolData {
	public String _id;
	public String name;

	@Override
	public String toString() {
		return "BabyinfoschoolData [_id=" + _id + ", name=" + name + "]";
	}
	
}
