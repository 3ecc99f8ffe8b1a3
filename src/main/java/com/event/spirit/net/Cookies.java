/*
 * In-memory cookie jar whose two synchronized methods share one map: keepFrom records name-value
 * pairs from a response's Set-Cookie headers, and addTo joins them into a single Cookie request
 * header such as "a=1; b=2".
 */
package com.event.spirit.net;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app-wide cookie store: keeps what responses set and sends it on later requests.
 */
public class Cookies {
	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public synchronized void addTo(HttpURLConnection conn) {
		if (values.isEmpty()) {
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : values.entrySet()) {
			if (sb.length() > 0) {
				sb.append("; ");
			}
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		conn.setRequestProperty("Cookie", sb.toString());
	}

	public synchronized void keepFrom(HttpURLConnection conn) {
		for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
			if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) {
				continue;
			}
			for (String cookie : header.getValue()) {
				// Only the text before the first semicolon is kept, so attributes such as Path or
				// Expires are dropped; a repeated name overwrites its value but keeps its original
				// place in the order.
				String pair = cookie.split(";", 2)[0];
				int eq = pair.indexOf('=');
				if (eq > 0) {
					values.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
				}
			}
		}
	}
}
