package com.evtanor.vbc.api.transactions;

import android.content.Context;

import com.evtanor.vbc.api.Operation;
import com.evtanor.vbc.api.http.HeaderGroup;
import com.evtanor.vbc.api.http.HttpResponse;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs the user into one scope (organisation); the answer carries the scope token and its
 * refresh token.
 */
public class ScopeLogin extends SetupTransaction {

	public ScopeLogin(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "oauth/token";
	}

	@Override
	protected void checkRequiredParameters() throws IllegalStateException {
		checkParameter(Operation.Parameter.USERNAME);
		checkParameter(Operation.Parameter.PASSWORD);
		checkParameter(Operation.Parameter.SCOPE_ID);
	}

	@Override
	protected void setupHeaders(HeaderGroup headers) {
		headers.addHeader(Login.getClientAuthorization());
	}

	@Override
	protected String getRequestBody() {
		JSONObject body = new JSONObject();
		try {
			body.put("grant_type", "password");
			body.put("username", getJsonNullableParameter(Operation.Parameter.USERNAME));
			body.put("password", getJsonNullableParameter(Operation.Parameter.PASSWORD));
			body.put("scope", getJsonNullableParameter(Operation.Parameter.SCOPE_ID));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return body.toString();
	}

	@Override
	protected HttpResponse sendRequest() throws IOException {
		return mRestMethod.sendPostRequest(mContext, mUri, mHeaders, getRequestBody());
	}
}
