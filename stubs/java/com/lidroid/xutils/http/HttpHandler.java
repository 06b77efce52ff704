// Stand-in for xUtils 2.x HttpHandler: the handle HttpUtils_2.download returns (the adapters only keep it).
package com.lidroid.xutils.http;

/**
 * Has no cancel(), unlike the xUtils handler, which can stop its request.
 */
public class HttpHandler<T> {
}
