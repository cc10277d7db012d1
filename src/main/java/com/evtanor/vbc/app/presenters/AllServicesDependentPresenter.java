/*
 * Adds a second bound service, the session refresher, on top of the API-service binding, and hands
 * the API service to the refresher once both connections exist. Whichever connection arrives
 * second passes mService to the refresher and starts it, so start happens whatever the order. That
 * is the refresher's onServiceConnected or the API-side onApiServiceBound. The refresher is bound
 * in onStart and unbound in onStop, and mIsPushRefresherServiceStopping separates a deliberate
 * stop from an unexpected disconnect, which triggers a rebind. A successful LOGIN reloads the
 * truck login and reports completion to the refresher.
 */
package com.evtanor.vbc.app.presenters;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;
import com.evtanor.remoteservice.interfaces.IRefreshSessionID;
import com.evtanor.remoteservice.service.RefreshSessionIDService;
import com.evtanor.vbc.api.ApiError;
import com.evtanor.vbc.api.Operation;
import com.evtanor.vbc.api.interfaces.IServiceListener;

/**
 * Base class for all Presenters that require Api and Push Service
 */
public abstract class AllServicesDependentPresenter<T> extends ApiServiceDependentPresenter<T> implements IServiceListener
{
	/**
	 * Set to true when a LOGIN operation fails with error code 1103; nothing in this class clears
	 * it.
	 */
	boolean isForceLogout = false;
	/** Push refresh service binder interface */
	IRefreshSessionID mRefreshSessionID;

	/**
	 * Field initialisers run after the super constructor, so getActivity() already returns the
	 * activity when this main-looper handler is built.
	 */
	Handler handler = new Handler(this.getActivity().getMainLooper());

	/**
	 * False from onStart until onStop, so only a disconnect inside that window counts as
	 * unexpected and is rebound.
	 */
	boolean mIsPushRefresherServiceStopping;


	public AllServicesDependentPresenter(Activity activity, T view)
	{
		super(activity, view);

	}

	/**
	 * Service connection listener for Push refresh
	 */
	private ServiceConnection mRefreshSessionIDConnection = new ServiceConnection()
	{

		/** Defines callbacks for service binding, passed to bindService() */
		@Override
		public void onServiceConnected(ComponentName className, IBinder service)
		{
			// The cast requires the binder returned by RefreshSessionIDService in this process;
			// any other binder throws ClassCastException.
			RefreshSessionIDService.RefreshSessionBinder binder = (RefreshSessionIDService.RefreshSessionBinder) service;

			// We've bound to LocalService, cast the IBinder and get LocalService instance
			mRefreshSessionID = binder.getService();

			// Starts here only if the API service connected first; otherwise onApiServiceBound
			// does the hand-over and start when that connection arrives.
			if (isServiceBound())
			{
				mRefreshSessionID.onApiServiceBound(mService);
				mRefreshSessionID.start();
			}
		}

		/**
		 * Push Service can be accidentally stopped, If that's the case, need a reference of last active
		 * activity to continue rebinding
		 */
		@Override
		public void onServiceDisconnected(ComponentName className)
		{
			// Cleared so onApiServiceBound does not pass the API service to a refresher that is
			// gone.
			mRefreshSessionID = null;

			if (!mIsPushRefresherServiceStopping)
			{
				// service stopped unexpectedly, try to rebind
				bindRefreshSessionIDService();
			}

		}
	};
	



	/**
	 * Only delegates: the API binding starts in the base onCreate, while the refresher waits for
	 * onStart.
	 */
	@Override
	public void onCreate()
	{
		super.onCreate();

	}

	@Override
	public void onStart()
	{
		super.onStart();


		// Reset before binding so a disconnect after this start is rebound.
		mIsPushRefresherServiceStopping = false;
		Log.i("push", "on start push service is called");
		bindRefreshSessionIDService();

	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();

		
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Set before unbinding so any disconnect from here on is not rebound.
		mIsPushRefresherServiceStopping = true;

		Context context = getActivity();

		Log.i("push", "on start push service stop is called");
		// Pairs with the bindRefreshSessionIDService call made in onStart.
		context.unbindService(mRefreshSessionIDConnection);

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Removes any queued posts of runnable from the main-looper handler, so refreshCardsView
		// is not run after destroy.
		if(handler!=null && runnable!=null)
			handler.removeCallbacks(runnable);

	}
	
	public void onUAMModuleModifiedEvent()
	{
	}
	
	private void setReturnResult() {

	}
	

	@Override
	public void onOperationError(Operation operation, ApiError error)
	{
		super.onOperationError(operation, error);
		switch (operation.getType())
		{
		case LOGIN:
			// Only the LOGIN case reads the code. 1103 is the same child code that
			// DemoLoginNewPresenter maps to its user-not-known message.
			if (error.getErrorCode(getActivity()) == 1103)
			{
				isForceLogout = true;
			}
			break;

		}
	}

	

	/**
	 * Callback of super class
	 */
	@Override
	void onApiServiceBound()
	{
		super.onApiServiceBound();
		// The refresh service may have connected first; it gets the API service now.
		if (mRefreshSessionID != null)
		{
			mRefreshSessionID.onApiServiceBound(mService);
			mRefreshSessionID.start();
		}
	}

	/**
	 * BIND_AUTO_CREATE creates the refresher if it is not running. Also called from
	 * onServiceDisconnected to rebind with the same connection object.
	 */
	public void bindRefreshSessionIDService()
	{
		Context context = getActivity();
		Intent intent = new Intent(context, RefreshSessionIDService.class);
		context.bindService(intent, mRefreshSessionIDConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Runs on the main looper whenever it is posted to handler; refreshCardsView does nothing
	 * unless a subclass overrides it.
	 */
	private Runnable runnable=new Runnable(){  
		public void run(){                        
			Log.i("assignment", "assignment removed all the assignment states");
			refreshCardsView();
                    
		}  
	};  
	
	@Override
	public void onOperationSuccess(Operation operation, String result)
	{
		super.onOperationSuccess(operation, result);
		switch (operation.getType())
		{
		case LOGIN:

			DataPresenter.getInstance().getDriverLoginDao().getTruckLogin(getActivity());
			// Passes the completed LOGIN operation to the refresher after the truck login has been
			// read.
			mRefreshSessionID.onTokenRefreshCompleted(operation);

			break;

		}
	}

	@Override
	public void onServiceRunning(Operation operation)
	{
		super.onServiceRunning(operation);
	}

	/**
	 * Convert Object to Json string
	 * 
	 * @param myObject
	 *            Object to convert to json
	 * @return Json string
	 */
	private String convertToJson(Object myObject)
	{
		// A new Gson instance per call, serialising the fields of the object's runtime type.
		return new Gson().toJson(myObject);
	}

	/**
	 * Method refresh the view from activity
	 */
	public void refreshCardsView()
	{

	}




}
