package com.evtanor.vbc.api.transactions;

import android.content.Context;

import com.evtanor.vbc.api.Operation;
import com.evtanor.vbc.api.http.BasicHeader;
import com.evtanor.vbc.api.http.HeaderGroup;
import com.evtanor.vbc.api.http.HttpResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to mail the report of the selected vehicles over a period to the receivers.
 */
public class PostExportReport extends SetupTransaction {

	public PostExportReport(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "reports/export";
	}

	@Override
	protected void checkRequiredParameters() throws IllegalStateException {
		checkParameter(Operation.Parameter.SELECTED_VEHICLES);
		checkParameter(Operation.Parameter.START_DATE);
		checkParameter(Operation.Parameter.END_DATE);
		checkParameter(Operation.Parameter.SELECTED_EMAILS);
	}

	@Override
	protected void setupHeaders(HeaderGroup headers) {
		headers.addHeader(new BasicHeader("Authorization", "Bearer " + mPreferences.getUserScopeToken()));
	}

	@SuppressWarnings("unchecked")
	@Override
	protected String getRequestBody() {
		JSONObject body = new JSONObject();
		try {
			body.put("vehicles", new JSONArray((ArrayList<String>) getParameter(Operation.Parameter.SELECTED_VEHICLES)));
			body.put("startDate", getJsonNullableParameter(Operation.Parameter.START_DATE));
			body.put("endDate", getJsonNullableParameter(Operation.Parameter.END_DATE));
			body.put("measurementSystem", getJsonNullableParameter(Operation.Parameter.MEASURMENT_SYSTEM));
			body.put("period", getJsonNullableParameter(Operation.Parameter.PERIDE_SELECTED));
			body.put("emails", new JSONArray((ArrayList<String>) getParameter(Operation.Parameter.SELECTED_EMAILS)));
			body.put("title", getJsonNullableParameter(Operation.Parameter.REPORT_TITLE));
			body.put("description", getJsonNullableParameter(Operation.Parameter.REPORT_DESCRIPTION));
			body.put("subject", getJsonNullableParameter(Operation.Parameter.REPORT_SUBJECT));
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
