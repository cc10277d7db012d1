/*
 * Runs API requests for bound clients. Each request method builds an Operation of a fixed type,
 * fills in its parameters and passes it to beginTransaction, which creates the matching
 * Transaction class by reflection and runs it on a TransactionProcessor whose listener is the
 * inner ProxyListener. ProxyListener passes each success or error on to every registered
 * IOperationListener under mPresenterLock, then lowers the in-progress counter.
 * setTotalInProgressTransaction turns the counter landing on 1 or 0 into onOperationStart or
 * onOperationCompleted broadcasts. Clients reach the instance through APIServiceBinder.getService.
 * They need to register a listener before starting a request, because results reach only the
 * listeners present when the results arrive.
 */
package com.evtanor.vbc.app.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.evtanor.vbc.api.ApiError;
import com.evtanor.vbc.api.Operation;
import com.evtanor.vbc.api.TransactionProcessor;
import com.evtanor.vbc.api.interfaces.IOperationListener;
import com.evtanor.vbc.api.transactions.CheckNetworkConnectivity;
import com.evtanor.vbc.api.transactions.GetGroups;
import com.evtanor.vbc.api.transactions.GetSummaryReport;
import com.evtanor.vbc.api.transactions.GetUserInformation;
import com.evtanor.vbc.api.transactions.GetUserSettings;
import com.evtanor.vbc.api.transactions.Login;
import com.evtanor.vbc.api.transactions.Logout;
import com.evtanor.vbc.api.transactions.PostExportReport;
import com.evtanor.vbc.api.transactions.PostUserSettings;
import com.evtanor.vbc.api.transactions.PutUserSettings;
import com.evtanor.vbc.api.transactions.RefreshLogin;
import com.evtanor.vbc.api.transactions.ScopeLogin;
import com.evtanor.vbc.api.transactions.Transaction;
import com.evtanor.vbc.app.services.interfaces.IApiService;
import com.evtanor.vbc.utils.Logger;
import com.evtanor.vbc.utils.SystemProperties;
import com.evtanor.vbc.utils.Utils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class ApiService extends Service implements IApiService {
	/**
	 * Guards mPresenter: every add, remove and broadcast loop takes this lock, so the list cannot
	 * change while a loop is going through it.
	 */
	final Object mPresenterLock = new Object();
	ArrayList<IOperationListener> mPresenter;
	/**
	 * The single listener handed to every TransactionProcessor. It is null before onCreate and
	 * after onDestroy, and beginTransaction treats null as "do nothing".
	 */
	IOperationListener mProxy;
	/**
	 * Guards totalInProgressTransaction for both reads and writes.
	 */
	final Object mTotalTransactionLock = new Object();
	private Preferences mpPreferences;
	/**
	 * Number of operations that beginTransaction has counted in and ProxyListener has not yet
	 * counted out. It never goes below zero.
	 */
	private int totalInProgressTransaction;
	Binder mBinder = new APIServiceBinder();
	/**
	 * A Handler built without a Looper argument binds to the thread that constructs the service,
	 * so the delayed offline error is delivered on that thread.
	 */
	Handler mHandler = new Handler();

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.d("Creating API service");

		// The proxy and the listener list must exist before any request or callback, because both
		// beginTransaction and ProxyListener read a null as "service gone".
		mProxy = new ProxyListener();
		mPresenter = new ArrayList<IOperationListener>();
		mpPreferences = Preferences.getInstance(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.d("Destroying API service");
		// Clearing these stops new work. Results that arrive later from still-running
		// transactions, and the delayed offline error, are then dropped.
		mProxy = null;
		mPresenter = null;
		super.onDestroy();
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		Logger.d("Binding API service");
		// Every bind returns the same binder, so all clients share one listener list and one
		// counter.
		return mBinder;
	}

	@Override
	public void registerOperationListener(IOperationListener listener) {
		synchronized (mPresenterLock) {
			// ArrayList accepts duplicates, so a listener registered twice gets every callback
			// twice.
			mPresenter.add(listener);
		}
	}

	@Override
	public void unregisterOperationListener(IOperationListener listener) {
		synchronized (mPresenterLock) {
			// Removes only the first matching entry. A listener that is not present is ignored.
			mPresenter.remove(listener);
		}
	}

	@Override
	public void checkNetworkConnectivity() {
		Operation operation = new Operation(Operation.Type.NETWORK_CHECK);
		// The result comes only through listeners. NETWORK_CHECK resolves inside beginTransaction
		// without a Transaction: it succeeds when the network is available or in demo mode, and
		// otherwise gives NO_INTERNET after one second.
		beginTransaction(CheckNetworkConnectivity.class, operation);
	}

	@Override
	public Operation login(String username, String password) {
		Operation operation = new Operation(Operation.Type.LOGIN);
		operation.setParameter(Operation.Parameter.USERNAME, username);
		operation.setParameter(Operation.Parameter.PASSWORD, password);
		beginTransaction(Login.class, operation);
		return operation;
	}

	@Override
	public Operation putUserSettings(String username, String settingId, String measurment) {
		Operation operation = new Operation(Operation.Type.PUT_USER_SETTINGS);
		operation.setParameter(Operation.Parameter.PLATFORMUSERIDENTIFIER, username);
		operation.setParameter(Operation.Parameter.PLATFORMUSERSETTINGIDENTIFIER, settingId);
		operation.setParameter(Operation.Parameter.MEASURMENT_SYSTEM, measurment);
		beginTransaction(PutUserSettings.class, operation);
		return operation;
	}

	@Override
	public Operation postUserSettings(String username) {
		Operation operation = new Operation(Operation.Type.POST_USER_SETTINGS);
		operation.setParameter(Operation.Parameter.PLATFORMUSERIDENTIFIER, username);
		beginTransaction(PostUserSettings.class, operation);
		return operation;
	}

	@Override
	public Operation scopeLogin(String scopeId) {
		Operation operation = new Operation(Operation.Type.SCOPE_LOGIN);
		// Unlike login, the credentials come from Preferences and not from the caller, so they
		// must already be stored there.
		operation.setParameter(Operation.Parameter.USERNAME, mpPreferences.getUsername());
		operation.setParameter(Operation.Parameter.PASSWORD, mpPreferences.getPassword());
		operation.setParameter(Operation.Parameter.SCOPE_ID, scopeId);
		beginTransaction(ScopeLogin.class, operation);
		return operation;
	}

	@Override
	public void logout(String username, String sessionId, String gcmId) {
		Operation operation = new Operation(Operation.Type.LOGOUT);
		operation.setParameter(Operation.Parameter.USERNAME, username);
		operation.setParameter(Operation.Parameter.SESSION_ID, sessionId);
		operation.setParameter(Operation.Parameter.GCM_ID, gcmId);
		beginTransaction(Logout.class, operation);
	}

	@Override
	public void getUserInfo() {
		Operation operation = new Operation(Operation.Type.GET_USERINFO);
		// The access token is read from Preferences when the call is made, not passed in by the
		// caller.
		operation.setParameter(Operation.Parameter.ACCESS_TOKEN, mpPreferences.getUserToken());
		beginTransaction(GetUserInformation.class, operation);
	}

	@Override
	public void getGroups() {
		Operation operation = new Operation(Operation.Type.GROUPS);
		beginTransaction(GetGroups.class, operation);
	}

	@Override
	public void getUserSettings(String username) {
		Operation operation = new Operation(Operation.Type.USER_SETTINGS);
		operation.setParameter(Operation.Parameter.PLATFORMUSERIDENTIFIER, username);
		beginTransaction(GetUserSettings.class, operation);
	}

	@Override
	public void getUserSettingsInSettings(String username) {
		// Runs the same GetUserSettings transaction as getUserSettings. Only the operation type
		// differs, which lets listeners tell the two requests apart.
		Operation operation = new Operation(Operation.Type.USER_SETTINGS_SETTINGS);
		operation.setParameter(Operation.Parameter.PLATFORMUSERIDENTIFIER, username);
		beginTransaction(GetUserSettings.class, operation);
	}

	@Override
	public Operation getSummaryReport(ArrayList<String> vehiclesId, String startDate, String endDate, String startDateBack, String endDateBack, String measurment, int periodeSelection,boolean isPeriodSelection) {
		Operation operation = new Operation(Operation.Type.SUMMARY_REPORT);
		// The period selection is stored as a string, while the vehicle list and the boolean flag
		// are stored as objects.
		operation.setParameter(Operation.Parameter.PERIDE_SELECTED, String.valueOf(periodeSelection));
		operation.setParameter(Operation.Parameter.SELECTED_VEHICLES, vehiclesId);
		operation.setParameter(Operation.Parameter.START_DATE, startDate);
		operation.setParameter(Operation.Parameter.END_DATE, endDate);
		operation.setParameter(Operation.Parameter.START_DATE_BACK, startDateBack);
		operation.setParameter(Operation.Parameter.END_DATE_BACK, endDateBack);
		operation.setParameter(Operation.Parameter.IS_PERIOD_SELECTION, isPeriodSelection);
		operation.setParameter(Operation.Parameter.MEASURMENT_SYSTEM, measurment);
		beginTransaction(GetSummaryReport.class, operation);
		return operation;
	}

	@Override
	public Operation exportReport(ArrayList<String> vehiclesName, String startDate, String endDate, String measurment, int periodeSelection, ArrayList<String> emailTo, String title, String description, String subject) {
		Operation operation = new Operation(Operation.Type.EXPORT_REPORT);
		operation.setParameter(Operation.Parameter.PERIDE_SELECTED, String.valueOf(periodeSelection));
		operation.setParameter(Operation.Parameter.SELECTED_VEHICLES, vehiclesName);
		operation.setParameter(Operation.Parameter.START_DATE, startDate);
		operation.setParameter(Operation.Parameter.END_DATE, endDate);
		operation.setParameter(Operation.Parameter.MEASURMENT_SYSTEM, measurment);
		operation.setParameter(Operation.Parameter.SELECTED_EMAILS, emailTo);
		operation.setParameter(Operation.Parameter.REPORT_TITLE, title);
		operation.setParameter(Operation.Parameter.REPORT_DESCRIPTION, description);
		operation.setParameter(Operation.Parameter.REPORT_SUBJECT, subject);
		beginTransaction(PostExportReport.class, operation);
		return operation;
	}

	@Override
	public Operation exportReportVehicle(ArrayList<String> vehiclesName, String startDate, String endDate, String measurment, int periodeSelection, ArrayList<String> emailTo, String title, String description, String subject) {
		// Identical to exportReport apart from the operation type, and it runs the same
		// PostExportReport transaction.
		Operation operation = new Operation(Operation.Type.EXPORT_REPORT_VEHICLE);
		operation.setParameter(Operation.Parameter.PERIDE_SELECTED, String.valueOf(periodeSelection));
		operation.setParameter(Operation.Parameter.SELECTED_VEHICLES, vehiclesName);
		operation.setParameter(Operation.Parameter.START_DATE, startDate);
		operation.setParameter(Operation.Parameter.END_DATE, endDate);
		operation.setParameter(Operation.Parameter.MEASURMENT_SYSTEM, measurment);
		operation.setParameter(Operation.Parameter.SELECTED_EMAILS, emailTo);
		operation.setParameter(Operation.Parameter.REPORT_TITLE, title);
		operation.setParameter(Operation.Parameter.REPORT_DESCRIPTION, description);
		operation.setParameter(Operation.Parameter.REPORT_SUBJECT, subject);
		beginTransaction(PostExportReport.class, operation);
		return operation;
	}

	@Override
	public Operation refreshLogin() {
		// The four refresh methods all run RefreshLogin. Only the operation type differs, so
		// listeners can send the refreshed session back to the flow that asked for it.
		Operation operation = new Operation(Operation.Type.REFRESH_LOGIN);
		beginTransaction(RefreshLogin.class, operation);
		return operation;
	}

	@Override
	public Operation refreshLogin_export() {
		Operation operation = new Operation(Operation.Type.REFRESH_LOGIN_EXPORT);
		beginTransaction(RefreshLogin.class, operation);
		return operation;
	}

	@Override
	public Operation refreshLogin_settings() {
		Operation operation = new Operation(Operation.Type.REFRESH_SETTINGS);
		beginTransaction(RefreshLogin.class, operation);
		return operation;
	}

	@Override
	public Operation refreshLogin_vehicle() {
		Operation operation = new Operation(Operation.Type.REFRESH_LOGIN_VEHICLE);
		beginTransaction(RefreshLogin.class, operation);
		return operation;
	}

	/**
	 * Order matters: no proxy means no work; offline means an error; NETWORK_CHECK ends without a
	 * transaction. The offline error and the NETWORK_CHECK success are counted in, as a started
	 * transaction is, because their report through mProxy counts them out.
	 */
	private void beginTransaction(Class<? extends Transaction> transactionClass, final Operation op) {
		if (mProxy == null) {
			return;
		}
		Logger.i(op.getType().toString() + "--> transaction starting..");
		// Network availability is checked once per request, on the calling thread, before any work
		// is counted or started.
		boolean isNetwork = SystemProperties.IsNetworkAvailable(this);

		// No network fails early outside demo mode, with or without airplane mode; airplane mode
		// with Wi-Fi still proceeds. The later onOperationError counts out what is counted in here.
		if (!isNetwork && !Utils.IsDemo(Preferences.getInstance(this))) {
			setTotalInProgressTransaction(getTotalInProgressTransaction() + 1);
			// Report the missing connection asynchronously, after a short delay
			mHandler.
					postDelayed(
							new Runnable() {
								@Override
								public void run() {
									// mProxy is checked again because the service may be destroyed
									// during the one-second delay.
									if (mProxy != null) {
										mProxy.onOperationError(op, ApiError.NO_INTERNET);
									}
								}
							}
							, 1000);
			return;
		}

		if (op.getType() == Operation.Type.NETWORK_CHECK) {
			if (mProxy != null) {
				// Reported synchronously; counted in here, as onOperationSuccess counts it out.
				setTotalInProgressTransaction(getTotalInProgressTransaction() + 1);
				mProxy.onOperationSuccess(op, null);
			}
			return;
		}
		Logger.i(op.getType().toString() + "--> transaction network checking passed..");
		Transaction transaction;

		try {
			// Each Transaction subclass needs a public constructor taking a single Context. The
			// application context, not the service, is what gets passed to it.
			transaction = transactionClass.getConstructor(Context.class).newInstance(this.getApplicationContext());
			transaction.setOperation(op);
		} catch (InstantiationException e) {
			// Any reflection failure reaches listeners as NETWORK_ERROR, and the exception is only
			// logged.
			mProxy.onOperationError(op, ApiError.NETWORK_ERROR);
			Logger.e(e);
			return;
		} catch (IllegalAccessException e) {
			mProxy.onOperationError(op, ApiError.NETWORK_ERROR);
			Logger.e(e);
			return;
		} catch (InvocationTargetException e) {
			mProxy.onOperationError(op, ApiError.NETWORK_ERROR);
			Logger.e(e);
			return;
		} catch (NoSuchMethodException e) {
			mProxy.onOperationError(op, ApiError.NETWORK_ERROR);
			Logger.e(e);
			return;
		}

		// Each request gets its own processor, run on the executor the transaction supplies, with
		// mProxy receiving its results.
		TransactionProcessor transactionProcessor = new TransactionProcessor(this);
		transactionProcessor.setOperationListener(mProxy);
		transactionProcessor.executeOnExecutor(transaction.getExecutor(), transaction);
		// Counted in after dispatch. Example: two overlapping requests take the count from 0 to 1
		// (start broadcast) and then to 2, and their results take it to 1 (start broadcast again)
		// and then to 0 (completion broadcast).
		setTotalInProgressTransaction(getTotalInProgressTransaction() + 1);
	}

	/**
	 * Only success and error do work here. Clients see start and completion only through the
	 * counter in setTotalInProgressTransaction.
	 */
	public class ProxyListener implements IOperationListener {

		@Override
		public void onOperationStart() {

		}

		@Override
		public void onOperationCompleted() {

		}

		@Override
		public void onServiceRunning(Operation operation) {

		}

		@Override
		public void onOperationSuccess(Operation operation, String response) {
			if (mPresenter == null) {
				return;
			}
			synchronized (mPresenterLock) {
				final int size = mPresenter.size();
				// The loop runs over a size read under the lock. A listener that throws is logged
				// and the remaining listeners are still notified.
				for (int i = 0; i < size; i++) {
					try {
						mPresenter.get(i).onOperationSuccess(operation, response);
					} catch (Exception e) {
						Logger.w("Failed to notify listener " + String.valueOf(mPresenter.get(i)), e.toString());
					}
				}
			}
			// The decrement comes after every listener has run and after the presenter lock is
			// released. If mPresenter is null, the method returns before reaching this line and
			// the count is left as it was.
			setTotalInProgressTransaction(getTotalInProgressTransaction() - 1);
		}

		@Override
		public void onOperationError(Operation operation, ApiError error) {
			if (mPresenter == null) {
				return;
			}
			synchronized (mPresenterLock) {
				final int size = mPresenter.size();
				for (int i = 0; i < size; i++) {
					try {
						mPresenter.get(i).onOperationError(operation, error);
					} catch (Exception e) {
						Logger.w("Failed to notify listener " + String.valueOf(mPresenter.get(i)), e);
					}
				}

			}
			setTotalInProgressTransaction(getTotalInProgressTransaction() - 1);
		}
	}

	@Override
	public boolean isTransactionInProgress() {
		// True while at least one counted-in operation has not yet reported a result.
		return getTotalInProgressTransaction() > 0;
	}

	@Override
	public int getTotalInProgressTransaction() {
		int value;

		synchronized (mTotalTransactionLock) {
			value = totalInProgressTransaction;
		}
		return value;
	}

	/**
	 * Takes an absolute value and clamps negatives to 0. Listeners get onOperationStart whenever
	 * the count lands on 1, including a drop from 2 to 1, and onOperationCompleted whenever it
	 * lands on 0, including a clamped decrement. These broadcasts take mPresenterLock while
	 * mTotalTransactionLock is held, in that order.
	 */
	public void setTotalInProgressTransaction(int totalInProgressTransaction) {
		synchronized (mTotalTransactionLock) {
			this.totalInProgressTransaction = totalInProgressTransaction;
			if (this.totalInProgressTransaction < 0) {
				this.totalInProgressTransaction = 0;
			}
			if (this.totalInProgressTransaction == 1) {
				notifyUIAboutTransactionStart();
			} else if (this.totalInProgressTransaction == 0) {
				notifyUIAboutTransactionCompletion();
			}
		}
	}

	private void notifyUIAboutTransactionCompletion() {
		// The null check happens before the lock, so after onDestroy no broadcast is attempted.
		if (mPresenter == null) {
			return;
		}
		synchronized (mPresenterLock) {
			final int size = mPresenter.size();
			for (int i = 0; i < size; i++) {
				try {
					mPresenter.get(i).onOperationCompleted();
				} catch (Exception e) {
					Logger.w("Failed to notify listener " + String.valueOf(mPresenter.get(i)), e.toString());
				}
			}
		}
	}

	private void notifyUIAboutTransactionStart() {
		if (mPresenter == null) {
			return;
		}
		synchronized (mPresenterLock) {
			final int size = mPresenter.size();
			for (int i = 0; i < size; i++) {
				try {
					mPresenter.get(i).onOperationStart();
				} catch (Exception e) {
					Logger.w("Failed to notify listener " + String.valueOf(mPresenter.get(i)), e);
				}
			}
		}
	}

	public class APIServiceBinder extends Binder {
		/**
		 * Returns the live service instance, so bound clients call the IApiService methods on it
		 * directly.
		 */
		public ApiService getService() {
			return ApiService.this;
		}
	}
}
