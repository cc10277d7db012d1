/*
 * Performs the password login as a JSON POST to oauth/token. The body holds the grant type, user
 * name and password, and the app's client credentials go in a Basic authorization header.
 * ScopeLogin adds a scope to this body. RefreshLogin reuses getClientAuthorization for its own
 * grant.
 */
package com.evtanor.vbc.api.transactions;

import android.content.Context;
import android.util.Base64;

import com.evtanor.vbc.api.Operation;
import com.evtanor.vbc.api.http.BasicHeader;
import com.evtanor.vbc.api.http.HeaderGroup;
import com.evtanor.vbc.api.http.HttpResponse;
import com.evtanor.vbc.utils.AppConstants;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs the user in with user name and password (password grant); the answer carries the user
 * token.
 */
public class Login extends SetupTransaction {

	public Login(Context context) {
		super(context);
	}

	/**
	 * @return the Basic authorization of the app's client credentials, sent by every login
	 */
	static BasicHeader getClientAuthorization() {
		// Basic authorization is the Base64 encoding of name, colon, password.
		String credentials = AppConstants.LOGIN_AUTHORIZATION_USERNAME + ":" + AppConstants.LOGIN_AUTHORIZATION_PASSWORD;
		// NO_WRAP keeps the encoding on one line, since Base64's default flags append a line break
		// that would end up inside the header value. getBytes uses the platform's default charset.
		return new BasicHeader("Authorization", "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP));
	}

	@Override
	protected String getPath() {
		return "oauth/token";
	}

	@Override
	protected void checkRequiredParameters() throws IllegalStateException {
		checkParameter(Operation.Parameter.USERNAME);
		checkParameter(Operation.Parameter.PASSWORD);
	}

	@Override
	protected void setupHeaders(HeaderGroup headers) {
		headers.addHeader(getClientAuthorization());
	}

	@Override
	protected String getRequestBody() {
		JSONObject body = new JSONObject();
		try {
			body.put("grant_type", "password");
			body.put("username", getJsonNullableParameter(Operation.Parameter.USERNAME));
			body.put("password", getJsonNullableParameter(Operation.Parameter.PASSWORD));
		} catch (JSONException e) {
			// JSON errors become an unchecked exception, so callers deal with no checked exception
			// here.
			throw new IllegalStateException(e);
		}
		return body.toString();
	}

	@Override
	protected HttpResponse sendRequest() throws IOException {
		return mRestMethod.sendPostRequest(mContext, mUri, mHeaders, getRequestBody());
	}
}
