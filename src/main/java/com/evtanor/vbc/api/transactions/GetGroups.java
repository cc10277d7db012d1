/*
 * Fetches the vehicle groups of the current scope with a GET. The stored scope token goes in as a
 * Bearer authorization. The token is read from preferences when the headers are set up, so a scope
 * login or refresh must have stored it first.
 */
package com.evtanor.vbc.api.transactions;

import android.content.Context;

import com.evtanor.vbc.api.http.BasicHeader;
import com.evtanor.vbc.api.http.HeaderGroup;
import com.evtanor.vbc.api.http.HttpResponse;

import java.io.IOException;

/**
 * Reads the vehicles of the current scope with their groups.
 */
public class GetGroups extends SetupTransaction {

	public GetGroups(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "groups";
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
