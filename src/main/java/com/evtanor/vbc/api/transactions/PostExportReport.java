/*
 * Turns the summary report request into an export. It requires the same parameters plus the
 * receivers. It sends the same JSON body with the receivers, title, description and subject added,
 * posting to reports/export through GetSummaryReport's sendRequest.
 */
package com.evtanor.vbc.api.transactions;

import android.content.Context;

import com.evtanor.vbc.api.Operation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to mail the summary report of the selected vehicles over a period to the
 * receivers: the report's request, with the mail's receivers, title, description and subject.
 */
public class PostExportReport extends GetSummaryReport {

	public PostExportReport(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "reports/export";
	}

	@Override
	protected void checkRequiredParameters() throws IllegalStateException {
		super.checkRequiredParameters();
		checkParameter(Operation.Parameter.SELECTED_EMAILS);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected String getRequestBody() {
		try {
			// The parent's string is parsed back into an object, so the added keys sit next to the
			// report fields. A key of the same name would replace the parent's value.
			JSONObject body = new JSONObject(super.getRequestBody());
			// As with the vehicles, the receivers must be stored as an ArrayList, or the cast
			// throws.
			body.put("emails", new JSONArray((ArrayList<String>) getParameter(Operation.Parameter.SELECTED_EMAILS)));
			body.put("title", getJsonNullableParameter(Operation.Parameter.REPORT_TITLE));
			body.put("description", getJsonNullableParameter(Operation.Parameter.REPORT_DESCRIPTION));
			body.put("subject", getJsonNullableParameter(Operation.Parameter.REPORT_SUBJECT));
			return body.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
