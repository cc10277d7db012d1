/*
 * View callbacks for the IDP login screen: the submitted username, the login outcome, and moves to
 * the EULA, web login or dashboard screens.
 */
package com.evtanor.vbc.app.views.interfaces;

public interface IIDPLoginActivity extends IMainActivity{

    void onSubmitSuccess(String username);

    void onLoginSuccess();

    void onLoginFailed();

    void startEulaActivity();

    void startWebLoginActivity(boolean showCrossIcon);

    void startDashboardActivity();

}
