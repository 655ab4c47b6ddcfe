// Stand-in for the b4a runtime's HttpClientWrapper, written from this project's calls.
package anywheresoftware.b4a.http;

import android.os.*;

import java.net.*;
import java.util.*;

import anywheresoftware.b4a.BA;

public class HttpClientWrapper {
	private String eventName;

	public void Initialize(String eventName) {
		this.eventName = eventName.toLowerCase();
	}

	/** Sends the request on a background thread; its events are raised on the main looper. */
	public boolean Execute(BA ba, HttpUriRequestWrapper request, int taskId) {
		String event = eventName;
		new Thread(() -> {
			HttpResponeWrapper response = new HttpResponeWrapper();
			try {
				HttpURLConnection c = (HttpURLConnection) new URL(request.url).openConnection();
				c.setRequestMethod("POST");
				c.setDoOutput(true);
				c.setConnectTimeout(request.timeout);
				c.setReadTimeout(request.timeout);
				for (Map.Entry<String, String> h : request.headers.entrySet())
					c.setRequestProperty(h.getKey(), h.getValue());
				c.getOutputStream().write(request.body);
				response.status = c.getResponseCode();
				response.reason = c.getResponseMessage();
				if (response.status < 300)
					response.body = c.getInputStream().readAllBytes();
			} catch (Exception e) {
				response.reason = e.toString();
			}
			new Handler(Looper.getMainLooper()).post(() -> {
				if (response.status >= 200 && response.status < 300)
					ba.raiseEvent(this, event + "_responsesuccess", response, taskId);
				else
					ba.raiseEvent(this, event + "_responseerror", response, response.reason, response.status, taskId);
			});
		}).start();
		return true;
	}

	public static class HttpUriRequestWrapper {
		private String url;
		private byte[] body;
		private int timeout;
		private final Map<String, String> headers = new LinkedHashMap<>();

		public void InitializePost2(String url, byte[] data) {
			this.url = url;
			this.body = data;
		}

		public void SetHeader(String name, String value) {
			headers.put(name, value);
		}

		public void setTimeout(int timeout) {
			this.timeout = timeout;
		}
	}

	public static class HttpResponeWrapper {
		private byte[] body = new byte[0];
		private int status = -1;
		private String reason;

		public String GetString(String charset) throws java.io.UnsupportedEncodingException {
			return new String(body, charset);
		}
	}
}
