/*
 * Runs blocking GET and form-encoded POST requests over HttpURLConnection, and both share one body
 * reader. Every failure path, including a status other than 200, folds into the same "-5" string.
 * The connection is closed in every case.
 */
package cn.dordanor.manystores.utils;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Blocking HTTP requests for worker threads. Each returns the response body, or "-5" when the
 * request fails (bad URL, no connection, or a status other than 200).
 */
public class WebUtitle {
	private static final String FAIL = "-5";
	/**
	 * This is used for both the connect timeout and the read timeout, in milliseconds. A request
	 * may wait 15 s to connect and up to 15 s for each read.
	 */
	private static final int TIMEOUT = 15000;

	public static String doGet(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			return read(conn);
		} catch (IOException e) {
			e.printStackTrace();
			return FAIL;
		} finally {
			// Disconnecting in finally releases the connection on success and on failure alike.
			// conn stays null if the URL was rejected before opening.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Posts the pairs as a UTF-8 form body. */
	public static String doPost(List<NameValuePair> params, String url) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			// Joins name=value pairs with '&' and URL-encodes both sides. A null value is sent
			// empty, e.g. [(a,1),(b,null)] gives "a=1&b=". A null list posts an empty body.
			if (params != null) {
				for (NameValuePair pair : params) {
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(pair.getName(), "UTF-8"));
					body.append('=');
					String value = pair.getValue();
					body.append(URLEncoder.encode(value == null ? "" : value,
							"UTF-8"));
				}
			}
			byte[] data = body.toString().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			// The length comes from the encoded bytes, not the characters, which differ for
			// multi-byte UTF-8 text.
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			return read(conn);
		} catch (IOException e) {
			e.printStackTrace();
			return FAIL;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String read(HttpURLConnection conn) throws IOException {
		// A non-200 status returns "-5" without reading the body.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return FAIL;
		}
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			// The body is decoded only after all bytes are collected, so a multi-byte character
			// split across two 4096-byte reads is not broken.
			return bytes.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
