package com.evtanor.vbc.api.transactions;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.evtanor.vbc.api.ApiError;
import com.evtanor.vbc.api.Operation;
import com.evtanor.vbc.api.RestMethod;
import com.evtanor.vbc.api.http.HeaderGroup;
import com.evtanor.vbc.api.http.HttpResponse;
import com.evtanor.vbc.app.models.ErrorDescription;
import com.evtanor.vbc.app.services.Preferences;
import com.evtanor.vbc.utils.Logger;
import com.evtanor.vbc.utils.Utils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.concurrent.Executor;

import javax.net.ssl.SSLException;

/**
 * Class responsible for executing Operation.
 */
public abstract class Transaction {

	ApiError mError;
	/**
	 * The server's error body for this transaction. ApiError constants are shared by every
	 * transaction, so it is kept here and attached to mError only when getError hands it out.
	 */
	ErrorDescription mErrorDescription;
	Context mContext;
	RestMethod mRestMethod;
	HeaderGroup mHeaders;
	HttpResponse mResponse;
	String mResponseString;
	/**
	 * Only initializeExecution sets this and nothing resets it, so each instance sends at most one
	 * non-demo request.
	 */
	boolean mExecuted = false;
	URI mUri;
	Operation mOp;
	Preferences mPreferences;

	/**
	 * Initializes the operations with context
	 * 
	 * @param context
	 *            context to be used for all kind of stuff.
	 */
	public Transaction(Context context) {
		mContext = context;
		mRestMethod = RestMethod.getInstance();
		mHeaders = new HeaderGroup();
		mPreferences = Preferences.getInstance(context);
	}

	/**
	 * Disables HTTP keep-alive on platforms before Froyo.
	 */
	private void disableConnectionReuseIfNecessary() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			System.setProperty("http.keepAlive", "false");
		}
	}

	protected void handleTransactionError(IOException e) {
		if (e instanceof SocketTimeoutException) {
			mError = ApiError.COMMUNICATION_TIMED_OUT;
		} else if (e instanceof ConnectException) {
			mError = ApiError.HTTP_ERROR;
		} else if (e instanceof SSLException) {
			mError = ApiError.SSL_ERROR;
		} else {
			// Any other IOException, such as an unknown host, becomes NETWORK_ERROR.
			mError = ApiError.NETWORK_ERROR;
		}
	}

	/**
	 * Prepares to make the server request. For this we need to authorize the
	 * server request and prepare handling of the server response.
	 * 
	 * This method should be the first possibly overridden method that is called
	 * in the class hierarchy. These overridden methods all do similar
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
		// Parameters are checked before the executed flag is set, so a missing parameter leaves
		// the instance usable once the parameter has been supplied.
		checkRequiredParameters();
		if (isExecuted()) {
			throw new IllegalStateException("This transaction has already been executed.");
		}
		// The flag is set before the URI is built, so a failure below still uses up the
		// transaction, and a second initializeExecution throws IllegalStateException.
		mExecuted = true;
		setupRequestUri();
		// A URI containing the text "null" is rejected, since that is what string concatenation
		// produces from a null part.
		if (mUri.toASCIIString().contains("null")) {
			throw new Exception("Invalid URL : " + mUri.toASCIIString());
		}

	}

	/**
	 * Sets up the URI for the request.
	 */
	protected abstract void setupRequestUri();

	/**
	 * Sends the request and get the response.
	 * 
	 * @return The response for the request.
	 * @throws IOException
	 *             In case of any error occurs while sending the request.
	 */
	protected abstract HttpResponse sendRequest() throws IOException;

	/**
	 * Gets the vehicle Ids
	 * 
	 * @return the vin
	 */
	public abstract String getVin();

	/**
	 * Gets the response from the server.
	 * 
	 * @return The response.
	 * @throws IllegalStateException
	 *             If response is not generated and the mode is not a demo mode
	 */
	public String getResponseBody() throws IllegalStateException {
		if (isNotDemoMode()) {
			if (!isExecuted()) {
				throw new IllegalStateException("Transaction is not yet executed.");
			}
		}
		// get response only once
		if (mResponseString != null) {
			return mResponseString;
		} else if (isNotDemoMode() && mResponse == null) {
			return null;
		}
		if (mResponse != null && mResponse.getResponseBody() != null) {
			mResponseString = mResponse.getResponseBody();
			return mResponse.getResponseBody();
		}
		return null;
	}

	protected boolean isSuccesfulStatusCode(int statusCode) {
		// Only 200, 201, 202 and 204 count as success; every other code, including other 2xx
		// codes, goes through the error handlers.
		if ((statusCode == 200) || (statusCode == 202)
				|| (statusCode == 201) || (statusCode == 204)) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isExecuted() {
		return mExecuted;
	}

	/*
	 * @param statusCode
	 */
	void handleDefaultErrors(int statusCode) {
		switch (statusCode) {
		// execute treats 204 as success before calling this method, so this case is not reached
		// from there.
		case 204:
			mError = ApiError.NO_CONTENT;
			break;
		case 301:
			mError = ApiError.MOVED_PERMANENTLY;
			break;
		case 302:
			mError = ApiError.MOVED_TEMPORARILY;
			break;
		case 400:
			mError = ApiError.BAD_REQUEST;
			break;
		case 401:
			mError = ApiError.UNAUTHORIZED;
			break;
		case 403:
			mError = ApiError.FORBIDDEN;
			break;
		case 404:
			mError = ApiError.NOT_FOUND;
			break;
		case 415:
			mError = ApiError.UNSUPPORTED_MEDIA_TYPE;
			break;
		case 500:
			mError = ApiError.INTERNAL_SERVER_ERROR;
			break;
		case 503:
			mError = ApiError.SERVICE_UNAVAILABLE;
			break;
		case 423:
			mError = ApiError.LOCKED;
			break;
		case 502:
			mError = ApiError.BAD_GATEWAY;
			break;
		case 504:
			mError = ApiError.GATEWAY_TIMEOUT;
			break;
		default:
			mError = ApiError.UNKNOWN_ERROR;
		}

	}

	/**
	 * Handles special errors.
	 * 
	 * @param statusCode
	 *            Response code from the server.
	 * @return True if the error handles correctly, else false.
	 */
	protected boolean handleSpecialErrors(int statusCode) {
		try {
			// The schedule text is checked before JSON parsing, so this body gets a fixed message
			// even when it is not valid ErrorDescription JSON.
			if (mResponseString.contains("Not permitted by schedule")) {
				ErrorDescription error = new ErrorDescription();
				error.setMessage("Not Permitted by schedule");
				mErrorDescription = error;
			} else {
				ObjectMapper mapper = new ObjectMapper();
				mErrorDescription = mapper.readValue(mResponseString, ErrorDescription.class);
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Checks the given parameter is available or not.
	 * 
	 * @param parameter
	 *            The parameter to check.
	 */
	void checkParameter(Operation.Parameter parameter) throws IllegalStateException {

		Object parameterValue = getParameter(parameter);
		if (parameterValue == null) {
			String className = getClass().getSimpleName();
			// The error is set before throwing because execute's generic catch does not touch
			// mError, and this is how getError reports the missing parameter.
			mError = ApiError.MISSING_REQUEST_PARAMETERS;
			throw new IllegalStateException(String.format(
					"Transaction %1$s requires parameter %2$s. Call #setParameter(%2$s, value) before #execute().",
					className, parameter.name()));
		}

	}

	public Operation getOperation() {
		return mOp;
	}

	public void setOperation(Operation operation) {
		this.mOp = operation;
	}

	protected Object getParameter(Operation.Parameter parameter) {
		// setOperation must be called first, because mOp starts out null.
		return mOp.getParameter(parameter);
	}

	/**
	 * Gets the error, with this transaction's own server error body (or none) attached, so a
	 * description another transaction left on the shared constant is not reported. A failure
	 * that set no error (an exception in execute, or its answer could not be stored) is
	 * UNKNOWN_ERROR.
	 * 
	 * @return The error.
	 */
	public ApiError getError() {
		if (mError == null) {
			mError = ApiError.UNKNOWN_ERROR;
		}
		mError.setError(mErrorDescription);
		return mError;
	}

	/**
	 * @return True if demo mode is not active, else false.
	 */
	protected boolean isNotDemoMode() {
		// Returns true when Utils.IsDemo reports false.
		return !Utils.IsDemo(mPreferences);
	}

	/**
	 * Should throw if a transaction step has its own demo implementation but
	 * could not find it (i.e. needed resource file is missing)
	 * 
	 * @return
	 * @throws Exception
	 */
	protected String getDemoResponse() throws Exception {
		throw new UnsupportedOperationException(String.format("Demo mode is not supported for transaction %s",
				getClass().getSimpleName()));
	}

	/**
	 * Gets demo error
	 * 
	 * @return The error
	 */
	protected ApiError getDemoError() {
		return ApiError.UNKNOWN_ERROR;
	}

	/**
	 * Gets demo status
	 * 
	 * @return true if demo status is success otherwise false.
	 */
	protected boolean getDemoStatus() {
		return true;
	}

	public boolean execute() {
		try {
			// In demo mode initializeExecution is skipped entirely, so there is no parameter
			// check, no URI and no executed flag.
			if (!Utils.IsDemo(mPreferences)) {
				initializeExecution();
			}
			if (Utils.IsDemo(mPreferences)) {
				mResponseString = getDemoResponse();
				mError = getDemoError();
				Logger.v("Demo answer for Operation %s:\n%s", getClass().getSimpleName(), mResponseString);
				return getDemoStatus();
			} else {
				mResponse = sendRequest();
				mResponseString = mResponse.getResponseBody();
				Utils.debug(getClass().getSimpleName(), mResponse);

				int responseStatusCode = mResponse.getStatusCode();
				if (isSuccesfulStatusCode(responseStatusCode)) {
					return true;
				} else {
					handleDefaultErrors(responseStatusCode);
					// handleSpecialErrors keeps the server's description for the status-code
					// error set here. If the body is null or is not ErrorDescription JSON,
					// that exception is swallowed and the error goes without a description.
					handleSpecialErrors(responseStatusCode);
					return false;
				}
			}
		} catch (IOException e) {
			Logger.e(e, "Error while sending request: %s", e.getMessage());
			handleTransactionError(e);
		} catch (Exception e) {
			Logger.e(e, "Error while sending request: %s", e.getMessage());
		}
		return false;
	}

	/**
	 * Gets the executor to be used for executing the Operation in to an
	 * AsyncTask. For instance {@link AsyncTask#THREAD_POOL_EXECUTOR} may be
	 * used.
	 * 
	 * @return The executor to be used.
	 */
	public Executor getExecutor() {
		// This is a shared pool, so several transactions may run at the same time.
		return AsyncTask.THREAD_POOL_EXECUTOR;
	}

	/**
	 * This method should be used to check for required parameters.
	 * 
	 * @Throws: IllegalStateException when parameters required for the operation
	 *          are not available to proceed transaction further.
	 */
	protected void checkRequiredParameters() throws IllegalStateException {
		// nothing to do here
	}

	/**
	 * This method should be implemented in case transaction needs byte array
	 * representation of a screenshot
	 * 
	 * @return byte array of the image
	 */
	protected byte[] getImageByteArray() {
		return null;
	}

	protected String getRequestBody() {
		return null;
	}

}
