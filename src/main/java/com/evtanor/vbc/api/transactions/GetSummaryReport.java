/*
 * Builds the summary report request as a JSON POST authorized with the stored scope token.
 * checkRequiredParameters demands the vehicles and both dates. getRequestBody writes those values
 * together with the optional comparison dates, unit system and period, and sendRequest posts the
 * result. PostExportReport reuses this body and adds the mail fields.
 */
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
 * Asks for the summary report of the selected vehicles over a period, in a unit system.
 */
public class GetSummaryReport extends SetupTransaction {

	public GetSummaryReport(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "reports/summary";
	}

	@Override
	protected void checkRequiredParameters() throws IllegalStateException {
		// Only these three parameters are checked; the comparison dates, unit system and period
		// may be left unset.
		checkParameter(Operation.Parameter.SELECTED_VEHICLES);
		checkParameter(Operation.Parameter.START_DATE);
		checkParameter(Operation.Parameter.END_DATE);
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
			// Each entry is "id|name|euroClass|make|fuelType" as the presenters build it.
			body.put("vehicles", new JSONArray((ArrayList<String>) getParameter(Operation.Parameter.SELECTED_VEHICLES)));
			body.put("startDate", getJsonNullableParameter(Operation.Parameter.START_DATE));
			body.put("endDate", getJsonNullableParameter(Operation.Parameter.END_DATE));
			body.put("startDateBack", getJsonNullableParameter(Operation.Parameter.START_DATE_BACK));
			body.put("endDateBack", getJsonNullableParameter(Operation.Parameter.END_DATE_BACK));
			body.put("measurementSystem", getJsonNullableParameter(Operation.Parameter.MEASURMENT_SYSTEM));
			body.put("period", getJsonNullableParameter(Operation.Parameter.PERIDE_SELECTED));
			body.put("isPeriodSelection", getJsonNullableParameter(Operation.Parameter.IS_PERIOD_SELECTION));
		} catch (JSONException e) {
			// JSON errors become an unchecked exception, so sendRequest and subclasses need no
			// JSONException handling.
			throw new IllegalStateException(e);
		}
		return body.toString();
	}

	@Override
	protected HttpResponse sendRequest() throws IOException {
		// The body is built again at send time, from the parameters as they stand then.
		return mRestMethod.sendPostRequest(mContext, mUri, mHeaders, getRequestBody());
	}
}
