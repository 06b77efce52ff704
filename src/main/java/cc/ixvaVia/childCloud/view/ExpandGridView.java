package cc.ixvaVia.childCloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A GridView that measures at the full height of its items, for use inside a ScrollView or a list row. */
public class ExpandGridView extends GridView {

	public ExpandGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits a MeasureSpec, whose top two bits
		// hold the mode. AT_MOST with it makes the grid measure every row, so it never scrolls by
		// itself.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
