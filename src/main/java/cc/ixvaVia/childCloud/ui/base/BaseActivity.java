/*
 * Base for plain activities that share a title bar: a center title, left and right text buttons
 * with optional icons, and a two-button radio group that can take the title's place. onCreate
 * looks up the bar's views. setCommonViewTop looks them up again, then fills in text, icons and
 * one click listener, and chooses whether the title or the radio group shows. The first onStart
 * runs the subclass hooks setListener and fillData once, and onPause and onResume report to
 * UmengHelper. finish applies the stored animation type's transition, and an instance restored
 * from saved state closes itself.
 */
package cc.ixvaVia.childCloud.ui.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.application.ANIMATION_TYPE;
import cc.ixvaVia.childCloud.core.CYParametersProxyFactory;
import cc.ixvaVia.childCloud.help.UmengHelper;

public abstract class BaseActivity extends Activity {
	/**
	 * Taken from the proxy when the object is constructed, before onCreate runs.
	 */
	protected Context mContext = CYParametersProxyFactory.getProxy().getContext();
	private RadioGroup rg_title;
	private TextView tv_center;
	private TextView ll_left_tv;
	private TextView ll_right_tv;
	private RadioButton rb_title_left;
	private RadioButton rb_title_right;
	/**
	 * Set true in onCreate; nothing in this class clears it.
	 */
	protected boolean isStart = false;
	protected ANIMATION_TYPE animation_TYPE;
	/**
	 * Guards onStart so setListener and fillData run once per instance, not each time the activity
	 * comes back to the foreground.
	 */
	private boolean initialized;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isStart = true;
		initCommonViewTop();
	}

	/**
	 * Runs in onCreate after super, before any subclass has set its content view, and again at the
	 * start of setCommonViewTop. Each field stays null unless the layout is already attached, so
	 * setCommonViewTop null-checks them.
	 */
	private void initCommonViewTop() {
		tv_center = (TextView) findViewById(R.id.tv_center);
		ll_left_tv = (TextView) findViewById(R.id.ll_left_tv);
		ll_right_tv = (TextView) findViewById(R.id.ll_right_tv);
		rg_title = (RadioGroup) findViewById(R.id.rg_title);
		rb_title_left = (RadioButton) findViewById(R.id.rb_title_left);
		rb_title_right = (RadioButton) findViewById(R.id.rb_title_right);
	}

	/**
	 * Text and icon arguments are resource ids, and a value of 0 or less clears that text or icon.
	 * click is set on the left and right texts, and on the radio group as a plain click listener.
	 * Type 1 shows the title and hides the radio group, type 2 does the reverse, and any other
	 * value leaves visibility alone. Example: type 1, leftText 0, leftDrawable a back icon and
	 * centerText a title string give an icon-only left button, an empty right text and a visible
	 * title.
	 */
	protected void setCommonViewTop(int type, int leftText, int leftDrawable,
			int rightText, int rightDrawable, int centerText,
			int centerLeftText, int centerRightText, View.OnClickListener click) {
		// Looked up again so that a call made after setContentView finds views that the lookup in
		// onCreate could not.
		initCommonViewTop();
		if (ll_left_tv != null) {
			if (leftText > 0) {
				ll_left_tv.setText(leftText);
			} else {
				ll_left_tv.setText(null);
			}
			if (leftDrawable > 0) {
				// setCompoundDrawables draws each drawable within its own bounds, so the bounds
				// are set to the drawable's minimum size first; without this it would have zero
				// size.
				Drawable drawable = getResources().getDrawable(leftDrawable);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				ll_left_tv.setCompoundDrawables(drawable, null, null, null);
			} else {
				ll_left_tv.setCompoundDrawables(null, null, null, null);
			}
			ll_left_tv.setOnClickListener(click);
		}
		if (ll_right_tv != null) {
			if (rightText > 0) {
				ll_right_tv.setText(rightText);
			} else {
				ll_right_tv.setText(null);
			}
			if (rightDrawable > 0) {
				Drawable drawable = getResources().getDrawable(rightDrawable);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				ll_right_tv.setCompoundDrawables(drawable, null, null, null);
			} else {
				ll_right_tv.setCompoundDrawables(null, null, null, null);
			}
			ll_right_tv.setOnClickListener(click);
		}
		if (tv_center != null) {
			if (centerText > 0) {
				tv_center.setText(centerText);
			} else {
				tv_center.setText(null);
			}
		}
		if(rg_title != null){
			rg_title.setOnClickListener(click);
		}
		if (rb_title_left != null) {
			if (centerLeftText > 0) {
				rb_title_left.setText(centerLeftText);
			} else {
				rb_title_left.setText(null);
			}
		}
		if (rb_title_right != null) {
			if (centerRightText > 0) {
				rb_title_right.setText(centerRightText);
			} else {
				rb_title_right.setText(null);
			}
		}
		// Each view's visibility is only set when the layout holds that view.
		if (type == 1) {
			if (rg_title != null) {
				rg_title.setVisibility(View.GONE);
			}
			if (tv_center != null) {
				tv_center.setVisibility(View.VISIBLE);
			}
		} else if (type == 2) {
			if (rg_title != null) {
				rg_title.setVisibility(View.VISIBLE);
			}
			if (tv_center != null) {
				tv_center.setVisibility(View.GONE);
			}
		}
	}

	protected abstract ANIMATION_TYPE initView();

	@Override
	protected void onStart() {
		super.onStart();
		if (!initialized) {
			initialized = true;
			// Listeners are set before data is filled.
			setListener();
			fillData();
		}
	}

	protected void setListener() {
	};

	protected void fillData() {
	};

	protected boolean needClearImageMemoryCache() {
		return false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// A restored instance closes itself instead of rebuilding its screen from saved state.
		finish();
	}


	@Override
	public void finish() {
		super.finish();
		// Called right after super.finish so that the stored type's enter and exit animations
		// replace the default closing transition.
		if (animation_TYPE != ANIMATION_TYPE.TYPE_NONE) {
			overridePendingTransition(animation_TYPE.getEnterAnim(),
					animation_TYPE.getExitAnim());
		}
	}

	protected void onPause() {
		super.onPause();
		UmengHelper.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		UmengHelper.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


}
