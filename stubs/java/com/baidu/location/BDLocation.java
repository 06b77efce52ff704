// Stand-in for the Baidu location SDK's BDLocation: one fix, as LocationClient reports it.
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BDLocation {

	/** A fix found through the network (the only kind LocationClient gives here). */
	public static final int TypeNetWorkLocation = 1;

	/** A fix found through GPS (never given here). */
	public static final int TypeGpsLocation = 61;

	private final int locType;
	private final double latitude, longitude;
	private final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

	BDLocation(int locType, double latitude, double longitude) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getTime() {
		return time;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The fix's accuracy in metres; a set position has no error to report. */
	public float getRadius() {
		return 0;
	}
}
