/*
 * Unchecked exception with the four standard Throwable constructors, so callers need not declare
 * it and can wrap a cause with or without a message.
 */
package com.talnolio.robomodel.exceptions;

public class JsonException extends RuntimeException {

	private static final long serialVersionUID = 6842213750832011823L;

	public JsonException() {
		super();
	}

	public JsonException(String message) {
		super(message);
	}

	public JsonException(Throwable throwable) {
		super(throwable);
	}

	public JsonException(String message, Throwable throwable) {
		super(message, throwable);
	}
}
