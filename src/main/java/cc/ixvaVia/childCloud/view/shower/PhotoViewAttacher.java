/*
 * Holds only the callback PhotoView fires on each finger lift, with view coordinates.
 */
package cc.ixvaVia.childCloud.view.shower;

import android.view.View;

/** 看图控件 PhotoView 的点击回调 */
public class PhotoViewAttacher {

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}
}
