/*
 * Holds the fuel loss alert collection given to setFuelLossAlerts and serves per-VIN lookups from
 * it. It queries RoboManager when no collection is set or no cached alert matches.
 */
package com.evtanor.vbc.app.dao;

import android.content.Context;

import com.talnolio.robomodel.RoboManager;
import com.evtanor.vbc.app.models.FuelLossAlerts;
import com.evtanor.vbc.utils.ModelUtils;

import java.util.Collection;
import java.util.List;

public class FuelLossAlertsDAO {

    private final Object _lock = new Object();
    private Collection<FuelLossAlerts> fuelLossAlerts;

    public Collection<FuelLossAlerts> getFuelLossAlerts() {
        synchronized (_lock) {
            return fuelLossAlerts;
        }
    }

    public void setFuelLossAlerts(Collection<FuelLossAlerts> fuelLossAlerts) {
        synchronized (_lock) {
            this.fuelLossAlerts = fuelLossAlerts;
        }
    }

    /**
     * A cached collection is cast to List, so it must have been set as a List. With nothing
     * cached, returns all stored alerts without caching them.
     */
    public List<FuelLossAlerts> getFuelLossAlertsData(Context context) {

        if (fuelLossAlerts != null) {
            return (List<FuelLossAlerts>) this.getFuelLossAlerts();
        } else {
            return RoboManager.get(context, FuelLossAlerts.class).all();
        }
    }

    /**
     * A null or empty vin returns null. Otherwise returns the first cached alert whose VIN equals
     * vin, or else the stored row whose VIN column matches.
     */
    public FuelLossAlerts getFuelLossAlertForEachVin(Context context, String vin) {
        if (vin == null || vin.isEmpty()) {
            return null;
        }

        if (fuelLossAlerts != null) {
            for (FuelLossAlerts alert: fuelLossAlerts) {
                if (vin.equals(alert.getVIN())) {
                    return alert;
                }
            }
        }

        return ModelUtils.get(RoboManager.get(context, FuelLossAlerts.class), "VIN = ?", new String[]{vin});
    }
}
