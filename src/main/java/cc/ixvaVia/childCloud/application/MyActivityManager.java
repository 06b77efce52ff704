package cc.ixvaVia.childCloud.application;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps every screen that registered itself, so that a logout can close them all.
 */
public class MyActivityManager {

	private static MyActivityManager instance;

	private final List<Activity> activityList = new LinkedList<Activity>();

	public static synchronized MyActivityManager getInstance() {
		if (instance == null) {
			instance = new MyActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/** A screen leaves the list when it is destroyed. */
	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/** Finishes every registered screen; the process stays alive. */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
