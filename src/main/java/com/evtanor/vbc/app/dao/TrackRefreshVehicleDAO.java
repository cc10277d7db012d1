package com.evtanor.vbc.app.dao;

import android.content.Context;

import com.talnolio.robomodel.RoboManager;
import com.evtanor.vbc.app.models.TrackRefreshVehicle;
import com.evtanor.vbc.utils.ModelUtils;

public class TrackRefreshVehicleDAO {

    private final Object _lock = new Object();
    private TrackRefreshVehicle trackRefreshVehicle;


    public TrackRefreshVehicle getTrackRefreshVehicle() {
        synchronized (_lock) {
            return trackRefreshVehicle;
        }
    }

    public void setTrackRefreshVehicle(TrackRefreshVehicle trackRefreshVehicle) {
        synchronized (_lock) {
            this.trackRefreshVehicle = trackRefreshVehicle;
        }
    }

    /**
     * A null or empty vin returns null. The cached vehicle is returned when its VIN is the one
     * asked for; otherwise the database is queried by vin.
     */
    public TrackRefreshVehicle getTrackRefreshVehicleData(Context context, String vin) {

        if (vin == null || vin.isEmpty()) {
            return null;
        }

        if (this.trackRefreshVehicle != null && vin.equals(this.trackRefreshVehicle.VIN)) {
            return this.getTrackRefreshVehicle();
        } else {
            return ModelUtils.get(RoboManager.get(context, TrackRefreshVehicle.class), "VIN = ?", new String[]{vin});
        }
    }
}
