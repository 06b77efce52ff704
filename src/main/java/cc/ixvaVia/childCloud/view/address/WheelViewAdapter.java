/*
 * View-based item source for a wheel: it returns the item count, builds item views by index with
 * an optional convertView, gives a separate empty-item view, and lets observers register and
 * unregister for data-set changes.
 */
package cc.ixvaVia.childCloud.view.address;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	int getItemsCount();
	View getItem(int index, View convertView, ViewGroup parent);
	View getEmptyItem(View convertView, ViewGroup parent);
	void registerDataSetObserver(DataSetObserver observer);
	void unregisterDataSetObserver(DataSetObserver observer);
}
