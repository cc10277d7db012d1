/*
 * Bundles one finished exchange: the request's URI, headers and body next to the response's status
 * code, status line, headers and body. RestMethod fills every field at once, and none can change
 * afterwards.
 */
package com.evtanor.vbc.api.http;

import java.net.URI;

/**
 * What was sent and what came back for one request.
 */
public class HttpResponse {

	private final URI mUri;
	/**
	 * This is the same group the caller passed in, not a copy, so later additions to that group
	 * show up here too.
	 */
	private final HeaderGroup mRequestHeaders;
	/**
	 * Despite the name, this also holds a PUT body. It is null for GET, DELETE and raw-byte
	 * uploads.
	 */
	private final String mPostRequestBody;
	/**
	 * This is -1 when the answer carried no valid HTTP status.
	 */
	private final int mStatusCode;
	private final String mStatusLine;
	private final HeaderGroup mResponseHeaders;
	private final String mResponseBody;

	public HttpResponse(URI uri, HeaderGroup requestHeaders, String postRequestBody, int statusCode,
			String statusLine, HeaderGroup responseHeaders, String responseBody) {
		mUri = uri;
		mRequestHeaders = requestHeaders;
		mPostRequestBody = postRequestBody;
		mStatusCode = statusCode;
		mStatusLine = statusLine;
		mResponseHeaders = responseHeaders;
		mResponseBody = responseBody;
	}

	public URI getUri() {
		return mUri;
	}

	public HeaderGroup getRequestHeaders() {
		return mRequestHeaders;
	}

	/**
	 * @return the body sent with the request, or null when there was none
	 */
	public String getPostRequestBody() {
		return mPostRequestBody;
	}

	public int getStatusCode() {
		return mStatusCode;
	}

	public String getStatusLine() {
		return mStatusLine;
	}

	public HeaderGroup getResponseHeaders() {
		return mResponseHeaders;
	}

	/**
	 * @return the response body; "" when the server sent none
	 */
	public String getResponseBody() {
		return mResponseBody;
	}
}
