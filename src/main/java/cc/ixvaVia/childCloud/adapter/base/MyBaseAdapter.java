/*
 * Base adapter that holds one data object of type T for subclasses to bind; reSetData replaces it.
 */
package cc.ixvaVia.childCloud.adapter.base;

import android.widget.BaseAdapter;

public abstract class MyBaseAdapter<T> extends BaseAdapter {

	// 设置数据
	protected T data;

	// 重置数据
	public void reSetData(T mydata) {
		data = null;
		data = mydata;
	};
}
