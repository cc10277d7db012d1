/*
 * Holds the single Login record in memory and loads it lazily from the first row RoboManager
 * returns for Login when nothing is cached. Every getter and updateTruckLogin runs under _lock, so
 * loading and caching are atomic, and later calls reuse the cached object until setTruckLogin
 * replaces it. updateTruckLogin reloads the first stored row, sets its token and saves it, and
 * also makes that row the cached one.
 */
package com.evtanor.vbc.app.dao;

import android.content.Context;
import android.util.Log;

import com.talnolio.robomodel.RoboManager;
import com.evtanor.vbc.app.models.Login;

import java.util.List;

public class DriverLoginDAO {

    private final Object _lock = new Object();
    /**
     * Cached login. Null means not yet loaded, or cleared through setTruckLogin(null), which makes
     * the next getter read the database.
     */
    private Login truckLogin;

    /**
     * Returns the cache if present. Otherwise it loads all Login rows, caches the first and
     * returns it, or returns null when there are none.
     */
    public Login getTruckLogin(Context context) {
        synchronized (_lock) {
            if (truckLogin != null)
                return truckLogin;
            else {
                RoboManager r = RoboManager.get(context, Login.class);
                // r.count() is computed only for this log line.
                Log.i("length", "the assignment data is " + r.count());
                List<Login> list = r.all();
                if (list != null && list.size() > 0) {
                    truckLogin = list.get(0);
                    return truckLogin;
                } else
                    return null;
            }
        }

    }

    public void setTruckLogin(Login truckLogin) {
        synchronized (_lock) {
            this.truckLogin = truckLogin;
        }
    }

    /**
     * Always reads from the database rather than the cache, so an object set through setTruckLogin
     * is replaced by the first stored row. With no stored rows nothing changes and the token is
     * not stored.
     */
    public void updateTruckLogin(Context context, String token) {
        synchronized (_lock) {
            RoboManager r = RoboManager.get(context, Login.class);
            List<Login> list = r.all();
            if (list != null && list.size() > 0) {
                truckLogin = list.get(0);
                truckLogin.setToken(token);
                truckLogin.save();
            }
        }
    }

    /**
     * Same lazy load as getTruckLogin, returning only the token of the cached or first stored
     * login.
     */
    public String getUserToken(Context context) {
        synchronized (_lock) {
            if (truckLogin != null)
                return truckLogin.getToken();
            else {
                RoboManager r = RoboManager.get(context, Login.class);
                Log.i("length", "the assignment data is " + r.count());
                List<Login> list = r.all();
                if (list != null && list.size() > 0) {
                    truckLogin = list.get(0);
                    return truckLogin.getToken();
                } else
                    return null;
            }
        }

    }

    /**
     * Same lazy load, returning the login's allowed menu array.
     */
    public String[] getAllowedMenuList(Context context) {
        synchronized (_lock) {
            if (truckLogin != null)
                return truckLogin.getAllowedmenu();
            else {
                RoboManager r = RoboManager.get(context, Login.class);
                Log.i("length", "the assignment data is " + r.count());
                List<Login> list = r.all();
                if (list != null && list.size() > 0) {
                    truckLogin = list.get(0);
                    return truckLogin.getAllowedmenu();
                } else
                    return null;
            }
        }

    }

    /**
     * Same result as getTruckLogin.
     */
    public Login getLoginData(Context context) {
        synchronized (_lock) {
            if (truckLogin != null)
                return truckLogin;
            else {

                RoboManager r = RoboManager.get(context,Login.class);
                Log.i("length", "the assignment data is " + r.count());
                List<Login> list = r.all();
                if (list != null && list.size() > 0) {
                    truckLogin = list.get(0);
                    return truckLogin;
                }
                return null;
            }

        }
    }
}
