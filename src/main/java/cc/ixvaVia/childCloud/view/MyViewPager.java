package cc.ixvaVia.childCloud.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The banner pager of a list header (a ViewPager). */
public class MyViewPager extends ViewPager {

	/**
	 * Adds nothing to ViewPager, so it behaves exactly like one.
	 */
	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
