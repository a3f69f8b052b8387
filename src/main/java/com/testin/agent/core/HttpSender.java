/*
 * Sends one JSON report body by HTTP POST, using the same connect and read timeout, and reads the
 * whole answer back as UTF-8 text. An IOException is logged and gives a null result.
 */
package com.testin.agent.core;

import com.testin.agent.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts reports to the crash server.
 */
public class HttpSender {

	/**
	 * POSTs body to url with its type in the "type" header; returns the answer's body, or null
	 * when no answer came.
	 */
	public static String post(String url, String body, String type, int timeoutMs) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeoutMs);
			conn.setReadTimeout(timeoutMs);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			conn.setRequestProperty("type", type);
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Codes of 400 and above are read from the error stream, so the body of a 500 answer
			// is still returned. A null error stream gives null.
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) != -1) {
				answer.write(buf, 0, n);
			}
			in.close();
			return answer.toString("UTF-8");
		} catch (IOException e) {
			Logger.log("post to " + url + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				// The connection is released on every path, whether a body was returned or an
				// IOException was caught.
				conn.disconnect();
			}
		}
	}
}
