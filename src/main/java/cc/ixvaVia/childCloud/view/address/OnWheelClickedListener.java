/*
 * Callback told which item index of a wheel was clicked.
 */
package cc.ixvaVia.childCloud.view.address;

public interface OnWheelClickedListener {	
	void onItemClicked(WheelView wheel, int itemIndex);
}
