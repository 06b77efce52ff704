// Stand-in for xUtils 2.x HttpRequest: only its HttpMethod names, as HttpUtils_2 takes them.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	/**
	 * Only GET and POST here, whereas the xUtils enum also has PUT, DELETE, HEAD and others.
	 */
	public enum HttpMethod {
		GET, POST
	}
}
