package cc.ixvaVia.childCloud.bean.Home;

import java.util.List;

/**
 * The reply of parentV4/homework_list: one row per homework and child.
 */
public class HomeListData {
	/**
	 * There is no default: the list is null unless filled from the reply.
	 */
	private List<HomeListBean> data;

	public List<HomeListBean> getData() {
		return data;
	}
}
