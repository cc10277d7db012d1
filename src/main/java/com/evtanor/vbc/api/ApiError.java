/*
 * Lists the ways a request can fail, each with a fixed number: the HTTP status for HTTP failures,
 * and 0 or 901 to 907 for failures the app detects itself. Each constant can also hold the error
 * body the server last sent for it. setError stores that body, and getErrorCode and
 * getErrorMessage read it, falling back to the fixed number and to null when none is stored.
 */
package com.evtanor.vbc.api;

import android.content.Context;

import com.evtanor.vbc.app.models.ErrorDescription;

/**
 * Why an operation failed. The HTTP ones carry their status code; a transaction attaches the
 * server's error body (code and message) with setError.
 */
public enum ApiError {
	UNKNOWN_ERROR(0),
	NO_CONTENT(204),
	MOVED_PERMANENTLY(301),
	MOVED_TEMPORARILY(302),
	BAD_REQUEST(400),
	UNAUTHORIZED(401),
	FORBIDDEN(403),
	NOT_FOUND(404),
	UNSUPPORTED_MEDIA_TYPE(415),
	LOCKED(423),
	INTERNAL_SERVER_ERROR(500),
	BAD_GATEWAY(502),
	SERVICE_UNAVAILABLE(503),
	GATEWAY_TIMEOUT(504),
	/**
	 * Numbers from 901 up lie outside the HTTP status range, so they cannot collide with a status
	 * the server sends.
	 */
	COMMUNICATION_TIMED_OUT(901),
	HTTP_ERROR(902),
	SSL_ERROR(903),
	NETWORK_ERROR(904),
	NO_INTERNET(905),
	INVALID_USER(906),
	MISSING_REQUEST_PARAMETERS(907);

	private final int mCode;
	/**
	 * The constants are shared, so this is the description of the latest error of this kind.
	 */
	private volatile ErrorDescription mError;

	ApiError(int code) {
		mCode = code;
	}

	/**
	 * @return the HTTP status for the HTTP errors, else a number of this app's own
	 */
	public int getCode() {
		return mCode;
	}

	/**
	 * This writes the shared constant, so every holder of this constant sees the new description.
	 * Passing null makes getErrorCode return the fixed code again.
	 */
	public void setError(ErrorDescription error) {
		mError = error;
	}

	/**
	 * @return the server's error code (e.g. 1101), or getCode() when the server sent none
	 */
	public int getErrorCode(Context context) {
		// The field is read once into a local, so the null test and the call use the same object
		// even if setError runs on another thread in between.
		ErrorDescription error = mError;
		return error != null ? error.getCode() : mCode;
	}

	/**
	 * @return the server's error message, or null when the server sent none
	 */
	public String getErrorMessage(Context context) {
		ErrorDescription error = mError;
		return error != null ? error.getMessage() : null;
	}
}
