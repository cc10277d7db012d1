/*
 * Service that logs in again with the stored username and password on a 30-minute timer. start()
 * schedules the first run if the service is not already started, and each onTokenRefreshCompleted
 * cancels the pending run and schedules a new one, so the interval counts from the latest refresh.
 * Binding a different API service clears the started flag, so start() can schedule again.
 * onDestroy sets the destroyed flag and drops queued runs, and each run logs in only when the
 * service is started, not destroyed, and both credentials are non-empty.
 */
package com.evtanor.remoteservice.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.evtanor.remoteservice.interfaces.IRefreshSessionID;
import com.evtanor.vbc.api.Operation;
import com.evtanor.vbc.app.services.Preferences;
import com.evtanor.vbc.app.services.interfaces.IApiService;
import com.evtanor.vbc.app.services.interfaces.IPreferences;

public class RefreshSessionIDService extends Service implements IRefreshSessionID {

    /**
     * Milliseconds between two logins: 30 minutes.
     */
    static final long REFRESH_INTERVAL = 30 * 60 * 1000;

    private Binder mBinder = new RefreshSessionBinder();
    Handler  mHandler = new Handler();
    IApiService mApiService;
    /**
     * Set in onCreate, so a refresh relies on onCreate having run first.
     */
    IPreferences mPreferences;
    boolean mIsStarted = false;
    boolean mIsDestroyed = false;

    @Override
    public IBinder onBind(Intent intent) {

        return mBinder;
    }

    /**
     * Returned from onBind so local clients can reach this service instance and call it directly.
     */
    public class RefreshSessionBinder extends Binder{
        public RefreshSessionIDService getService(){
            return RefreshSessionIDService.this;
        }
    }

    private Runnable mPerformRefreshSessionID = new Runnable() {
        @Override
        public void run() {
            refreshSessionID();
        }
    };
    private void refreshSessionID(){
        Log.i("session", "the refresher session ID values are " + mIsStarted + " " + mIsDestroyed);
        // A run that passes these checks calls login on mApiService, which only onApiServiceBound
        // supplies.
        if (mIsStarted && !mIsDestroyed && !mPreferences.getPassword().isEmpty() && !mPreferences.getUsername().isEmpty()) {
            mApiService.login(mPreferences.getUsername(), mPreferences.getPassword());
        }
    }

    @Override
    public void onCreate(){
        super.onCreate();
        mPreferences = Preferences.getInstance(getApplicationContext());
    }

    @Override
    public void onDestroy(){
        // Set first so any later run skips the login even if it is still reached.
        mIsDestroyed = true;
        mHandler.removeCallbacks(mPerformRefreshSessionID);
        super.onDestroy();
    }

    @Override
    public void onApiServiceBound(IApiService apiService) {
        if (mApiService != apiService) {
            mApiService = apiService;
            mIsStarted = false;
        }
    }

    @Override
    public void onTokenRefreshCompleted(Operation operation) {
        // The next refresh is counted from this one, so only one is ever pending.
        mHandler.removeCallbacks(mPerformRefreshSessionID);
        mHandler.postDelayed(mPerformRefreshSessionID, REFRESH_INTERVAL);
    }

    @Override
    public void start() {
        if (!mIsStarted) {
            mIsStarted = true;
            mHandler.postDelayed(mPerformRefreshSessionID, REFRESH_INTERVAL);
        }
    }
}
