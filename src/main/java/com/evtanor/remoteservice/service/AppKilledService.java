/*
 * Started service that does its work when the app's task is removed: it clears the database, sets
 * both logged-in flags false and logs out in preferences before calling the superclass.
 */
package com.evtanor.remoteservice.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.evtanor.vbc.app.VBCApplication;
import com.evtanor.vbc.utils.ModelUtils;

public class AppKilledService extends Service {

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.i("task", "on app killed service is called");
        ModelUtils.clearDatabase(getApplicationContext());
        VBCApplication.mPreferences.setLoggedIn(false);
        VBCApplication.mPreferences.setScopeLoggedIn(false);
        VBCApplication.mPreferences.logout();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return Service.START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
