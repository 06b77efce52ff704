// Stand-in for xUtils 2.x HttpException: an HTTP status or an I/O failure of HttpUtils_2.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String msg) {
		super(msg);
	}

	public HttpException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
