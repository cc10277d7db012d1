/*
 * Ends the server session with a JSON POST to oauth/logout, authorized with the stored scope
 * token. The body carries the user name, session id and GCM id. This class requires none of them,
 * so each one may be unset.
 */
package com.evtanor.vbc.api.transactions;

import android.content.Context;

import com.evtanor.vbc.api.Operation;
import com.evtanor.vbc.api.http.BasicHeader;
import com.evtanor.vbc.api.http.HeaderGroup;
import com.evtanor.vbc.api.http.HttpResponse;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ends the session on the server.
 */
public class Logout extends SetupTransaction {

	public Logout(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "oauth/logout";
	}

	@Override
	protected void setupHeaders(HeaderGroup headers) {
		headers.addHeader(new BasicHeader("Authorization", "Bearer " + mPreferences.getUserScopeToken()));
	}

	@Override
	protected String getRequestBody() {
		JSONObject body = new JSONObject();
		try {
			body.put("username", getJsonNullableParameter(Operation.Parameter.USERNAME));
			// The session id and GCM id come from the operation's parameters, not from
			// preferences.
			body.put("sessionId", getJsonNullableParameter(Operation.Parameter.SESSION_ID));
			body.put("gcmId", getJsonNullableParameter(Operation.Parameter.GCM_ID));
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
