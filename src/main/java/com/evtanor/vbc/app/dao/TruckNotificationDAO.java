/*
 * Holds the latest truck notification and an in-memory list of each one passed to
 * setTruckNotification, both under one lock. getTruckNotificationData does not read that list and
 * instead returns RoboManager's all() for TruckNotification on every call.
 */
package com.evtanor.vbc.app.dao;

import android.content.Context;

import com.talnolio.robomodel.RoboManager;
import com.evtanor.vbc.app.models.TruckNotification;

import java.util.ArrayList;
import java.util.List;

public class TruckNotificationDAO {

    private final Object _lock = new Object();
    private TruckNotification truckNotification;
    private List<TruckNotification> truckNotificationData = new ArrayList<TruckNotification>();

    public TruckNotificationDAO() {
    }

    public TruckNotification getTruckNotification() {
        synchronized (_lock) {
            return truckNotification;
        }
    }

    public void setTruckNotification(TruckNotification truckNotification) {
        synchronized (_lock) {
            // Appends without a duplicate check, so setting the same notification twice lists it
            // twice.
            truckNotificationData.add(truckNotification);
            this.truckNotification = truckNotification;
        }
    }

    public List<TruckNotification> getTruckNotificationData(Context mContext) {
        return RoboManager.get(mContext, TruckNotification.class).all();
    }

}
