package com.evtanor.vbc.app.presenters;

import android.app.Activity;

import com.evtanor.vbc.app.views.interfaces.IAboutActivity;

/**
 * Presenter of the About screen; it carries only the lifecycle calls the screen makes.
 */
public class AboutPresenter extends ApiServiceDependentPresenter<IAboutActivity> {

    public AboutPresenter(Activity activity, IAboutActivity view) {
        super(activity, view);
    }

    @Override
    public void onCreate() {
        super.onCreate();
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
    public void onDestroy() {
        super.onDestroy();
    }
}
