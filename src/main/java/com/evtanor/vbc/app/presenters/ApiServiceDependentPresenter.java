/*
 * Binds the local ApiService for the presenter's lifetime and forwards the service's operation
 * callbacks to the presenter. onCreate binds. The connection callback stores the binder's service
 * in mService, registers this presenter as its operation listener and then calls onApiServiceBound
 * for subclasses. onDestroy unregisters and unbinds. Between those points isServiceBound tells
 * whether mService can be used, and a disconnect before onDestroy starts a rebind. Lifecycle and
 * operation callbacks are empty defaults, so subclasses override only what they need, calling
 * super first as the subclasses shown here do.
 */
package com.evtanor.vbc.app.presenters;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evtanor.vbc.api.ApiError;
import com.evtanor.vbc.api.Operation;
import com.evtanor.vbc.api.interfaces.IOperationListener;
import com.evtanor.vbc.app.services.ApiService;
import com.evtanor.vbc.app.services.Preferences;
import com.evtanor.vbc.app.services.interfaces.IApiService;
import com.evtanor.vbc.utils.AppConstants;
import com.evtanor.vbc.utils.Logger;

/**
 * Base class for all Presenter that require Api Service
 */
public abstract class ApiServiceDependentPresenter<T> extends AbstractPresenter<T> implements IOperationListener
{

	/** Api service binder interface */
	IApiService mService;

	/** Shared preferences access */
	Preferences mPreferences;

	/** Indicates if the activity is stopping */
	boolean mIsStopped;

	/**
	 * Service connection listener for the API service. Callbacks called automatically when service
	 * binding is completed
	 */
	private ServiceConnection mServiceConnection = new ServiceConnection()
	{
		/** Defines callbacks for service binding, passed to bindService() */
		@Override
		public void onServiceConnected(ComponentName className, IBinder service)
		{
			ApiService.APIServiceBinder binder = (ApiService.APIServiceBinder) service;

			// We've bound to LocalService, cast the IBinder and get LocalService instance
			mService = binder.getService();
			// Registering before the hook means any request a subclass issues from
			// onApiServiceBound already reports back to this presenter.
			mService.registerOperationListener(ApiServiceDependentPresenter.this);

			onApiServiceBound();
		}

		/**
		 * Accidental service stop, If that's the case, need a reference of last active activity to
		 * continue rebinding
		 */
		@Override
		public void onServiceDisconnected(ComponentName className)
		{
			// Cleared so isServiceBound returns false until the rebind connects again.
			mService = null;

			// mIsStopped becomes true only in onDestroy, so every earlier disconnect leads to a
			// rebind.
			if (!mIsStopped)
			{
				// service stopped unexpectedly, try to rebind
				bindService();
			}
		}
	};

	/**
	 * Constructor
	 * 
	 * @param activity
	 *            Main activity
	 */
	public ApiServiceDependentPresenter(Activity activity, T view)
	{
		super(activity, view);

		// Fetched once at construction and shared with subclasses through mPreferences, for
		// example the tokens DemoLoginNewPresenter stores.
		mPreferences = Preferences.getInstance(activity);
	}

	/**
	 * Binds the API service
	 */
	public void bindService()
	{
		Context context = getActivity();
		Intent intent = new Intent(context, ApiService.class);
		// BIND_AUTO_CREATE starts the service if needed. onServiceConnected arrives later on the
		// main thread, so mService is still null right after this call returns.
		context.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Stores the user's MEASUREMENT setting, received with the user settings, as the unit system
	 * of the reports.
	 */
	void storeUserMetric()
	{
		// The comparison ignores case, but the stored value is always the constant. Null,
		// empty or unrecognised values fall back to METRIC_DEFAULT.
		String metric = DataPresenter.getInstance().getUserSettingsDao().getUserScopeMetricOrLocal(getActivity(), AppConstants.MEASUREMENT);
		if (metric != null && !metric.isEmpty()) {
			if (metric.equalsIgnoreCase(AppConstants.METRIC_DEFAULT)) {
				mPreferences.setVbcMatric(AppConstants.METRIC_DEFAULT);
			} else if (metric.equalsIgnoreCase(AppConstants.METRIC_BZ)) {
				mPreferences.setVbcMatric(AppConstants.METRIC_BZ);
			} else if (metric.equalsIgnoreCase(AppConstants.METRIC_US)) {
				mPreferences.setVbcMatric(AppConstants.METRIC_US);
			} else if (metric.equalsIgnoreCase(AppConstants.METRIC_UK)) {
				mPreferences.setVbcMatric(AppConstants.METRIC_UK);
			} else {
				mPreferences.setVbcMatric(AppConstants.METRIC_DEFAULT);
			}
		} else {
			mPreferences.setVbcMatric(AppConstants.METRIC_DEFAULT);
		}
	}

	/**
	 * Finds whether the API service is bound
	 * 
	 * @return True on binding, otherwise false
	 */
	protected boolean isServiceBound()
	{
		// False until the first onServiceConnected and again after any disconnect, until the
		// rebind connects.
		return mService != null;
	}

	/**
	 * Callback to called when activity is created
	 */
	public void onCreate()
	{

		// Reset so disconnects after a new onCreate are rebound.
		mIsStopped = false;

		// The only place the API binding starts; subclasses must call super.onCreate or they never
		// get mService.
		bindService();
	}

	/**
	 * Called on activity start
	 */
	public void onStart()
	{

	}

	/**
	 * Called on activity resume
	 */
	public void onResume()
	{

	}

	/**
	 * Called on activity pause
	 */
	public void onPause()
	{
		// Logs the concrete subclass name, for example DemoLoginNewPresenter, so the log shows
		// which presenter paused.
		Logger.d("onPause : API service, " + this.getClass().getSimpleName());

	}

	/**
	 * Called on activity stop
	 */
	public void onStop()
	{

	}

	/**
	 * Called on activity destroyed. The API service is unbound
	 */
	public void onDestroy()
	{
		// Set before unbinding so any disconnect that follows is not rebound.
		mIsStopped = true;

		if (isServiceBound())
		{
			// Registration only happens in onServiceConnected, so there is nothing to unregister
			// when the connection never arrived.
			mService.unregisterOperationListener(this);
		}
		// The binding made in onCreate stays until unbound, connected or not.
		getActivity().unbindService(mServiceConnection);
	}

	/**
	 * API service bound
	 */
	void onApiServiceBound()
	{
	}

	/**
	 * Callback for {@link IOperationListener#onOperationCompleted()}
	 */
	@Override
	public void onOperationCompleted()
	{

	}

	/**
	 * No-op default; subclasses call super and then switch on the operation type.
	 */
	@Override
	public void onOperationError(Operation operation, ApiError error)
	{

	}

	@Override
	public void onOperationStart()
	{

	}

	/**
	 * Receives the raw result string; the subclasses shown here read parsed data back through the
	 * DataPresenter DAOs instead.
	 */
	@Override
	public void onOperationSuccess(Operation operation, String result)
	{

	}

	@Override
	public void onServiceRunning(Operation operation)
	{

	}


}
