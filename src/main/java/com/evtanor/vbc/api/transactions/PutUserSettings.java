/*
 * Changes one existing setting with a JSON PUT, authorized with the stored scope token. All three
 * parameters are required. The two identifiers build the path, and the measurement system becomes
 * the value under the AppConstants.MEASUREMENT key.
 */
package com.evtanor.vbc.api.transactions;

import android.content.Context;

import com.evtanor.vbc.api.Operation;
import com.evtanor.vbc.api.http.BasicHeader;
import com.evtanor.vbc.api.http.HeaderGroup;
import com.evtanor.vbc.api.http.HttpResponse;
import com.evtanor.vbc.utils.AppConstants;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the user's measurement setting (unit system).
 */
public class PutUserSettings extends SetupTransaction {

	public PutUserSettings(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		// For example, user 42 and setting 7 give users/42/settings/7.
		return "users/" + getParameter(Operation.Parameter.PLATFORMUSERIDENTIFIER) + "/settings/"
				+ getParameter(Operation.Parameter.PLATFORMUSERSETTINGIDENTIFIER);
	}

	@Override
	protected void checkRequiredParameters() throws IllegalStateException {
		checkParameter(Operation.Parameter.PLATFORMUSERIDENTIFIER);
		checkParameter(Operation.Parameter.PLATFORMUSERSETTINGIDENTIFIER);
		checkParameter(Operation.Parameter.MEASURMENT_SYSTEM);
	}

	@Override
	protected void setupHeaders(HeaderGroup headers) {
		headers.addHeader(new BasicHeader("Authorization", "Bearer " + mPreferences.getUserScopeToken()));
	}

	@Override
	protected String getRequestBody() {
		JSONObject body = new JSONObject();
		try {
			body.put("key", AppConstants.MEASUREMENT);
			body.put("value", getJsonNullableParameter(Operation.Parameter.MEASURMENT_SYSTEM));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return body.toString();
	}

	@Override
	protected HttpResponse sendRequest() throws IOException {
		// PUT targets the setting named in the path, while PostUserSettings posts to the
		// collection path.
		return mRestMethod.sendPutRequest(mContext, mUri, mHeaders, getRequestBody());
	}
}
