package com.evtanor.vbc.app.dao;

import android.content.Context;
import android.util.Log;

import com.talnolio.robomodel.RoboManager;
import com.evtanor.vbc.app.models.ScopeLogin;

import java.util.List;

/**
 * Caches one scope login. The first row of the ScopeLogin table is taken as the current one.
 */
public class ScopeLoginDAO {

    private final Object _lock = new Object();
    private ScopeLogin truckLogin;

    /**
     * When nothing is cached, the first stored row becomes the cache. An empty table returns null
     * and keeps the cache null, so the next call queries again.
     */
    public ScopeLogin getTruckLogin(Context context) {
        synchronized (_lock) {
            if (truckLogin != null)
                return truckLogin;
            else {
                RoboManager r = RoboManager.get(context, ScopeLogin.class);
                Log.i("length", "the assignment data is " + r.count());
                List<ScopeLogin> list = r.all();
                if (list != null && list.size() > 0) {
                    truckLogin = list.get(0);
                    return truckLogin;
                } else
                    return null;
            }
        }

    }

    public void setTruckLogin(ScopeLogin truckLogin) {
        synchronized (_lock) {
            this.truckLogin = truckLogin;
        }
    }

    /**
     * Behaves exactly like getTruckLogin.
     */
    public ScopeLogin getLoginData(Context context) {
        synchronized (_lock) {
            if (truckLogin != null)
                return truckLogin;
            else {

                RoboManager r = RoboManager.get(context, ScopeLogin.class);
                Log.i("length", "the assignment data is " + r.count());
                List<ScopeLogin> list = r.all();
                if (list != null && list.size() > 0) {
                    truckLogin = list.get(0);
                    return truckLogin;
                }
                return null;
            }

        }
    }
}
