package com.evtanor.vbc.widget.fragments.interfaces;

import android.view.View;

import com.evtanor.vbc.app.models.UserScopes;

/**
 * Tap on a scope of ChangeOrgListAdapter.
 */
public interface IVBCChangeOrgFragment {

    void setOnItemClickListenerChangeOrg(View view, int position, UserScopes aScope);
}
