package com.evtanor.vbc.app.views;

import android.app.Activity;

import com.evtanor.vbc.app.presenters.ApiServiceDependentPresenter;
import com.evtanor.vbc.app.views.interfaces.IExportActivity;

/**
 * Presenter of the Export screen, in ExportActivity's package since the activity uses it without
 * an import. The screen forwards its lifecycle to it.
 */
public class ExportPresenter extends ApiServiceDependentPresenter<IExportActivity> {

    public ExportPresenter(Activity activity, IExportActivity view) {
        super(activity, view);
    }
}
