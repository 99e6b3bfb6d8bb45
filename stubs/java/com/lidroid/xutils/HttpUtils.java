// Stand-in for xUtils 2 HttpUtils: send() does the request with HttpURLConnection on a new
// thread (with RequestParams, their form body) and delivers onSuccess/onFailure on the main
// looper. No response cache is kept.
package com.lidroid.xutils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpUtils {

	public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
		return this;
	}

	/**
	 * Returns nothing in this stub, whereas send in xUtils 2 returns an HttpHandler the caller can
	 * use to cancel the request.
	 */
	public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, null, callBack);
	}

	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		// Starts a new thread for each request here, whereas xUtils 2 runs its requests on a
		// shared thread pool.
		new Thread("xutils-http") {
			@Override
			public void run() {
				String body = null;
				String error = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(encode(url)).openConnection();
					conn.setRequestMethod(method.name());
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(10000);
					if (params != null) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						conn.getOutputStream().write(params.getBody().getBytes("UTF-8"));
					}
					int code = conn.getResponseCode();
					if (code / 100 == 2) {
						InputStream in = conn.getInputStream();
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						byte[] buf = new byte[4096];
						for (int n; (n = in.read(buf)) != -1;) {
							out.write(buf, 0, n);
						}
						in.close();
						body = out.toString("UTF-8");
					} else {
						error = "HTTP " + code;
					}
					conn.disconnect();
				} catch (Exception e) {
					error = String.valueOf(e);
				}
				final String result = body;
				final String msg = error;
				handler.post(new Runnable() {
					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						if (msg == null) {
							callBack.onSuccess(new ResponseInfo<T>((T) result));
						} else {
							callBack.onFailure(new HttpException(msg), msg);
						}
					}
				});
			}
		}.start();
	}

	// Callers put raw Chinese, spaces etc. into queries: percent-encode (UTF-8) every character
	// outside printable ASCII and the few ASCII ones a URL may not hold; keep existing %xx.
	static String encode(String url) throws Exception {
		StringBuilder sb = new StringBuilder();
		byte[] bytes = url.getBytes("UTF-8");
		for (int i = 0; i < bytes.length; i++) {
			int b = bytes[i] & 0xff;
			boolean escaped = b == '%' && i + 2 < bytes.length && isHex(bytes[i + 1]) && isHex(bytes[i + 2]);
			if (b <= 0x20 || b >= 0x7f || "\"<>\\^`{|}".indexOf(b) >= 0 || (b == '%' && !escaped)) {
				sb.append(String.format("%%%02X", b));
			} else {
				sb.append((char) b);
			}
		}
		return sb.toString();
	}

	private static boolean isHex(byte b) {
		return Character.digit(b, 16) >= 0;
	}
}
