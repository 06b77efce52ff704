/*
 * Callback pair around a wheel scroll: one at the start, one when it finishes.
 */
package cc.ixvaVia.childCloud.view.address;

public interface OnWheelScrollListener {	
	void onScrollingStarted(WheelView wheel);
	void onScrollingFinished(WheelView wheel);
}
