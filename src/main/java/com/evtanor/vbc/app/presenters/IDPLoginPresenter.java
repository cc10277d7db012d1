/*
 * Runs an identity-provider login screen. Once the API service binds, a one-time network check is
 * sent, and its success tells the view to start the web login activity. A LOGIN success reads the
 * stored Login record, saves the password and token to preferences, then requests user info. A
 * GET_USERINFO or GROUPS success marks the user logged in, notifies the view and stores the app
 * version as the database version. Errors for login-related operations become localized messages,
 * and a broadcast receiver stores a registration key delivered by intent.
 */
package com.evtanor.vbc.app.presenters;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.evtanor.vbc.R;
import com.evtanor.vbc.api.ApiError;
import com.evtanor.vbc.api.Operation;
import com.evtanor.vbc.app.models.Login;
import com.evtanor.vbc.app.views.interfaces.IIDPLoginActivity;
import com.evtanor.vbc.utils.SystemProperties;
import com.evtanor.vbc.utils.Utils;

/**
 * The instance of this class is responsible for implementing login view's business logic
 */
public class IDPLoginPresenter extends ApiServiceDependentPresenter<IIDPLoginActivity> {

    private final String TAG = IDPLoginPresenter.class.getSimpleName();
    /**
     * Request code passed to the Play Services error dialog, so the dialog's result can be told
     * apart when it returns to the activity.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Set once a network check has been sent, so a later bind callback on the same presenter
     * instance does not repeat it.
     */
    private boolean isNetworkCheckDone;
    private String currentWorkReport = Utils.getAlphaNumericRandomNumber(32);

    public IDPLoginPresenter(Activity activity, IIDPLoginActivity view) {
        super(activity, view);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onOperationSuccess(Operation operation, String result) {
        super.onOperationSuccess(operation, result);
        switch (operation.getType()) {
            case LOGIN:
                // Reads the Login record from the DAO, which has to be present by the time this
                // callback runs; its token is what goes into preferences.
                Login truckLogin = DataPresenter.getInstance().getDriverLoginDao().getTruckLogin(getActivity());
                // The password is taken from the operation's own parameters rather than from the
                // view, so it matches the credentials this request was sent with.
                String password = (String) operation.getParameter(Operation.Parameter.PASSWORD);
                mPreferences.setPassword(password);
                mPreferences.setUserToken(truckLogin.getToken());
                // Login is not finished yet; the GET_USERINFO success below completes the chain.
                mService.getUserInfo();
                break;
            case GROUPS:
            case GET_USERINFO:
                proceedWithLoginSuccess();
                break;
            case NETWORK_CHECK:
                // A successful check opens the web login with true; a failed check matches no
                // error case below and shows nothing.
                getView().startWebLoginActivity(true);
                break;
            default:
                break;
        }
    }

    /**
     * Called on successful user info or groups receipt
     */
    private void proceedWithLoginSuccess() {
        // The logged-in flag is stored before the view is notified, and the version write comes
        // last.
        mPreferences.setLoggedIn(true);
        getView().onLoginSuccess();
        updateVersionDatabase();
    }

    private void updateVersionDatabase() {
        // Stores the running application version as the database version in preferences after each
        // successful login.
        String version = SystemProperties.getApplicationVersion(getActivity());
        mPreferences.setDatabaseVersion(version);
    }

    @Override
    public void onOperationError(Operation operation, ApiError e) {
        super.onOperationError(operation, e);
        String errorMessage;
        switch (operation.getType()) {
            case LOGIN:
                // Tested top to bottom: NETWORK_ERROR with airplane mode on gives
                // login_error_airplane, the same error with it off gives the no-connection text,
                // and COMMUNICATION_TIMED_OUT gives login_error_network whatever the airplane
                // state.
                if ((e == ApiError.NETWORK_ERROR || e == ApiError.NO_INTERNET) && SystemProperties.isAirplaneModeActive(getActivity())) {
                    errorMessage = getActivity().getString(R.string.login_error_airplane);
                } else if (e == ApiError.COMMUNICATION_TIMED_OUT) {
                    errorMessage = getActivity().getString(R.string.login_error_network);
                } else if (e == ApiError.NETWORK_ERROR || e == ApiError.HTTP_ERROR || e == ApiError.NO_INTERNET) {
                    errorMessage = getActivity().getString(R.string.error_message_no_internet_connection_error);
                } else if (e == ApiError.UNAUTHORIZED) {
                    errorMessage = getActivity().getString(R.string.error_invalid_username_or_password);
                } else if (e == ApiError.INVALID_USER) {
                    errorMessage = getActivity().getString(R.string.error_invalid_username_or_password);
                } else if (e == ApiError.INTERNAL_SERVER_ERROR) {
                    if (e.getErrorMessage(getActivity()) != null) {
                        // When the error carries a message, its numeric code picks the text; for
                        // example, code 1102 shows login_error_invalid_password.
                        errorMessage = getActivity().getString(getErrorCodeString(e.getErrorCode(getActivity()))); // appropriate string
                    } else {
                        errorMessage = getActivity().getString(R.string.error_internal_server_error);
                    }
                } else if (e==ApiError.SERVICE_UNAVAILABLE){
                    errorMessage = getActivity().getString(R.string.error_service_unavailable);
                }  else {
                    errorMessage = getActivity().getString(R.string.error_unknown);
                }
                // The message goes straight to the view; NETWORK_CHECK and other types reach the
                // default case and show nothing.
                getView().showErrorMessage(errorMessage);
                break;
            case GROUPS:
            case GET_USERINFO:
            // GROUPS, GET_USERINFO and LOGOUT reuse the same mapping as LOGIN, so both chains must
            // be changed together.
            case LOGOUT:
                if ((e == ApiError.NETWORK_ERROR || e == ApiError.NO_INTERNET) && SystemProperties.isAirplaneModeActive(getActivity())) {
                    errorMessage = getActivity().getString(R.string.login_error_airplane);
                } else if (e == ApiError.COMMUNICATION_TIMED_OUT) {
                    errorMessage = getActivity().getString(R.string.login_error_network);
                } else if (e == ApiError.NETWORK_ERROR || e == ApiError.HTTP_ERROR || e == ApiError.NO_INTERNET) {
                    errorMessage = getActivity().getString(R.string.error_message_no_internet_connection_error);
                } else if (e == ApiError.UNAUTHORIZED) {
                    errorMessage = getActivity().getString(R.string.error_invalid_username_or_password);
                } else if (e == ApiError.INVALID_USER) {
                    errorMessage = getActivity().getString(R.string.error_invalid_username_or_password);
                } else if (e == ApiError.INTERNAL_SERVER_ERROR) {
                    if (e.getErrorMessage(getActivity()) != null) {
                        errorMessage = getActivity().getString(getErrorCodeString(e.getErrorCode(getActivity()))); // appropriate string
                    } else {
                        errorMessage = getActivity().getString(R.string.error_internal_server_error);
                    }
                } else if (e==ApiError.SERVICE_UNAVAILABLE){
                    errorMessage = getActivity().getString(R.string.error_service_unavailable);
                }  else {
                    errorMessage = getActivity().getString(R.string.error_unknown);
                }
                getView().showErrorMessage(errorMessage);
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when Play Services reports SUCCESS; otherwise it shows the resolution
     * dialog for a user-resolvable error or logs that the device is unsupported, and returns false
     * in both cases.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(getActivity());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(getActivity(), resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    @Override
    void onApiServiceBound() {
        super.onApiServiceBound();
        // The flag guard keeps a repeated bind callback from sending a second network check.
        if (!isNetworkCheckDone) {
            checkNetworkConnectivity();
        }
    }

    /**
     * Initiates connection check
     */
    public void checkNetworkConnectivity() {
        // The flag is set only after the request is sent; with mService null nothing is sent and
        // the flag stays false, so the next bind callback tries again.
        if (mService != null) {
            mService.checkNetworkConnectivity();
            isNetworkCheckDone = true;
        }
    }

    /**
     * Called from view to initiate login
     *
     * @param userName User name introduced by user
     * @param password Password introduced by user
     */
    public void onLoginButtonPressed(final String userName, final String password) {
        // Expects mService to be bound; the outcome comes back as a LOGIN operation to
        // onOperationSuccess or onOperationError.
        mService.login(userName, password);
    }

    public BroadcastReceiver mGCMRegistrationBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stores the key from the intent's regKey extra and marks it as sent to the server; a
            // missing extra yields null, which is stored as is.
            String mRegistrationToken = intent.getStringExtra("regKey");
            mPreferences.setSentTokenToServer(true);
            mPreferences.setGCMRegistrationKey(mRegistrationToken);
        }
    };

    /**
     * Same mapping as the other login presenters: 1101, 1102 and 1103 get their own texts, and
     * every other code gets unknown_error.
     */
    private int getErrorCodeString(int errorCode){
        if (errorCode == 1101) return R.string.login_error_invalid_username;
        else if (errorCode == 1102) return R.string.login_error_invalid_password;
        else if (errorCode == 1103) return R.string.login_user_not_known;
        return R.string.unknown_error;
    }

}
