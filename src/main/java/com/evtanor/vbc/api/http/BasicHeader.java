/*
 * An unchangeable name and value pair. Transactions build these for requests, and RestMethod
 * builds one for each response header value.
 */
package com.evtanor.vbc.api.http;

/**
 * One HTTP header: a name and its value.
 */
public class BasicHeader {

	private final String mName;
	private final String mValue;

	public BasicHeader(String name, String value) {
		mName = name;
		mValue = value;
	}

	public String getName() {
		return mName;
	}

	public String getValue() {
		return mValue;
	}
}
