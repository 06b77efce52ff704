/*
 * Reports whether the foreground task's top activity belongs to this app's package, by asking the
 * ActivityManager for only the most recent running task.
 */
package cc.ixvaVia.childCloud.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class CYAppStatusUtil {
	public static boolean isTopActivity(Context ctx) {
		ActivityManager activityManager = (ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
		// Asking for one entry limits the list to the newest task, and an empty list falls through
		// to false.
		List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);		
		if(tasksInfo.size() > 0) {
			if(tasksInfo.size() > 0) {
			   // Only package names are compared, so any activity of this app on top counts as
			   // true.
			   if (ctx.getPackageName().equals(tasksInfo.get(0).topActivity.getPackageName()))
				   return true;				   
			   }			
		}
		 return false;
	}
}
