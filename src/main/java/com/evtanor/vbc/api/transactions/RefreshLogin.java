/*
 * Renews the scope tokens with a JSON POST to oauth/token, using the same path and client Basic
 * authorization as Login. It sends the refresh_token grant with the refresh token stored in
 * preferences. No parameter is required, so it depends on a refresh token stored earlier.
 */
package com.evtanor.vbc.api.transactions;

import android.content.Context;

import com.evtanor.vbc.api.http.HeaderGroup;
import com.evtanor.vbc.api.http.HttpResponse;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Trades the stored refresh token for a new scope token and refresh token.
 */
public class RefreshLogin extends SetupTransaction {

	public RefreshLogin(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "oauth/token";
	}

	@Override
	protected void setupHeaders(HeaderGroup headers) {
		headers.addHeader(Login.getClientAuthorization());
	}

	@Override
	protected String getRequestBody() {
		JSONObject body = new JSONObject();
		try {
			body.put("grant_type", "refresh_token");
			// If nothing is stored, the stored value is sent as it is, without any check here.
			body.put("refresh_token", mPreferences.getUserScopeRefreshToken());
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
