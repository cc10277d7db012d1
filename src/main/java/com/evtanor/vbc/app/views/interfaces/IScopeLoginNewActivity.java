/*
 * Scope-selection login view: progress toggling, login success or failure, and a click callback
 * for each row that carries the row's position and its UserScopes item.
 */
package com.evtanor.vbc.app.views.interfaces;

import android.view.View;

import com.evtanor.vbc.app.models.UserScopes;

/**
 * To interact activity with its presenter.
 */
public interface IScopeLoginNewActivity extends IMainActivity {

    void showProgressIndicator(final boolean active);

    void setOnItemClickListenerScope(View itemView, int position, UserScopes userScopes);

    void onLoginSuccess();

    void onLoginFailed();

}
