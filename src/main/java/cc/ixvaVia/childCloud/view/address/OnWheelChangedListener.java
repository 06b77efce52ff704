/*
 * Callback giving a wheel's old and new selected index after it changes.
 */
package cc.ixvaVia.childCloud.view.address;

public interface OnWheelChangedListener {	
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
