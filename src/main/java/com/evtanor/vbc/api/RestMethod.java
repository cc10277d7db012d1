/*
 * Carries out every HTTP call of the app through one shared instance. Each public send method
 * leads into send, or, for raw bytes, into open and read directly. open configures a connection:
 * the PrivateKeystore socket factory for https, the method, timeouts, no caching, and the headers.
 * Any body is written next. read then gathers the status, headers and body into an HttpResponse
 * and always disconnects. Connection and stream failures reach the caller as IOException.
 */
package com.evtanor.vbc.api;

import android.content.Context;

import com.evtanor.vbc.api.http.BasicHeader;
import com.evtanor.vbc.api.http.HeaderGroup;
import com.evtanor.vbc.api.http.HttpResponse;
import com.evtanor.vbc.api.interfaces.IRestMethod;
import com.evtanor.vbc.utils.PrivateKeystore;
import com.evtanor.vbc.utils.Utils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Sends requests with HttpURLConnection. https connections trust only the certificates that
 * PrivateKeystore pins.
 */
public class RestMethod implements IRestMethod {

	/**
	 * This value is used for both the connect timeout and the read timeout, so a stalled request
	 * can wait about 30 s in each phase.
	 */
	private static final int TIMEOUT_MILLIS = 30000;
	private static final String JSON_CONTENT_TYPE = "application/json; charset=utf-8";

	private static RestMethod sInstance;

	/**
	 * Synchronized so that two threads asking at first use cannot create two instances. The
	 * instance keeps no per-request state.
	 */
	public static synchronized RestMethod getInstance() {
		if (sInstance == null) {
			sInstance = new RestMethod();
		}
		return sInstance;
	}

	@Override
	public HttpResponse sendGetRequest(Context context, URI url, HeaderGroup headers) throws IOException {
		return send(context, "GET", url, headers, null, null);
	}

	@Override
	public HttpResponse sendPutRequest(Context context, URI url, HeaderGroup headers, String jsonStringEntity) throws IOException {
		return send(context, "PUT", url, headers, JSON_CONTENT_TYPE, jsonStringEntity);
	}

	@Override
	public HttpResponse sendMediaImagePutRequest(Context context, URI url, HeaderGroup headers, String contentType, byte[] data) throws IOException {
		// Raw bytes take the caller's content type instead of JSON. The request body recorded in
		// the response stays null because the data is not text.
		HttpURLConnection conn = open(context, "PUT", url, headers, contentType);
		conn.setDoOutput(true);
		OutputStream out = conn.getOutputStream();
		try {
			out.write(data);
		} finally {
			out.close();
		}
		return read(conn, url, headers, null);
	}

	@Override
	public HttpResponse sendDeleteRequest(Context context, URI url, HeaderGroup headers) throws IOException {
		return send(context, "DELETE", url, headers, null, null);
	}

	@Override
	public HttpResponse sendPostRequest(Context context, URI url, HeaderGroup headers, String jsonStringEntity) throws IOException {
		return send(context, "POST", url, headers, JSON_CONTENT_TYPE, jsonStringEntity);
	}

	@Override
	public HttpResponse sendUserEventsGetRequest(Context context, URI url, HeaderGroup headers) throws IOException {
		// The user-events calls forward unchanged to the plain calls, so they share the same
		// transport, timeouts and TLS setup.
		return sendGetRequest(context, url, headers);
	}

	@Override
	public HttpResponse sendUserEventsPutRequest(Context context, URI url, HeaderGroup headers, String jsonStringEntity) throws IOException {
		return sendPutRequest(context, url, headers, jsonStringEntity);
	}

	@Override
	public HttpResponse sendUserEventsDeleteRequest(Context context, URI url, HeaderGroup headers) throws IOException {
		return sendDeleteRequest(context, url, headers);
	}

	@Override
	public HttpResponse sendUserEventsPostRequest(Context context, URI url, HeaderGroup headers, String jsonStringEntity) throws IOException {
		return sendPostRequest(context, url, headers, jsonStringEntity);
	}

	private HttpResponse send(Context context, String method, URI url, HeaderGroup headers, String contentType, String body) throws IOException {
		// A content type is sent only together with a body, so GET and DELETE go out without a
		// Content-Type header.
		HttpURLConnection conn = open(context, method, url, headers, body != null ? contentType : null);
		if (body != null) {
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			try {
				// The body is encoded as UTF-8 to match the charset named in JSON_CONTENT_TYPE.
				out.write(body.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		}
		// The body string is passed on so that the HttpResponse can report what was sent.
		return read(conn, url, headers, body);
	}

	/**
	 * The given headers are set after the content type, so a Content-Type among them wins.
	 */
	private HttpURLConnection open(Context context, String method, URI url, HeaderGroup headers, String contentType) throws IOException {
		// openConnection does not connect yet, so all the settings below still take effect.
		// Connecting happens at getOutputStream or getResponseCode.
		HttpURLConnection conn = (HttpURLConnection) url.toURL().openConnection();
		// Plain http URLs skip this step and use the platform's default socket handling.
		if (conn instanceof HttpsURLConnection) {
			((HttpsURLConnection) conn).setSSLSocketFactory(PrivateKeystore.getSSLSocketFactory(context));
		}
		conn.setRequestMethod(method);
		conn.setConnectTimeout(TIMEOUT_MILLIS);
		conn.setReadTimeout(TIMEOUT_MILLIS);
		// Caching is off, so every call reaches the server.
		conn.setUseCaches(false);
		if (contentType != null) {
			conn.setRequestProperty("Content-Type", contentType);
		}
		if (headers != null) {
			for (BasicHeader header : headers.getAllBasicHeaders()) {
				// setRequestProperty replaces an earlier value of the same name. If the group
				// holds one name twice, only the later value is sent.
				conn.setRequestProperty(header.getName(), header.getValue());
			}
		}
		return conn;
	}

	private HttpResponse read(HttpURLConnection conn, URI url, HeaderGroup headers, String body) throws IOException {
		try {
			// getResponseCode connects if needed and returns -1 when no valid HTTP status can be
			// read.
			int statusCode = conn.getResponseCode();
			// Header field 0 is the status line, for example "HTTP/1.1 404 Not Found".
			String statusLine = conn.getHeaderField(0);
			HeaderGroup responseHeaders = new HeaderGroup();
			for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
				// The status line is listed under a null name.
				if (field.getKey() != null) {
					for (String value : field.getValue()) {
						responseHeaders.addHeader(new BasicHeader(field.getKey(), value));
					}
				}
			}
			String responseBody;
			// An error status without a body has no error stream: its body is empty.
			if ((statusCode < 200 || statusCode > 299) && conn.getErrorStream() == null) {
				responseBody = "";
			} else {
				responseBody = Utils.streamlineHttpResponse(conn);
			}
			return new HttpResponse(url, headers, body, statusCode, statusLine, responseHeaders, responseBody);
		} finally {
			// disconnect runs even when reading fails, so the connection is released on every path
			// while the exception still reaches the caller.
			conn.disconnect();
		}
	}
}
