/*
 * Extends the password login with a scope. It also requires SCOPE_ID and adds it as "scope" to
 * Login's JSON body. The path, headers and sending stay as Login has them.
 */
package com.evtanor.vbc.api.transactions;

import android.content.Context;

import com.evtanor.vbc.api.Operation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs the user into one scope (organisation): the login's password grant with the scope; the
 * answer carries the scope token and its refresh token.
 */
public class ScopeLogin extends Login {

	public ScopeLogin(Context context) {
		super(context);
	}

	@Override
	protected void checkRequiredParameters() throws IllegalStateException {
		// Calling super first keeps the user name and password checks.
		super.checkRequiredParameters();
		checkParameter(Operation.Parameter.SCOPE_ID);
	}

	@Override
	protected String getRequestBody() {
		try {
			// Login's body string is parsed back so the scope key can be added next to grant_type,
			// username and password.
			JSONObject body = new JSONObject(super.getRequestBody());
			body.put("scope", getJsonNullableParameter(Operation.Parameter.SCOPE_ID));
			return body.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
