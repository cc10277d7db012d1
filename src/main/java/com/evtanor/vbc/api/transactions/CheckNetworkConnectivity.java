/*
 * Sends a GET on the ping path with no body and no authorization of its own. The status of the
 * answer shows whether the server is reachable. URI and header handling come unchanged from
 * SetupTransaction.
 */
package com.evtanor.vbc.api.transactions;

import android.content.Context;

import com.evtanor.vbc.api.http.HttpResponse;

import java.io.IOException;

/**
 * Asks the server whether it is reachable.
 */
public class CheckNetworkConnectivity extends SetupTransaction {

	public CheckNetworkConnectivity(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "ping";
	}

	@Override
	protected HttpResponse sendRequest() throws IOException {
		return mRestMethod.sendGetRequest(mContext, mUri, mHeaders);
	}
}
