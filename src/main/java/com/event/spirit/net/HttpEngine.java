/*
 * Runs each request on a new thread of its own: load opens the connection, sends and stores
 * cookies through the shared store, and reads the body, and the result is posted back through a
 * main-looper Handler.
 */
package com.event.spirit.net;

import android.os.Handler;
import android.os.Looper;

import com.event.spirit.SpiritApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs a URL on a background thread and hands the body, or null on failure, to the callback on
 * the main thread.
 */
public class HttpEngine {
	private final HttpCallback callback;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public HttpEngine(HttpCallback callback) {
		this.callback = callback;
	}

	public void get(String url) {
		getHtmlBytes(url, null, false, "utf-8");
	}

	public void getHtmlBytes(final String url, Object params, boolean post, final String charset) {
		new Thread() {
			@Override
			public void run() {
				final String result = load(url, charset);
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.httpFinished(result);
					}
				});
			}
		}.start();
	}

	private static String load(String url, String charset) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading each time out after 15 seconds; a timeout lands in the catch
			// and yields null.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			SpiritApplication.cookies.addTo(conn);
			// A non-200 response returns null before its cookies are stored.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			SpiritApplication.cookies.keepFrom(conn);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			// The bytes are decoded with the caller's charset, "utf-8" for get; an unknown charset
			// name throws and also ends in null.
			return new String(out.toByteArray(), charset);
		} catch (Exception e) {
			return null;
		}
	}
}
