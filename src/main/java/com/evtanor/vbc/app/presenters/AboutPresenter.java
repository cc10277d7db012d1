/*
 * Ties the About screen to ApiServiceDependentPresenter, typed with IAboutActivity. It adds no
 * behaviour of its own, so everything comes from that base class.
 */
package com.evtanor.vbc.app.presenters;

import android.app.Activity;

import com.evtanor.vbc.app.views.interfaces.IAboutActivity;

/**
 * Presenter of the About screen; the screen forwards its lifecycle to it.
 */
public class AboutPresenter extends ApiServiceDependentPresenter<IAboutActivity> {

    public AboutPresenter(Activity activity, IAboutActivity view) {
        super(activity, view);
    }
}
