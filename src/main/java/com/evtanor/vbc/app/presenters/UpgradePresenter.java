package com.evtanor.vbc.app.presenters;

import android.app.Activity;

import com.evtanor.vbc.app.views.interfaces.IUpgradeActivity;

/**
 * Presenter of the Upgrade screen; the screen forwards its lifecycle to it.
 */
public class UpgradePresenter extends ApiServiceDependentPresenter<IUpgradeActivity> {

    public UpgradePresenter(Activity activity, IUpgradeActivity view) {
        super(activity, view);
    }
}
