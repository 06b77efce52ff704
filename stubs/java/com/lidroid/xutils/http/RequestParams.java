// Stand-in for xUtils 2.x RequestParams: the form fields HttpUtils_2 posts.
package com.lidroid.xutils.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

	private final Map<String, String> bodyParams = new LinkedHashMap<String, String>();

	/**
	 * A repeated name replaces the earlier value here, whereas xUtils keeps both pairs.
	 */
	public void addBodyParameter(String name, String value) {
		bodyParams.put(name, value);
	}

	public Map<String, String> getBodyParams() {
		return bodyParams;
	}
}
