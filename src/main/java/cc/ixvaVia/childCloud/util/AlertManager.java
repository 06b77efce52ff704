package cc.ixvaVia.childCloud.util;

import android.app.Activity;
import android.widget.Toast;

/**
 * Short hints for a screen: an INFO hint shows briefly, an ALERT hint longer.
 */
public class AlertManager {

	public enum HintType {
		INFO, ALERT
	}

	private static AlertManager instance;

	/**
	 * Made on first use and shared for the process. Synchronized so that two threads cannot each
	 * make one.
	 */
	public static synchronized AlertManager getInstance() {
		if (instance == null) {
			instance = new AlertManager();
		}
		return instance;
	}

	public void showHint(Activity activity, HintType type, String info) {
		Toast.makeText(activity, info, type == HintType.ALERT ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
