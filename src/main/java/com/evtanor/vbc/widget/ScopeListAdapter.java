package com.evtanor.vbc.widget;

import android.content.Context;
import android.view.View;

import com.evtanor.vbc.app.models.UserScopes;
import com.evtanor.vbc.app.views.interfaces.IScopeLoginNewActivity;
import com.evtanor.vbc.widget.fragments.interfaces.IVBCChangeOrgFragment;

/**
 * The scope list of the organisation pick: the change-organisation list, with its taps passed to
 * the scope login screen.
 */
public class ScopeListAdapter extends ChangeOrgListAdapter {

    public ScopeListAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListenerScope(final IScopeLoginNewActivity listener) {
        setOnItemClickListenerChangeOrg(new IVBCChangeOrgFragment() {
            @Override
            public void setOnItemClickListenerChangeOrg(View view, int position, UserScopes aScope) {
                listener.setOnItemClickListenerScope(view, position, aScope);
            }
        });
    }
}
