package api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Plain HTTP calls to the provider: a GET with query parameters, a form POST, and reading the body.
 */
public abstract class HttpHelper {
	public static HttpURLConnection open(String url, Map<String, String> params) throws IOException {
		return (HttpURLConnection) new URL(url + "?" + encode(params)).openConnection();
	}

	/**
	 * Sends the form as the request body; the reply is read from the returned connection.
	 */
	public static HttpsURLConnection postForm(String url, Map<String, String> form) throws IOException {
		HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(encode(form).getBytes("UTF-8"));
		}
		return connection;
	}

	public static String readBody(HttpURLConnection connection) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = connection.getInputStream()) {
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) {
				body.write(buffer, 0, n);
			}
		}
		return body.toString("UTF-8");
	}

	/**
	 * The URL-encoded form: key=value pairs joined by '&', in the map's order.
	 */
	public static String encode(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) sb.append('&');
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
