/*
 * Creates a child view for every adapter item and places them side by side with no recycling. It
 * scrolls with scrollTo based on a GestureDetector, which receives every touch event. A data
 * change sets a flag and requests layout, onMeasure rebuilds the children when the flag is set,
 * and onLayout records the total content width that limits scrolling. Tap positions are matched to
 * child bounds to find the tapped item.
 */
package cc.ixvaVia.childCloud.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out left to right that scrolls sideways and reports taps to its
 * OnItemClickListener. It holds a view for every item, so it suits short lists.
 */
public class HorizontialListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	private boolean mDataChanged;
	private int mContentWidth;
	private final GestureDetector mGesture;
	/**
	 * Both data events only mark the children as out of date and request a new layout; the rebuild
	 * itself happens in onMeasure.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontialListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Once a horizontal drag starts, the parent, such as a vertical list, is asked not
				// to take over the touch stream.
				getParent().requestDisallowInterceptTouchEvent(true);
				// The clamp keeps the scroll between 0 and contentWidth minus viewWidth. With
				// content 800, view 300, scrollX 450 and distance 100, min(500, 550) gives 500. If
				// the content is narrower than the view, the max keeps the scroll at 0.
				scrollTo(Math.max(0, Math.min(mContentWidth - getWidth(), getScrollX() + (int) distanceX)), 0);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Child bounds are in content coordinates, so the scroll offset is added to the
				// touch x; index i is the adapter position because children are added in adapter
				// order.
				int x = (int) e.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						performItemClick(child, i, mAdapter.getItemId(i));
						break;
					}
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		scrollTo(0, 0);
		// Forces a rebuild of the children from the new adapter; a null adapter leaves no
		// children.
		mObserver.onChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are rebuilt only after a data change, and each call to getView gets a null
		// convertView, so every item is inflated again.
		if (mDataChanged) {
			mDataChanged = false;
			removeAllViewsInLayout();
			for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams lp = child.getLayoutParams();
				addViewInLayout(child, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
			}
		}
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			// The width is UNSPECIFIED so each child takes its natural width; the view's height is
			// the tallest child plus vertical padding.
			measureChild(getChildAt(i), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
			height = Math.max(height, getChildAt(i).getMeasuredHeight());
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// Later used by onScroll as the right-hand scroll limit.
		mContentWidth = x + getPaddingRight();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = mGesture.onTouchEvent(ev);
		// The detector sees each event before the children do. Because its onDown returns true,
		// the event counts as handled even when no child takes it, which keeps later moves coming
		// to this view.
		return super.dispatchTouchEvent(ev) || handled;
	}
}
