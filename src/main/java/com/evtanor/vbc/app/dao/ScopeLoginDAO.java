/*
 * Holds one ScopeLogin in memory and loads it lazily from the first stored row when a getter finds
 * the cache empty. Both getters run under _lock, so the load and cache assignment are atomic with
 * respect to setScopeLogin, which can replace or clear the cached value.
 */
package com.evtanor.vbc.app.dao;

import android.content.Context;
import android.util.Log;

import com.talnolio.robomodel.RoboManager;
import com.evtanor.vbc.app.models.ScopeLogin;

import java.util.List;

public class ScopeLoginDAO {

    private final Object _lock = new Object();
    /**
     * Null until loaded or set; setting null makes the next getter reload from the database.
     */
    private ScopeLogin scopeLogin;

    /**
     * Returns the cached login, else caches and returns the first stored row, or null if there are
     * no rows.
     */
    public ScopeLogin getScopeLogin(Context context) {
        synchronized (_lock) {
            if (scopeLogin != null)
                return scopeLogin;
            else {
                RoboManager r = RoboManager.get(context, ScopeLogin.class);
                // count() is computed only for logging.
                Log.i("length", "the assignment data is " + r.count());
                List<ScopeLogin> list = r.all();
                if (list != null && list.size() > 0) {
                    scopeLogin = list.get(0);
                    return scopeLogin;
                } else
                    return null;
            }
        }

    }

    public void setScopeLogin(ScopeLogin scopeLogin) {
        synchronized (_lock) {
            this.scopeLogin = scopeLogin;
        }
    }

    /**
     * Behaves exactly like getScopeLogin.
     */
    public ScopeLogin getLoginData(Context context) {
        synchronized (_lock) {
            if (scopeLogin != null)
                return scopeLogin;
            else {

                RoboManager r = RoboManager.get(context, ScopeLogin.class);
                Log.i("length", "the assignment data is " + r.count());
                List<ScopeLogin> list = r.all();
                if (list != null && list.size() > 0) {
                    scopeLogin = list.get(0);
                    return scopeLogin;
                }
                return null;
            }

        }
    }
}
