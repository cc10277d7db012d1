package com.evtanor.vbc.app.views.interfaces;

/**
 * To interact activity with its presenter.
 */
public interface IDemoLoginNewActivity extends IMainActivity {

    /**
     * final on an interface parameter does not bind implementations; they may reassign it.
     */
    void showProgressIndicator(final boolean active);

    void onLoginSuccess();

    void onLoginFailed();

}
