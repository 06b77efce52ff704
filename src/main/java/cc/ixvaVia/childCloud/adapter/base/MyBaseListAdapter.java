/*
 * Base adapter that holds a list of T: addFirst prepends, addLast appends, and reSetData swaps the
 * list.
 */
package cc.ixvaVia.childCloud.adapter.base;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class MyBaseListAdapter<T> extends BaseAdapter {
	// 设置数据集合
	protected List<T> list;

	// 再前面追加数据
	public void addFirst(List<T> mydata) {
		list.addAll(0, mydata);
	}

	// 再末尾追加数据
	public void addLast(List<T> mydata) {
		list.addAll(mydata);
	}

	// 重置数据
	public void reSetData(List<T> mydata) {
		if (list != null) {
			// Empties the old list before swapping, so any other holder of that list also sees it
			// emptied.
			list.clear();
			list = null;
		}
		list = mydata;
	};
}
