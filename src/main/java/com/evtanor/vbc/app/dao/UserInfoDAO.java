/*
 * Caches one UserInfo, loaded lazily through ModelUtils.get with a null selection and null
 * arguments, and lets callers replace it under a lock.
 */
package com.evtanor.vbc.app.dao;

import android.content.Context;

import com.talnolio.robomodel.RoboManager;
import com.evtanor.vbc.app.models.UserInfo;
import com.evtanor.vbc.utils.ModelUtils;

public class UserInfoDAO {
    private final Object _lock = new Object();
    private final String experimentalDriver = "DriverApp" + "." + "experimental";
    private UserInfo userInfo;


    public UserInfoDAO() {

    }

    public UserInfo getUserInfo(Context mContext) {
        // Only a null cache triggers a load, so a value passed to setUserInfo is returned as is
        // without a query.
        if (userInfo == null) {
            try {

                userInfo = ModelUtils.get(RoboManager.get(mContext, UserInfo.class), null, null);

            } catch (Exception e) {
                // A failed load leaves the cache null, so the next call tries the query again.
                userInfo = null;
            }

        }
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        synchronized (_lock) {
            this.userInfo = userInfo;
        }
    }
}
