/*
 * Drives a demo login screen: pressing login asks the bound API service for groups, and a GROUPS
 * success hides the progress indicator, marks the user logged in and tells the view. Failures for
 * LOGIN, GROUPS and LOGOUT are turned into a localized message by testing the ApiError in a fixed
 * order; the indicator is then hidden and the message shown. Results arrive through the base
 * presenter's onOperationSuccess and onOperationError callbacks, so nothing happens until the
 * service is bound.
 */
package com.evtanor.vbc.app.presenters;

import android.app.Activity;

import com.evtanor.vbc.R;
import com.evtanor.vbc.api.ApiError;
import com.evtanor.vbc.api.Operation;
import com.evtanor.vbc.app.views.interfaces.IDemoLoginActivity;
import com.evtanor.vbc.utils.SystemProperties;

/**
 *The instance of this class is responsible for implementing login view's business logic
 */
public class DemoLoginPresenter extends ApiServiceDependentPresenter<IDemoLoginActivity> {

    public DemoLoginPresenter(Activity activity, IDemoLoginActivity view) {
        super(activity, view);
    }

    /**
     * The lifecycle overrides only delegate to the base presenter; any logic added to them must
     * keep the super call, or whatever the base does at that stage is skipped.
     */
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs when the base presenter reports the API service bound; nothing is requested here, so
     * login waits for a button press.
     */
    @Override
    void onApiServiceBound() {
        super.onApiServiceBound();
    }

    /**
     * Requests the groups from the service
     */
    public void onLoginButtonPressed() {
        // A press while mService is still null is silently dropped, with no error shown and no
        // progress change.
        if (mService != null) {
            mService.getGroups();
        }
    }

    @Override
    public void onOperationSuccess(Operation operation, String result) {
        // The base handling runs first; only GROUPS is acted on here, and every other operation
        // type falls to the default case and is ignored.
        super.onOperationSuccess(operation, result);
        switch (operation.getType()) {
            case GROUPS:
                getView().showProgressIndicator(false);
                proceedWithLoginSuccess();
                break;
            default:
                break;
        }
    }

    /**
     * Called on successful groups receipt
     */
    private void proceedWithLoginSuccess() {
        // The logged-in flag is written before the view is notified, so it is already stored when
        // the view reacts.
        mPreferences.setLoggedIn(true);
        getView().onLoginSuccess();
    }

    @Override
    public void onOperationError(Operation operation, ApiError e) {
        super.onOperationError(operation, e);
        String errorMessage;
        switch (operation.getType()) {
            case LOGIN:
                // Order matters: the airplane test comes first because NETWORK_ERROR and
                // NO_INTERNET also match the no-connection branch below; NO_INTERNET with airplane
                // mode off ends at error_message_no_internet_connection_error.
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
                    // A non-null message on the ApiError makes its numeric code pick the text
                    // through getErrorCodeString; otherwise the generic internal-server-error text
                    // is used.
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

                // Hiding the indicator before showing the message keeps it from staying visible
                // beside the error.
                getView().showProgressIndicator(false);
                getView().showErrorMessage(errorMessage);
                break;
            case GROUPS:
            // GROUPS and LOGOUT share a mapping identical to the LOGIN case, so a change to one
            // chain has to be mirrored in the other to keep the messages the same.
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

                getView().showProgressIndicator(false);
                getView().showErrorMessage(errorMessage);
                break;
            default:
                break;
        }
    }

    /**
     * Maps a server error code to a string resource id: 1101, 1102 and 1103 each get their own
     * text, and any other code, including 0 or a negative value, gets unknown_error.
     */
    private int getErrorCodeString(int errorCode){
        if (errorCode == 1101) return R.string.login_error_invalid_username;
        else if (errorCode == 1102) return R.string.login_error_invalid_password;
        else if (errorCode == 1103) return R.string.login_user_not_known;
        return R.string.unknown_error;
    }

}
