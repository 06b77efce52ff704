// Stand-in for the Umeng analytics SDK's MobclickAgent: records what the app reports, sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {

	/** Everything reported, in order: "event id", "event id label", "pageStart name", ... */
	public static final List<String> records = Collections.synchronizedList(new ArrayList<String>());

	public static void onEvent(Context context, String eventId) {
		records.add("event " + eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		records.add("event " + eventId + " " + label);
	}

	public static void onPageStart(String page) {
		records.add("pageStart " + page);
	}

	public static void onPageEnd(String page) {
		records.add("pageEnd " + page);
	}

	public static void onResume(Context context) {
		records.add("resume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		records.add("pause " + context.getClass().getName());
	}
}
