/*
 * Returns trace vehicle data from an in-memory VIN map when present, and from a database query
 * otherwise. setTraceVehicle records only the latest vehicle and does not touch the map.
 */
package com.evtanor.vbc.app.dao;

import android.content.Context;

import com.talnolio.robomodel.RoboManager;
import com.evtanor.vbc.app.models.TraceVehicle;
import com.evtanor.vbc.utils.ModelUtils;

import java.util.HashMap;

public class TraceVehicleDAO {

    private final Object _lock = new Object();
    private TraceVehicle traceVehicle;
    private HashMap<String, TraceVehicle> traceVehicleData = new HashMap<>();


    public TraceVehicle getTraceVehicle() {
        synchronized (_lock) {
            return traceVehicle;
        }
    }

    public void setTraceVehicle(TraceVehicle traceVehicle) {
        synchronized (_lock) {
            this.traceVehicle = traceVehicle;
        }
    }

    /**
     * vin drives the null check and the map lookup, while the query's VIN = ? parameter is vins. A
     * null or empty vin returns null even when vins is set.
     */
    public TraceVehicle getTraceVehicleData(Context context, String vins, String vin) {

        if (vin == null || vin.isEmpty()) {
            return null;
        }
        synchronized (_lock) {
            if (traceVehicleData.containsKey(vin))
                return traceVehicleData.get(vin);
        }

        return ModelUtils.get(RoboManager.get(context, TraceVehicle.class), "VIN = ?", new String[]{vins});
    }

}
