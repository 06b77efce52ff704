// Stand-in for the Baidu location SDK's LocationClient: no location device; start() reports one network fix, the
// position in the system property baidu.location ("lat,lng"), to the registered listeners on the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			String[] fix = System.getProperty("baidu.location", "").split(",");
			if (fix.length != 2) {
				return;
			}
			BDLocation location = new BDLocation(BDLocation.TypeNetWorkLocation, Double.parseDouble(fix[0].trim()),
					Double.parseDouble(fix[1].trim()));
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Ignored here, so no scan span repeats the fix as the Baidu SDK would.
	 */
	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		main.removeCallbacks(report);
		main.post(report);
	}

	public void stop() {
		main.removeCallbacks(report);
	}
}
