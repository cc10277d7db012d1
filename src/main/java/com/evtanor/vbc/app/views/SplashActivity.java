/*
 * A splash screen waits briefly and then, based on two login flags in preferences, opens the
 * dashboard, the scope login or the demo login screen. It then finishes itself.
 */
package com.evtanor.vbc.app.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.evtanor.vbc.R;
import com.evtanor.vbc.utils.DateUtils;
import com.evtanor.vbc.utils.Logger;
import com.evtanor.vbc.widget.views.GifImageView;

public class SplashActivity extends MainActivity {
    private Handler mHandler;
    GifImageView gifImageView;

    /**
     * Posted once from onCreate and removed in onDestroy.
     */
    private final Runnable runnerLoginActivity = new Runnable() {
        @Override
        public void run() {
            startLoginActivity();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);
        super.onCreate(savedInstanceState);

        mHandler = new Handler();

        // A logged-in user waits DateUtils.ONE_SECOND; anyone else waits 2500 milliseconds.
        if (mPreferences.isLoggedIn()) {
            mHandler.postDelayed(runnerLoginActivity, DateUtils.ONE_SECOND);
        } else {
            mHandler.postDelayed(runnerLoginActivity, 2500);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.i("Splash Activity onResume");
    }

    @Override
    protected void onDestroy() {
        // A splash left before its delay ends routes nowhere.
        mHandler.removeCallbacks(runnerLoginActivity);
        super.onDestroy();
    }

    @Override
    public void showAlertBox(String errorTitle, String errorText, String positiveButton, String negativeButton) {

    }

    /**
     * Decides what activity should be launched first by preferences
     */
    private void startLoginActivity() {

        // With both flags set, the dashboard opens. Logged in without scope login opens the scope
        // login screen, and anything else opens demo login. finish() drops the splash from the
        // back stack.
        if (mPreferences.isLoggedIn() && mPreferences.isScopeLoggedIn()) {
            startActivity(new Intent(this, VBCDashboardActivity.class));
        } else if (mPreferences.isLoggedIn() && !mPreferences.isScopeLoggedIn()) {
            startActivity(new Intent(this, ScopeLoginNewActivity.class));
        } else {
            startActivity(new Intent(this, DemoLoginActivity.class));
        }
        finish();
    }

}
