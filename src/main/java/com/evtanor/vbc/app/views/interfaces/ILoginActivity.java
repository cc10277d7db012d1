/*
 * Login view callbacks for a submitted username and for opening web login, optionally with a cross
 * icon.
 */
package com.evtanor.vbc.app.views.interfaces;

public interface ILoginActivity extends IMainActivity{

    void onSubmitSuccess(String username);

    void startWebLoginActivity(boolean showCrossIcon);

}
