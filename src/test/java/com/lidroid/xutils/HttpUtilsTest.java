package com.lidroid.xutils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

	@Test
	public void sendFromWorkerDeliversOnMainLooper() throws Exception {
		final List<String> got = new ArrayList<String>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/ok", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws java.io.IOException {
				byte[] body = ("你好 " + ex.getRequestURI().getRawQuery()).getBytes("UTF-8");
				ex.sendResponseHeaders(200, body.length);
				ex.getResponseBody().write(body);
				ex.close();
			}
		});
		server.start();
		final String base = "http://127.0.0.1:" + server.getAddress().getPort();
		final RequestCallBack<String> callBack = new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> info) {
				got.add((Looper.myLooper() == Looper.getMainLooper()) + " " + info.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				got.add((Looper.myLooper() == Looper.getMainLooper()) + " fail");
			}
		};
		new Thread() {
			@Override
			public void run() {
				new HttpUtils().send(HttpRequest.HttpMethod.GET, base + "/ok?city=北京&mail=a@b.c&k=%41", callBack);
			}
		}.start();
		waitFor(got, 1);
		new HttpUtils().send(HttpRequest.HttpMethod.GET, base + "/missing", callBack);
		waitFor(got, 2);
		server.stop(0);
		assertEquals("true 你好 city=%E5%8C%97%E4%BA%AC&mail=a@b.c&k=%41", got.get(0));
		assertEquals("true fail", got.get(1));
	}

	private static void waitFor(List<String> got, int n) throws InterruptedException {
		for (int i = 0; i < 500 && got.size() < n; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
