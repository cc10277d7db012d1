/*
 * Serves as the base presenter for top-level activities that depend on all services. Its only
 * added behavior turns every operation error, whatever the operation type, into a localized
 * message shown through the view. The other overrides only delegate to the parent.
 */
package com.evtanor.vbc.app.presenters;

import android.app.Activity;

import com.evtanor.vbc.R;
import com.evtanor.vbc.api.ApiError;
import com.evtanor.vbc.api.Operation;
import com.evtanor.vbc.app.views.interfaces.IMainActivity;
import com.evtanor.vbc.utils.SystemProperties;

/**
 * Base class for presenter of activity with top level functionality in the application
 *
 * @param <T> child of {@link IMainActivity} managed by presenter
 */
public abstract class MainPresenter<T extends IMainActivity> extends AllServicesDependentPresenter<T> {


    public MainPresenter(Activity activity, T view) {
        super(activity, view);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart() {
        super.onStart();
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
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onOperationError(Operation operation, ApiError e) {
        // Applies to every operation type; a subclass that overrides this method has to call super
        // to keep the message display.
        super.onOperationError(operation, e);
        String errorMessage;
        // Airplane mode is tested first, so NETWORK_ERROR or NO_INTERNET with it on reads as
        // airplane mode rather than as a lost connection.
        if ((e == ApiError.NETWORK_ERROR || e==ApiError.NO_INTERNET) && SystemProperties.isAirplaneModeActive(getActivity())) {
            errorMessage = getActivity().getString(R.string.login_error_airplane);
        } else if (e == ApiError.COMMUNICATION_TIMED_OUT){
            errorMessage = getActivity().getString(R.string.login_error_network);
        } else if (e == ApiError.NETWORK_ERROR || e == ApiError.HTTP_ERROR || e==ApiError.NO_INTERNET) {
            errorMessage = getActivity().getString(R.string.error_message_no_internet_connection_error);
        } else if (e == ApiError.UNAUTHORIZED) {
            // Unlike the login presenters, UNAUTHORIZED and FORBIDDEN both show
            // unauthorized_error, and INVALID_USER uses the default variant of the
            // invalid-credentials text.
            errorMessage = getActivity().getString(R.string.unauthorized_error);
        } else if (e == ApiError.INVALID_USER) {
            errorMessage = getActivity().getString(R.string.error_invalid_username_or_password_default);
        } else if (e == ApiError.INTERNAL_SERVER_ERROR) {
            // Server errors always get the generic text here; no error-code lookup is done.
            errorMessage = getActivity().getString(R.string.error_internal_server_error);
        } else if (e==ApiError.SERVICE_UNAVAILABLE){
            errorMessage = getActivity().getString(R.string.error_service_unavailable);
        } else if (e==ApiError.FORBIDDEN){
            errorMessage = getActivity().getString(R.string.unauthorized_error);
        }  else {
            errorMessage = getActivity().getString(R.string.error_unknown);
        }
        getView().showErrorMessage(errorMessage);
    }

    @Override
    void onApiServiceBound() {
        super.onApiServiceBound();
    }

    @Override
    public void onOperationSuccess(Operation operation, String result) {
        super.onOperationSuccess(operation, result);
    }

    @Override
    public void onServiceRunning(Operation operation) {
        super.onServiceRunning(operation);
    }
}
