/*
 * View callbacks for demo login: turning progress on or off, then reporting login success or
 * failure.
 */
package com.evtanor.vbc.app.views.interfaces;

public interface IDemoLoginActivity extends IMainActivity {

    void showProgressIndicator(boolean active);

    void onLoginSuccess();

    void onLoginFailed();

}
