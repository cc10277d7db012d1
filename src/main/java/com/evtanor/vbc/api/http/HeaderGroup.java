/*
 * An ordered list of headers that allows repeated names. RestMethod applies request headers in
 * this order.
 */
package com.evtanor.vbc.api.http;

import java.util.ArrayList;

/**
 * The headers of a request or a response, in the order they were added.
 */
public class HeaderGroup {

	private final ArrayList<BasicHeader> mHeaders = new ArrayList<BasicHeader>();

	public void addHeader(BasicHeader header) {
		mHeaders.add(header);
	}

	public BasicHeader[] getAllBasicHeaders() {
		// Returns a new array, so changing it does not change the group.
		return mHeaders.toArray(new BasicHeader[mHeaders.size()]);
	}
}
