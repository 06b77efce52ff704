/*
 * Text item source for a wheel: item count, item by index, and maximum length.
 */
package cc.ixvaVia.childCloud.view.address;

public interface WheelAdapter {
	int getItemsCount();
	String getItem(int index);
	int getMaximumLength();
}
