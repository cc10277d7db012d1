package com.evtanor.vbc.api.transactions;

import android.content.Context;

import com.evtanor.vbc.api.Operation;
import com.evtanor.vbc.api.http.HeaderGroup;
import com.evtanor.vbc.utils.Utils;

import java.net.URI;

import org.json.JSONObject;

public abstract class SetupTransaction extends Transaction {

	/**
	 * Initializes the operation with context.
	 * 
	 * @param context
	 *            The application context.
	 */
	public SetupTransaction(Context context) {
		super(context);
	}

	/**
	 * Prepares to make the server request. For this we need to construct the
	 * URL and perform authorize the server request.
	 * 
	 * This method should be the first possibly overwritten method that is
	 * called in the class hierarchy. These overwritten methods may do similar
	 * initialization.
	 * 
	 * When overriding this method, first call to super has to be made as the
	 * last step in the overriding method starting another chain of overriding
	 * method calls across the class hierarchy.
	 * 
	 * @throws Exception
	 *             If an error occurs.
	 */
	public void initializeExecution() throws Exception {
		super.initializeExecution();
		// Headers are set up after the base checks and URI setup, so a rejected transaction never
		// gets its headers filled.
		setupHeaders(mHeaders);
	}

	protected void setupRequestUri() {
		mUri = URI.create(getUri() + getUrlPrefix() + getPath());
	}

	/**
	 * returns parameter or JSONObject.NULL if value is null
	 * 
	 * @param parameter
	 * @return
	 */
	Object getJsonNullableParameter(Operation.Parameter parameter) {
		Object result = getParameter(parameter);
		if (result == null) {
			// JSONObject.NULL makes an absent parameter go out as an explicit JSON null instead of
			// the key being left out.
			result = JSONObject.NULL;
		}
		return result;
	}

	/**
	 * @return the vin
	 */
	public String getVin() {
		String vin = (String) getParameter(Operation.Parameter.VIN);
		if (vin != null) {
			return vin;
		}
		return "";
	}

	@Override
	protected String getDemoResponse() throws Exception {
		// try lookup for "TransactionClassName_vin.json" response file
		String transactionClassName = getClass().getSimpleName();
		// A VIN-specific asset takes precedence over the default one. With no VIN the name becomes
		// "ClassName_.json", which is used only if an asset with that exact name exists.
		String responseFileVin = transactionClassName + "_" + getVin() + ".json";
		if (Utils.isAssetFileExist(mContext, responseFileVin)) {
			return Utils.streamlineAsset(mContext, responseFileVin);
		}
		// fallback to default "TransactionClassName.json" response file
		return Utils.streamlineAsset(mContext, transactionClassName + ".json");
	}

	/**
	 * @return The service URI to be used for the request; the system property vbc.server
	 *         overrides it (e.g. "http://127.0.0.1:8080/").
	 */
	protected String getUri() {
		return System.getProperty("vbc.server", "https://service.example/");
	};

	/**
	 * @return the URL prefix
	 */
	protected String getUrlPrefix() {
		return "avtmob/";
	};

	/**
	 * @return The service path for the request.
	 */
	protected abstract String getPath();

	/**
	 * Sets up the headers for this Operation
	 * 
	 * @param headers
	 *            Setup the headers.
	 */
	protected void setupHeaders(HeaderGroup headers) {
	}

}
