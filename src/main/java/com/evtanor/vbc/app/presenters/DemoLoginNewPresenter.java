/*
 * Runs the login screen as a chain of API calls, each started from the success callback of the one
 * before. onLoginButtonPressed checks the input and calls login. On LOGIN success the access token
 * and password are stored and user info is requested, and GET_USERINFO success hides progress and
 * marks the user logged in. The scope path stores the scope tokens and fetches user settings, and
 * their success ends the login the same way. Failures of LOGIN, SCOPE_LOGIN and GET_USERINFO
 * become a localised message shown on the view with progress hidden.
 */
package com.evtanor.vbc.app.presenters;

import android.app.Activity;

import com.evtanor.vbc.R;
import com.evtanor.vbc.api.ApiError;
import com.evtanor.vbc.api.Operation;
import com.evtanor.vbc.app.models.Login;
import com.evtanor.vbc.app.models.ScopeLogin;
import com.evtanor.vbc.app.views.interfaces.IDemoLoginNewActivity;
import com.evtanor.vbc.utils.SystemProperties;

public class DemoLoginNewPresenter extends ApiServiceDependentPresenter<IDemoLoginNewActivity> {

    /**
     * Constructor
     *
     * @param activity Activity
     * @param view     View which imbibes this presenter
     */
    public DemoLoginNewPresenter(Activity activity, IDemoLoginNewActivity view) {
        super(activity, view);
    }

    /**
     * Lifecycle overrides only delegate, so the API service is bound in the base onCreate and
     * unbound in the base onDestroy.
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

    @Override
    void onApiServiceBound() {
        super.onApiServiceBound();
    }

    //Truck login
    public void onLoginButtonPressed(String email, String password){
        // Null or empty fields fail locally with no request; for example a null password calls
        // onLoginFailed and hides the progress indicator.
        if (email == null || password == null || email.equals("") || password.equals("")) {
            getView().onLoginFailed();
            getView().showProgressIndicator(false);
            return;
        }

        // Binding finishes asynchronously, so a press before the connection arrives shows the
        // unknown-error message rather than waiting for the service.
        if (mService != null) {
            mService.login(email, password);
        } else {
            getView().showProgressIndicator(false);
            getView().showErrorMessage(getActivity().getString(R.string.error_unknown));
        }
    }

    //User Info
    public void getUserInfo() {
        // Returns without a request or any view update when the service is unbound.
        if (!isServiceBound()) {
            return;
        }
        mService.getUserInfo();
    }

    //Scope Login
    public void getUserScopeToken(String scope) {
        if (!isServiceBound()) {
            return;
        }
        // The result arrives as SCOPE_LOGIN in onOperationSuccess or onOperationError.
        mService.scopeLogin(scope);
    }

    //Settings
    public void getUserSettings(String platformUserId) {
        if (!isServiceBound()) {
            return;
        }
        // The result arrives as USER_SETTINGS, whose success completes the login.
        mService.getUserSettings(platformUserId);
    }

    @Override
    public void onOperationSuccess(Operation operation, String result) {
        super.onOperationSuccess(operation, result);

        switch (operation.getType()) {
            case LOGIN:
                // Reads the login the API call saved; its access token is stored as the user
                // token.
                Login truckLogin = DataPresenter.getInstance().getDriverLoginDao().getTruckLogin(getActivity());
                // The password is taken from the operation's own PASSWORD parameter, not re-read
                // from the view.
                mPreferences.setPassword((String)operation.getParameter(Operation.Parameter.PASSWORD));
                mPreferences.setUserToken(truckLogin.getAccess_token());
                // Next link in the chain; this path only completes when GET_USERINFO succeeds.
                getUserInfo();
                break;
            // GROUPS, GET_USERINFO and USER_SETTINGS all end the flow the same way: hide progress,
            // then mark the user logged in.
            case GROUPS:
                getView().showProgressIndicator(false);
                proceedWithLoginSuccess();
                break;
            case GET_USERINFO:
                getView().showProgressIndicator(false);
                proceedWithLoginSuccess();
                break;
            case SCOPE_LOGIN:
                // Scope tokens are stored before settings are requested. The request needs the
                // platform user id from the saved user info, so GET_USERINFO must already have
                // succeeded.
                ScopeLogin scopeLogin = DataPresenter.getInstance().getScopeLoginDao().getScopeLogin(getActivity());
                mPreferences.setUserScopeToken(scopeLogin.getAccess_token());
                mPreferences.setUserScopeRefreshToken(scopeLogin.getRefresh_token());
                getUserSettings(DataPresenter.getInstance().getUserInfoDao().getUserInfo(getActivity()).platformUserIdentifier);
                break;
            case USER_SETTINGS:
                getView().showProgressIndicator(false);
                proceedWithLoginSuccess();
                break;
        }
    }

    @Override
    public void onOperationError(Operation operation, ApiError error) {
        super.onOperationError(operation, error);

        // Every handled case below assigns a message before showing it; LOGOUT and other types
        // leave it unused.
        String errorMessage = "";
        switch (operation.getType()) {
            case LOGIN:
                // Network and no-internet errors are split by airplane mode, so the message names
                // airplane mode when it is on.
                if (error == ApiError.NETWORK_ERROR || error == ApiError.NO_INTERNET) {
                    if (SystemProperties.isAirplaneModeActive(getActivity()))
                        errorMessage = getActivity().getString(R.string.login_error_airplane);
                    else
                        errorMessage = getActivity().getString(R.string.error_message_no_internet_connection_error);
                } else if (error == ApiError.COMMUNICATION_TIMED_OUT) {
                    errorMessage = getActivity().getString(R.string.login_error_network);
                } else if (error == ApiError.NETWORK_ERROR || error == ApiError.HTTP_ERROR || error == ApiError.NO_INTERNET) {
                    errorMessage = getActivity().getString(R.string.error_message_no_internet_connection_error);
                } else if (error == ApiError.UNAUTHORIZED) {
                    errorMessage = getActivity().getString(R.string.error_invalid_username_or_password);
                } else if (error == ApiError.INVALID_USER) {
                    errorMessage = getActivity().getString(R.string.error_invalid_username_or_password);
                } else if (error == ApiError.INTERNAL_SERVER_ERROR) {
                    // When the error carries a message, its numeric code selects the text through
                    // getErrorCodeString. For example, code 1102 shows
                    // login_error_invalid_password and an unlisted code shows unknown_error. The
                    // server's message text itself is never displayed.
                    if (error.getErrorMessage(this.getActivity()) != null) {

                        errorMessage = String.format("%s", getActivity().getString(getErrorCodeString(error.getErrorCode(this.getActivity()))));
                    } else {
                        errorMessage = getActivity().getString(R.string.error_internal_server_error);
                    }

                } else if (error == ApiError.SERVICE_UNAVAILABLE) {

                    errorMessage = getActivity().getString(R.string.error_service_unavailable);

                } else if (error == ApiError.BAD_REQUEST) {
                    // Only LOGIN has a BAD_REQUEST branch; in SCOPE_LOGIN and GET_USERINFO it
                    // falls through to the unknown-error message.
                    errorMessage = getActivity().getString(R.string.error_invalid_username_or_password_default);
                } else {
                    errorMessage = getActivity().getString(R.string.error_unknown);
                }

                // Every LOGIN error ends here, clearing the progress indicator and showing the
                // chosen text.
                getView().showProgressIndicator(false);
                getView().showErrorMessage(errorMessage);
                break;
            case SCOPE_LOGIN:
                // Same mapping as LOGIN but without the BAD_REQUEST branch.
                if (error == ApiError.NETWORK_ERROR || error == ApiError.NO_INTERNET) {
                    if (SystemProperties.isAirplaneModeActive(getActivity()))
                        errorMessage = getActivity().getString(R.string.login_error_airplane);
                    else
                        errorMessage = getActivity().getString(R.string.error_message_no_internet_connection_error);
                } else if (error == ApiError.COMMUNICATION_TIMED_OUT) {
                    errorMessage = getActivity().getString(R.string.login_error_network);
                } else if (error == ApiError.NETWORK_ERROR || error == ApiError.HTTP_ERROR || error == ApiError.NO_INTERNET) {
                    errorMessage = getActivity().getString(R.string.error_message_no_internet_connection_error);
                } else if (error == ApiError.UNAUTHORIZED) {
                    errorMessage = getActivity().getString(R.string.error_invalid_username_or_password);
                } else if (error == ApiError.INVALID_USER) {
                    errorMessage = getActivity().getString(R.string.error_invalid_username_or_password);
                } else if (error == ApiError.INTERNAL_SERVER_ERROR) {
                    if (error.getErrorMessage(this.getActivity()) != null) {

                        errorMessage = String.format("%s", getActivity().getString(getErrorCodeString(error.getErrorCode(this.getActivity()))));
                    } else {
                        errorMessage = getActivity().getString(R.string.error_internal_server_error);
                    }

                } else if (error == ApiError.SERVICE_UNAVAILABLE) {

                    errorMessage = getActivity().getString(R.string.error_service_unavailable);

                } else {
                    errorMessage = getActivity().getString(R.string.error_unknown);
                }

                getView().showProgressIndicator(false);
                getView().showErrorMessage(errorMessage);
                break;
            case GET_USERINFO:
                // Same mapping again; a GET_USERINFO failure stops the chain before setLoggedIn is
                // reached.
                if (error == ApiError.NETWORK_ERROR || error == ApiError.NO_INTERNET) {
                    if (SystemProperties.isAirplaneModeActive(getActivity()))
                        errorMessage = getActivity().getString(R.string.login_error_airplane);
                    else
                        errorMessage = getActivity().getString(R.string.error_message_no_internet_connection_error);
                } else if (error == ApiError.COMMUNICATION_TIMED_OUT) {
                    errorMessage = getActivity().getString(R.string.login_error_network);
                } else if (error == ApiError.NETWORK_ERROR || error == ApiError.HTTP_ERROR || error == ApiError.NO_INTERNET) {
                    errorMessage = getActivity().getString(R.string.error_message_no_internet_connection_error);
                } else if (error == ApiError.UNAUTHORIZED) {
                    errorMessage = getActivity().getString(R.string.error_invalid_username_or_password);
                } else if (error == ApiError.INVALID_USER) {
                    errorMessage = getActivity().getString(R.string.error_invalid_username_or_password);
                } else if (error == ApiError.INTERNAL_SERVER_ERROR) {
                    if (error.getErrorMessage(this.getActivity()) != null) {

                        errorMessage = String.format("%s", getActivity().getString(getErrorCodeString(error.getErrorCode(this.getActivity()))));
                    } else {
                        errorMessage = getActivity().getString(R.string.error_internal_server_error);
                    }

                } else if (error == ApiError.SERVICE_UNAVAILABLE) {

                    errorMessage = getActivity().getString(R.string.error_service_unavailable);

                } else {
                    errorMessage = getActivity().getString(R.string.error_unknown);
                }

                getView().showProgressIndicator(false);
                getView().showErrorMessage(errorMessage);
                break;
            // LOGOUT and any other operation type produce no message and no view update.
            case LOGOUT:
            default:
                break;
        }
    }

    private void proceedWithLoginSuccess() {
        // The logged-in flag is saved before the view is told, so anything onLoginSuccess opens
        // already sees it set.
        mPreferences.setLoggedIn(true);

        getView().onLoginSuccess();
    }

    private int getErrorCodeString(int childErrorCode) {

        // Maps the service's child error codes to message resources; for example 1101 shows
        // login_error_invalid_username. Code 1103 also sets isForceLogout in
        // AllServicesDependentPresenter.
        if (childErrorCode == 1101) {//INVALID_USERNAME
            return R.string.login_error_invalid_username;
        } else if (childErrorCode == 1102) {//INVALID_PASSWORD
            return R.string.login_error_invalid_password;
        } else if (childErrorCode == 1103) {//INVALID_USER
            return R.string.login_user_not_known;
        } else {
            // Any other code, including zero or negative values, falls back to unknown_error.
            return R.string.unknown_error;
        }
    }
}
