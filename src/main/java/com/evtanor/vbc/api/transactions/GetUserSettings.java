/*
 * Fetches one user's settings with a GET on a path built from the user identifier, authorized with
 * the stored scope token. PostUserSettings extends this class to post to the same path with the
 * same header.
 */
package com.evtanor.vbc.api.transactions;

import android.content.Context;

import com.evtanor.vbc.api.Operation;
import com.evtanor.vbc.api.http.BasicHeader;
import com.evtanor.vbc.api.http.HeaderGroup;
import com.evtanor.vbc.api.http.HttpResponse;

import java.io.IOException;

/**
 * Reads the user's settings in the current scope.
 */
public class GetUserSettings extends SetupTransaction {

	public GetUserSettings(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		// For example, identifier 42 gives users/42/settings. checkRequiredParameters demands the
		// identifier.
		return "users/" + getParameter(Operation.Parameter.PLATFORMUSERIDENTIFIER) + "/settings";
	}

	@Override
	protected void checkRequiredParameters() throws IllegalStateException {
		checkParameter(Operation.Parameter.PLATFORMUSERIDENTIFIER);
	}

	@Override
	protected void setupHeaders(HeaderGroup headers) {
		headers.addHeader(new BasicHeader("Authorization", "Bearer " + mPreferences.getUserScopeToken()));
	}

	@Override
	protected HttpResponse sendRequest() throws IOException {
		return mRestMethod.sendGetRequest(mContext, mUri, mHeaders);
	}
}
