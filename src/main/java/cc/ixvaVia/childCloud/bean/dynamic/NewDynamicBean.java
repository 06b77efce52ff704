package cc.ixvaVia.childCloud.bean.dynamic;

import java.util.List;

/** parentV4/dynamicList 的返回 */
public class NewDynamicBean {
	private List<NewDynamicData> data;

	public List<NewDynamicData> getData() {
		return data;
	}
}
