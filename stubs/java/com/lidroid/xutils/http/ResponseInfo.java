// Stand-in for xUtils 2.x ResponseInfo: the body of a reply HttpUtils_2 received.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
