// Stand-in for B4A's OkHttp library (anywheresoftware.b4h.okhttp, not served by any registry): the HTTP
// client and request that httputils2service and httpjob use, doing the work with the JDK's HttpURLConnection.
package anywheresoftware.b4h.okhttp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class OkHttpClientWrapper {

	/** Writes a request body to the connection. */
	public interface BodyWriter {
		void writeTo(OutputStream out) throws IOException;
	}

	/** A request: url, method, headers, timeout and body; read when the client executes it. */
	public static class OkHttpRequest {
		String url, method;
		final Map<String, String> headers = new LinkedHashMap<>();
		int timeout = 30000;
		long length = -1;
		BodyWriter body;

		public void InitializeGet(String url) {
			this.url = url;
			method = "GET";
		}

		/** A POST whose body of the given length is written by body. */
		public void InitializePost(String url, long length, BodyWriter body) {
			this.url = url;
			method = "POST";
			this.length = length;
			this.body = body;
		}

		public void setTimeout(int ms) {
			timeout = ms;
		}

		public void SetHeader(String name, String value) {
			headers.put(name, value);
		}
	}

	/** The answer of an executed request: status, length and body. */
	public static class OkHttpResponse {
		private final HttpURLConnection conn;

		OkHttpResponse(HttpURLConnection conn) {
			this.conn = conn;
		}

		public int getStatusCode() throws IOException {
			return conn.getResponseCode();
		}

		public String getStatusMessage() throws IOException {
			return conn.getResponseMessage();
		}

		/** The body length, -1 if not sent. */
		public long getContentLength() {
			return conn.getContentLengthLong();
		}

		/** The body as sent (no decoding). */
		public InputStream getInputStream() throws IOException {
			return conn.getInputStream();
		}

		public void Release() {
			conn.disconnect();
		}
	}

	/** Runs the request on the calling thread, following redirects (a POST turns into a GET after 301-303). */
	public OkHttpResponse Execute(OkHttpRequest req) throws IOException {
		URL url = new URL(req.url);
		String method = req.method;
		BodyWriter body = req.body;
		for (int hop = 0; ; hop++) {
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setInstanceFollowRedirects(false);
			conn.setConnectTimeout(req.timeout);
			conn.setReadTimeout(req.timeout);
			conn.setRequestMethod(method);
			for (Map.Entry<String, String> h : req.headers.entrySet()) conn.setRequestProperty(h.getKey(), h.getValue());
			if (body != null) {
				conn.setDoOutput(true);
				conn.setFixedLengthStreamingMode(req.length);
				try (OutputStream out = conn.getOutputStream()) {
					body.writeTo(out);
				} catch (IOException e) {
					conn.disconnect(); // a cancelled or failed upload closes its connection
					throw e;
				}
			}
			int code = conn.getResponseCode();
			String location = conn.getHeaderField("Location");
			boolean redirect = code == 301 || code == 302 || code == 303 || code == 307 || code == 308;
			// After ten redirects the last redirect response is returned as it is. OkHttp itself
			// follows up to twenty and then fails with a ProtocolException.
			if (!redirect || location == null || hop == 10 || (body != null && code > 303)) return new OkHttpResponse(conn);
			conn.disconnect();
			url = new URL(url, location);
			if (code <= 303) {
				method = "GET";
				body = null;
			}
		}
	}
}
