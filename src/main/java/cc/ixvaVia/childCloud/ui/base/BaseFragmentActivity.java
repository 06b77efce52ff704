/*
 * Base for fragment-hosting activities that have the shared title bar plus a bottom radio group.
 * onCreate creates a LoadDialogManager, calls the subclass's initView and keeps the animation type
 * it returns for finish. The first onStart looks up the title and bottom views, then runs
 * setListener and fillData, so the view fields are ready for those hooks and for setCommonViewTop
 * and setBottomAndTopListener. An instance restored from saved state closes without animation,
 * onDestroy closes the loading dialog, and the fragment helpers work through the support
 * FragmentManager.
 */
package cc.ixvaVia.childCloud.ui.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.application.ANIMATION_TYPE;
import cc.ixvaVia.childCloud.core.CYParametersProxyFactory;
import cc.ixvaVia.childCloud.help.LoadDialogManager;
import cc.ixvaVia.childCloud.help.UmengHelper;

public abstract class BaseFragmentActivity extends FragmentActivity {
	protected Context mContext = CYParametersProxyFactory.getProxy().getContext();
	protected RadioGroup rg_title;
	protected TextView tv_center;
	protected TextView ll_left_tv;
	protected TextView ll_right_tv;
	protected RadioButton rb_title_left;
	protected RadioButton rb_title_right;
	protected RadioGroup common_bottom_rg;
	protected boolean isStart = false;
	protected ANIMATION_TYPE animation_TYPE;
	protected LoadDialogManager mLoadDialogManager;
	private boolean initialized;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isStart = true;
		mLoadDialogManager = new LoadDialogManager(this);
		// initView runs here, before the first onStart, so any layout it sets is in place when
		// onStart looks up the bar views.
		animation_TYPE = initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// View lookups happen only on the first onStart, so views added to the layout later are
		// never found.
		if (!initialized) {
			initialized = true;
			initCommonViewTop();
			initCommonViewBottom();
			setListener();
			fillData();
		}
	}

	protected abstract ANIMATION_TYPE initView();

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void initCommonViewTop() {
		tv_center = (TextView) findViewById(R.id.tv_center);
		ll_left_tv = (TextView) findViewById(R.id.ll_left_tv);
		ll_right_tv = (TextView) findViewById(R.id.ll_right_tv);
		rg_title = (RadioGroup) findViewById(R.id.rg_title);
		rb_title_left = (RadioButton) findViewById(R.id.rb_title_left);
		rb_title_right = (RadioButton) findViewById(R.id.rb_title_right);
	}

	private void initCommonViewBottom() {
		common_bottom_rg = (RadioGroup) findViewById(R.id.common_bottom_rg);
	}

	/**
	 * Each target is used without a null check, so the layout must hold the left and right texts,
	 * rg_title and common_bottom_rg. The call must also come after the first onStart has filled
	 * those fields, for example from setListener. One checked-change listener serves both radio
	 * groups, so it has to tell them apart by the group it receives.
	 */
	protected void setBottomAndTopListener(View.OnClickListener click,
			RadioGroup.OnCheckedChangeListener checked) {
		ll_left_tv.setOnClickListener(click);
		ll_right_tv.setOnClickListener(click);
		rg_title.setOnCheckedChangeListener(checked);
		common_bottom_rg.setOnCheckedChangeListener(checked);
	}

	/**
	 * Unlike the BaseActivity version, this one does not look the views up again and sets no click
	 * listener. It relies on the fields filled by the first onStart, so if called earlier, every
	 * null-checked part is skipped. Resource ids of 0 or less clear that text or icon.
	 */
	protected void setCommonViewTop(int type, int leftText, int leftDrawable,
			int rightText, int rightDrawable, int centerText,
			int centerLeftText, int centerRightText) {
		if (ll_left_tv != null) {
			if (leftText > 0) {
				ll_left_tv.setText(leftText);
			} else {
				ll_left_tv.setText(null);
			}
			if (leftDrawable > 0) {
				Drawable drawable = getResources().getDrawable(leftDrawable);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				ll_left_tv.setCompoundDrawables(drawable, null, null, null);
			} else {
				ll_left_tv.setCompoundDrawables(null, null, null, null);
			}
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
		}
		if (tv_center != null) {
			if (centerText > 0) {
				tv_center.setText(centerText);
			} else {
				tv_center.setText(null);
			}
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
		// With type 1 or 2, the layout must hold both rg_title and tv_center, or this throws
		// NullPointerException.
		if (type == 1) {
			rg_title.setVisibility(View.GONE);
			tv_center.setVisibility(View.VISIBLE);
		} else if (type == 2) {
			rg_title.setVisibility(View.VISIBLE);
			tv_center.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Clearing the type first makes finish skip the custom transition for this forced close.
		animation_TYPE = ANIMATION_TYPE.TYPE_NONE;
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// Both a null type, which initView may return, and TYPE_NONE keep the default closing
		// transition.
		if (animation_TYPE != null && animation_TYPE != ANIMATION_TYPE.TYPE_NONE) {
			overridePendingTransition(animation_TYPE.getEnterAnim(),
					animation_TYPE.getExitAnim());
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
	protected void onPause() {
		UmengHelper.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UmengHelper.onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Closes the loading dialog before the activity is destroyed, so no dialog outlives it.
		if (mLoadDialogManager != null) {
			mLoadDialogManager.closeLoadDialog();
		}
		super.onDestroy();
	}

	/**
	 * Restarts this screen with its own intent. FLAG_ACTIVITY_NO_ANIMATION suppresses the opening
	 * animation, and the overridePendingTransition(0, 0) after finish replaces any transition that
	 * finish set from animation_TYPE, so the swap shows no animation.
	 */
	protected void reload() {
		Intent i = getIntent();
		overridePendingTransition(0, 0);
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();
		overridePendingTransition(0, 0);
		startActivity(i);
	}

	protected void commitFragment(int contentId, Fragment f) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(contentId, f).commit();
	}

	/**
	 * Works like the BaseFragment helpers but uses getSupportFragmentManager, so fragments go into
	 * this activity's own containers.
	 */
	protected void addFragment(int contentId, Fragment f,
			boolean addToBackStack, ANIMATION_TYPE animation_TYPE, String tag) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		if (animation_TYPE != null
				&& animation_TYPE != ANIMATION_TYPE.TYPE_NONE) {
			transaction.setCustomAnimations(animation_TYPE.getEnterAnim(),
					animation_TYPE.getExitAnim(), animation_TYPE.getEnterAnim(),
					animation_TYPE.getExitAnim());
		}
		transaction.add(contentId, f, tag);
		if (addToBackStack) {
			transaction.addToBackStack(tag);
		}
		transaction.commit();
	}

	/**
	 * Does nothing unless f is added and hidden; hideFragment below likewise requires f to be
	 * added and visible.
	 */
	protected void showFragment(Fragment f) {
		if (f != null && f.isAdded() && f.isHidden()) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.show(f).commit();
		}
	}

	protected void hideFragment(Fragment f) {
		if (f != null && f.isAdded() && f.isVisible()) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.hide(f).commit();
		}
	}

}
