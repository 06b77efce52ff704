/*
 * Shows short or long Android toasts and top-of-screen Crouton messages, from either a String or a
 * resource id. Overloads without a context take one from the proxy returned by
 * CYParametersProxyFactory.getProxy(). The OnUI variants post their work to the activity's UI
 * thread through runOnUiThread so callers on other threads can use them. Failures are printed with
 * printStackTrace instead of being thrown. Each Crouton variant first cancels every Crouton, so
 * only the newest message appears.
 */
package cc.ixvaVia.childCloud.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import cc.ixvaVia.childCloud.core.CYParametersProxyFactory;
import cc.ixvaVia.childCloud.view.crouton.Crouton;
import cc.ixvaVia.childCloud.view.crouton.Style;

public class ToastUtils {

	public static void showShortToast(Context context, String text) {
		try {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only Resources.NotFoundException for an unknown resId is caught here. Any other exception
	 * from makeText reaches the caller, unlike the String overload, which catches every Exception.
	 */
	public static void showShortToast(Context context, int resId) {
		try {
			Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Relies on the proxy from CYParametersProxyFactory.getProxy() already holding a usable
	 * context.
	 */
	public static void showShortToast(String text) {
		showShortToast(CYParametersProxyFactory.getProxy().getContext(), text);
	}

	public static void showShortToast(int resId) {
		showShortToast(CYParametersProxyFactory.getProxy().getContext(), resId);
	}

	public static void showLongToast(Context context, String text) {
		try {
			Toast.makeText(context, text, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showLongToast(Context context, int resId) {
		try {
			Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	public static void showLongToast(String text) {
		showLongToast(CYParametersProxyFactory.getProxy().getContext(), text);
	}

	public static void showLongToast(int resId) {
		showLongToast(CYParametersProxyFactory.getProxy().getContext(), resId);
	}

	public static void showShortToastOnUI(final Activity activity,
			final String alert) {
		// The try covers only posting the Runnable, so an exception from makeText later on the UI
		// thread is not caught here. runOnUiThread runs the Runnable at once when called from the
		// UI thread and queues it otherwise.
		try {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, alert, Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void showShortToastOnUI(final Activity activity,
			final int alert) {
		try {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, alert, Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void showLongToastOnUI(final Activity activity,
			final String alert) {

		try {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, alert, Toast.LENGTH_LONG).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void showLongToastOnUI(final Activity activity,
			final int alert) {
		try {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, alert, Toast.LENGTH_LONG).show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void showTextFromTopOnUI(final Activity activity,
			final String alert, final int resid) {
		// Here the try sits inside the Runnable, so Crouton errors are caught on the UI thread,
		// while a null activity fails before anything is posted.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Cancelling first shows this message now, instead of queueing it behind
					// earlier Croutons.
					Crouton.cancelAllCroutons();
					Crouton.makeText(activity, alert, Style.INFO, resid).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static void showTextFromTopOnUI(final Activity activity,
			final int alert, final int resid) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					Crouton.cancelAllCroutons();
					Crouton.makeText(activity, alert, Style.INFO, resid).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Calls Crouton on the current thread, which must already be the UI thread because it touches
	 * views.
	 */
	public static void showTextFromTop(Activity activity, String alert,
			int resid) {
		try {
			Crouton.cancelAllCroutons();
			Crouton.makeText(activity, alert, Style.INFO, resid).show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void showTextFromTop(Activity activity, int textResourceId,
			int resid) {
		try {
			Crouton.cancelAllCroutons();
			Crouton.makeText(activity, textResourceId, Style.INFO, resid)
					.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
