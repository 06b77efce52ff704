// Stand-in for xUtils 2.x HttpUtils (the app names its copy HttpUtils_2): a small real HTTP client
// over HttpURLConnection. onStart runs on the caller's thread, the request on a background thread,
// onSuccess/onFailure on the main looper. download GETs a file the same way, with onLoading as it arrives.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Starts a new thread for every send and download and posts each outcome to the main looper,
 * unlike xUtils, which runs its requests on its own thread pool.
 */
public class HttpUtils_2 {

	private final int timeout;

	public HttpUtils_2() {
		this(15 * 1000);
	}

	public HttpUtils_2(int connTimeout) {
		this.timeout = connTimeout;
	}

	public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		callBack.onStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String result = request(method, url, params);
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<String>(result));
						}
					});
				} catch (final HttpException e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		}, "HttpUtils_2").start();
	}

	public HttpHandler<File> download(String url, String target, RequestCallBack<File> callBack) {
		return download(url, target, false, false, callBack);
	}

	/** Fetches the whole file to target (autoResume and autoRename are not kept); a failed download leaves no file. */
	public HttpHandler<File> download(final String url, final String target, boolean autoResume, boolean autoRename,
			final RequestCallBack<File> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		final File file = new File(target);
		callBack.onStart();
		new Thread(() -> {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(timeout);
				conn.setReadTimeout(timeout);
				int code = conn.getResponseCode();
				if (code >= 300)
					throw new HttpException(code + " " + conn.getResponseMessage());
				long total = conn.getContentLengthLong(), current = 0, shown = 0;
				if (file.getParentFile() != null)
					file.getParentFile().mkdirs();
				try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
					byte[] b = new byte[8192];
					for (int n; (n = in.read(b)) != -1;) {
						out.write(b, 0, n);
						current += n;
						if (System.currentTimeMillis() - shown >= 100 || current == total) {
							shown = System.currentTimeMillis();
							final long now = current;
							main.post(() -> callBack.onLoading(total, now, false));
						}
					}
				}
				main.post(() -> callBack.onSuccess(new ResponseInfo<File>(file)));
			} catch (Exception e) {
				file.delete();
				final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
				main.post(() -> callBack.onFailure(error, error.getMessage()));
			} finally {
				if (conn != null)
					conn.disconnect();
			}
		}, "HttpUtils_2").start();
		// The handle returned is not tied to the download thread, so the transfer cannot be
		// cancelled, unlike the xUtils HttpHandler, which can cancel it.
		return new HttpHandler<File>();
	}

	private String request(HttpRequest.HttpMethod method, String url, RequestParams params) throws HttpException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod(method.name());
			if (params != null) {
				StringBuilder body = new StringBuilder();
				for (Map.Entry<String, String> e : params.getBodyParams().entrySet()) {
					if (body.length() > 0)
						body.append('&');
					body.append(URLEncoder.encode(e.getKey(), "UTF-8"));
					if (e.getValue() != null)
						body.append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
				byte[] bytes = body.toString().getBytes("UTF-8");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(bytes.length);
				OutputStream out = conn.getOutputStream();
				out.write(bytes);
				out.close();
			}
			int code = conn.getResponseCode();
			if (code >= 300)
				throw new HttpException(code + " " + conn.getResponseMessage());
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) != -1;)
				buf.write(b, 0, n);
			in.close();
			return buf.toString("UTF-8");
		} catch (HttpException e) {
			throw e;
		} catch (Exception e) {
			throw new HttpException(e);
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}
}
