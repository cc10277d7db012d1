package com.evtanor.vbc.app.views;

import android.app.Activity;

import com.evtanor.vbc.app.presenters.ApiServiceDependentPresenter;
import com.evtanor.vbc.app.views.interfaces.IExportActivity;

/**
 * Presenter of the Export screen, in ExportActivity's package since the activity uses it without
 * an import. It carries only the lifecycle calls the screen makes.
 */
public class ExportPresenter extends ApiServiceDependentPresenter<IExportActivity> {

    public ExportPresenter(Activity activity, IExportActivity view) {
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
