/*
 * Fetches the user's information and scopes with a GET. Unlike the scope-based transactions, it is
 * authorized with the ACCESS_TOKEN parameter rather than the stored scope token.
 */
package com.evtanor.vbc.api.transactions;

import android.content.Context;

import com.evtanor.vbc.api.Operation;
import com.evtanor.vbc.api.http.BasicHeader;
import com.evtanor.vbc.api.http.HeaderGroup;
import com.evtanor.vbc.api.http.HttpResponse;

import java.io.IOException;

/**
 * Reads the logged-in user and the scopes the user may log into, with the user token.
 */
public class GetUserInformation extends SetupTransaction {

	public GetUserInformation(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "userinfo";
	}

	@Override
	protected void checkRequiredParameters() throws IllegalStateException {
		// This parameter is required because the Authorization header below is built from it.
		checkParameter(Operation.Parameter.ACCESS_TOKEN);
	}

	@Override
	protected void setupHeaders(HeaderGroup headers) {
		headers.addHeader(new BasicHeader("Authorization", "Bearer " + getParameter(Operation.Parameter.ACCESS_TOKEN)));
	}

	@Override
	protected HttpResponse sendRequest() throws IOException {
		return mRestMethod.sendGetRequest(mContext, mUri, mHeaders);
	}
}
