/*
 * Creates a measurement setting with a JSON POST to the users/<id>/settings path, using the scope
 * token header inherited from GetUserSettings. The value is always AppConstants.METRIC_DEFAULT,
 * whatever MEASURMENT_SYSTEM holds.
 */
package com.evtanor.vbc.api.transactions;

import android.content.Context;

import com.evtanor.vbc.api.Operation;
import com.evtanor.vbc.api.http.HttpResponse;
import com.evtanor.vbc.utils.AppConstants;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates the user's measurement setting in the current scope, with the default unit system: a
 * post to the settings that GetUserSettings reads.
 */
public class PostUserSettings extends GetUserSettings {

	public PostUserSettings(Context context) {
		super(context);
	}

	@Override
	protected String getRequestBody() {
		JSONObject body = new JSONObject();
		try {
			body.put("key", AppConstants.MEASUREMENT);
			body.put("value", AppConstants.METRIC_DEFAULT);
			body.put("platformUserIdentifier", getJsonNullableParameter(Operation.Parameter.PLATFORMUSERIDENTIFIER));
			// The scope id comes from stored preferences, not from a parameter, so it matches the
			// scope whose token authorizes the call.
			body.put("platformFleetOrganizationIdentifier", mPreferences.getUserScopeId());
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
