/*
 * Base for support-library fragments that need a FragmentActivity host, a loading dialog, result
 * forwarding and page tracking. onAttach records the host and creates a LoadDialogManager. The
 * first onStart runs initView, setListener and fillData in that order, and onDestroyView closes
 * the dialog and drops both listeners. Activity results and results relayed from other fragments
 * both go to the single IFragmentResultListener. onResume and onPause send page start and page end
 * to UmengHelper under the class name, and the remaining helpers add, replace, show, hide and
 * remove fragments through getFragmentManager, the manager that holds this fragment.
 */
package cc.ixvaVia.childCloud.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import cc.ixvaVia.childCloud.application.ANIMATION_TYPE;
import cc.ixvaVia.childCloud.core.CYParametersProxyFactory;
import cc.ixvaVia.childCloud.help.LoadDialogManager;
import cc.ixvaVia.childCloud.help.UmengHelper;
import cc.ixvaVia.childCloud.listener.IFragmentCallbackListener;
import cc.ixvaVia.childCloud.listener.IFragmentResultListener;

public abstract class BaseFragment extends Fragment implements
		IFragmentResultListener {
	protected Context mContext = CYParametersProxyFactory.getProxy().getContext();
	protected boolean isStart = false;
	protected FragmentActivity activity;
	/**
	 * Set by the caller and fed from both onActivityResult and onFragmentResult. It is cleared in
	 * onDestroyView, so after the view is rebuilt nothing is forwarded until it is set again.
	 */
	protected IFragmentResultListener fragmentResultListener;
	protected IFragmentCallbackListener fragmentCallbackListener;
	protected LoadDialogManager mLoadDialogManager;
	/**
	 * Class name cached on the first onResume or onPause and used as the analytics page name.
	 */
	private String className;
	private boolean initialized;

	/**
	 * The host must be a FragmentActivity, or the cast throws ClassCastException. A new
	 * LoadDialogManager is created on each attach.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (FragmentActivity) activity;
		mLoadDialogManager = new LoadDialogManager(activity);
		isStart = true;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The flag is never cleared, so the hooks run once per fragment instance, even if its view
		// is later destroyed and rebuilt.
		if (!initialized) {
			initialized = true;
			initView();
			setListener();
			fillData();
		}
	};

	protected abstract void initView();

	protected void setListener() {
	};

	protected void fillData() {
	};

	protected boolean needClearImageMemoryCache() {
		return false;
	}

	public void setFragmentResultListener(
			IFragmentResultListener fragmentResultListener) {
		this.fragmentResultListener = fragmentResultListener;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (fragmentResultListener != null) {
			fragmentResultListener.onFragmentResult(requestCode, resultCode,
					data);
		}
	}

	/**
	 * Lets this fragment act as another fragment's result listener and passes the result on; if no
	 * listener is set, the result is dropped.
	 */
	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
		if (fragmentResultListener != null) {
			fragmentResultListener.onFragmentResult(requestCode, resultCode,
					data);
		}
	}

	public void setFragmentCallbackListener(
			IFragmentCallbackListener fragmentCallbackListener) {
		this.fragmentCallbackListener = fragmentCallbackListener;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (className == null) {
			className = this.getClass().getName();
		}
		UmengHelper.onPageEnd(className);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (className == null) {
			className = this.getClass().getName();
		}
		UmengHelper.onPageStart(className);
	}

	@Override
	public void onDestroyView() {
		if (mLoadDialogManager != null) {
			mLoadDialogManager.closeLoadDialog();
		}
		// Dropped here so the fragment keeps no reference to its listeners once its view is gone.
		fragmentResultListener = null;
		fragmentCallbackListener = null;
		super.onDestroyView();
	}

	/**
	 * replace removes whatever fragments the container holds before it adds f.
	 */
	protected void commitFragment(int contentId, Fragment f) {
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		transaction.replace(contentId, f).commit();
	}

	protected void addFragment(int contentId, Fragment f,
			boolean addToBackStack, ANIMATION_TYPE animation_TYPE, String tag) {
		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		// The same enter and exit animations also play in the pop direction when the back stack
		// reverses this add.
		if (animation_TYPE != null
				&& animation_TYPE != ANIMATION_TYPE.TYPE_NONE) {
			transaction.setCustomAnimations(animation_TYPE.getEnterAnim(),
					animation_TYPE.getExitAnim(), animation_TYPE.getEnterAnim(),
					animation_TYPE.getExitAnim());
		}
		transaction.add(contentId, f, tag);
		if (addToBackStack) {
			// The tag also serves as the name of the back-stack entry.
			transaction.addToBackStack(tag);
		}
		transaction.commit();
	}

	protected void showFragment(Fragment f) {
		// Does nothing unless f is added and currently hidden, so repeated calls commit nothing.
		if (f != null && f.isAdded() && f.isHidden()) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.show(f).commit();
		}
	}

	protected void hideFragment(Fragment f) {
		if (f != null && f.isAdded() && f.isVisible()) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.hide(f).commit();
		}
	}

	/**
	 * Adds f and hides hideFragment in a single transaction, so both change together. The two
	 * branches differ only in whether the step goes on the back stack; popping it removes f and
	 * shows hideFragment again. animation_TYPE must be non-null here.
	 */
	protected void addFragment(int contentId, Fragment f,
			boolean addToBackStack, ANIMATION_TYPE animation_TYPE, String tag,
			Fragment hideFragment) {
		if (addToBackStack) {
			getFragmentManager().beginTransaction()
					.setCustomAnimations(animation_TYPE.getEnterAnim(),
							animation_TYPE.getExitAnim(),
							animation_TYPE.getEnterAnim(),
							animation_TYPE.getExitAnim())
					.add(contentId, f, tag).addToBackStack(tag)
					.hide(hideFragment).commit();
		} else {
			getFragmentManager().beginTransaction()
					.setCustomAnimations(animation_TYPE.getEnterAnim(),
							animation_TYPE.getExitAnim(),
							animation_TYPE.getEnterAnim(),
							animation_TYPE.getExitAnim())
					.add(contentId, f, tag).hide(hideFragment).commit();
		}
	}

	protected void removeFragment(Fragment f) {
		if (f != null && f.isAdded()) {
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();
			transaction.remove(f).commit();
		}
	}

	/**
	 * All removals go into one transaction and commit together. Null or unattached entries are
	 * skipped, and the transaction still commits even if no entry qualified.
	 */
	protected void removeFragment(Fragment... fs) {
		if (fs != null && fs.length > 0) {
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();
			for (Fragment fragment : fs) {
				if (fragment != null && fragment.isAdded()) {
					transaction.remove(fragment);
				}
			}
			transaction.commit();
		}
	}

	protected void removeFragmentAllowingStateLoss(Fragment f) {
		if (f != null && f.isAdded()) {
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();
			// commitAllowingStateLoss does not throw after the host has saved its state, but the
			// removal can be lost if the host is later restored.
			transaction.remove(f).commitAllowingStateLoss();
		}
	}

	protected void removeFragmentAllowingStateLoss(Fragment... fs) {
		if (fs != null && fs.length > 0) {
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();
			for (Fragment fragment : fs) {
				if (fragment != null && fragment.isAdded()) {
					transaction.remove(fragment);
				}
			}
			transaction.commitAllowingStateLoss();
		}
	}

}
