/*
 * Runs the scope step of login. A chosen scope is sent as a scope login; on success the access and
 * refresh tokens from the stored ScopeLogin record go into preferences, and user settings are
 * requested for the stored user's platform identifier. A USER_SETTINGS success stores a user
 * metric, hides progress, sets the scope-logged-in flag and notifies the view. Errors from either
 * step become localized messages shown with the progress indicator hidden.
 */
package com.evtanor.vbc.app.presenters;

import android.app.Activity;

import com.evtanor.vbc.R;
import com.evtanor.vbc.api.ApiError;
import com.evtanor.vbc.api.Operation;
import com.evtanor.vbc.app.models.ScopeLogin;
import com.evtanor.vbc.app.views.interfaces.IScopeLoginNewActivity;
import com.evtanor.vbc.utils.SystemProperties;

/**
 * The instance of this class is responsible for implementing login view's business logic
 */
public class ScopeLoginNewPresenter extends ApiServiceDependentPresenter<IScopeLoginNewActivity> {

    public ScopeLoginNewPresenter(Activity activity, IScopeLoginNewActivity view) {
        super(activity, view);
    }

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

    /**
     * Initiate scope login
     * @param scope selected scope
     */
    public void onScopePressed(String scope) {
        // A null or empty scope never reaches the service: the view is told the login failed and
        // the progress indicator is hidden.
        if(scope != null && !scope.isEmpty()) {
            getUserScopeToken(scope);
        } else {
            getView().onLoginFailed();
            getView().showProgressIndicator(false);
        }
    }

    public void getUserInfo(){
        // Each request method returns silently when the service is not bound, so a call made too
        // early is dropped rather than queued.
        if (!this.isServiceBound()) return;
        mService.getUserInfo();
    }

    public void getUserScopeToken(String scope){
        if (!this.isServiceBound()) return;
        mService.scopeLogin(scope);
    }

    public void getUserSettings(String userId) {
        if (!this.isServiceBound()) return;
        mService.getUserSettings(userId);
    }

    @Override
    public void onOperationSuccess(Operation operation, String result) {
        super.onOperationSuccess(operation, result);
        switch (operation.getType()) {
            // SCOPE_LOGIN is the first of two requests; USER_SETTINGS is the second and the only
            // one that completes login.
            case SCOPE_LOGIN:
                // Reads the ScopeLogin record from the DAO and saves both tokens before the
                // settings request goes out.
                ScopeLogin scopeLogin = DataPresenter.getInstance().getScopeLoginDao().getScopeLogin(getActivity());
                mPreferences.setUserScopeToken(scopeLogin.getAccess_token());
                mPreferences.setUserScopeRefreshToken(scopeLogin.getRefresh_token());
                // The user id comes from user info already stored in the DAO, so a user info
                // record has to exist before the scope login succeeds.
                getUserSettings(DataPresenter.getInstance().getUserInfoDao().getUserInfo(getActivity()).platformUserIdentifier);
                break;
            case USER_SETTINGS:
                // The metric is stored and progress hidden before the flag is set, so the view's
                // onLoginSuccess runs last.
                storeUserMetric();
                getView().showProgressIndicator(false);
                proceedWithLoginSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void onOperationError(Operation operation, ApiError e) {
        super.onOperationError(operation, e);
        String errorMessage;
        switch (operation.getType()) {
            case SCOPE_LOGIN:
                // Tested top to bottom: NO_INTERNET with airplane mode on gives
                // login_error_airplane, and with it off gives
                // error_message_no_internet_connection_error.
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
                        // A non-null message selects a code-specific text; for example, code 1103
                        // shows login_user_not_known, and an unlisted code shows unknown_error.
                        errorMessage = getActivity().getString(getErrorCodeString(e.getErrorCode(getActivity()))); // appropriate string
                    } else {
                        errorMessage = getActivity().getString(R.string.error_internal_server_error);
                    }
                } else if (e==ApiError.SERVICE_UNAVAILABLE){
                    errorMessage = getActivity().getString(R.string.error_service_unavailable);
                } else if (e==ApiError.BAD_REQUEST){
                    // BAD_REQUEST is handled only for SCOPE_LOGIN; the same error during
                    // USER_SETTINGS falls to error_unknown.
                    errorMessage = getActivity().getString(R.string.error_invalid_username_or_password_default);
                } else {
                    errorMessage = getActivity().getString(R.string.error_unknown);
                }
                getView().showProgressIndicator(false);
                getView().showErrorMessage(errorMessage);
                break;
            case USER_SETTINGS:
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
                // Progress is hidden on both failure paths, so the screen never stays busy after
                // an error.
                getView().showProgressIndicator(false);
                getView().showErrorMessage(errorMessage);
                break;
            default:
                break;
        }
    }

    /**
     * Called on successful user settings receipt
     */
    private void proceedWithLoginSuccess() {
        // Sets the scope-logged-in flag, separate from the logged-in flag written by the other
        // login presenters, before notifying the view.
        mPreferences.setScopeLoggedIn(true);
        getView().onLoginSuccess();
    }

    /**
     * Maps 1101, 1102 and 1103 to their own login texts; any other code returns unknown_error.
     */
    private int getErrorCodeString(int errorCode){
        if (errorCode == 1101) return R.string.login_error_invalid_username;
        else if (errorCode == 1102) return R.string.login_error_invalid_password;
        else if (errorCode == 1103) return R.string.login_user_not_known;
        return R.string.unknown_error;
    }

}
