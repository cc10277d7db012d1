/*
 * Keeps the most recently set track vehicle and a map of every vehicle set so far, keyed by VIN,
 * both guarded by one lock object. getTrackVehicleData answers from that map first and otherwise
 * queries through ModelUtils.get with the selection "VIN = ?", so a vehicle that was set takes
 * precedence over a stored one with the same VIN.
 */
package com.evtanor.vbc.app.dao;

import android.content.Context;

import com.talnolio.robomodel.RoboManager;
import com.evtanor.vbc.app.models.TrackVehicle;
import com.evtanor.vbc.utils.ModelUtils;

import java.util.HashMap;

public class TrackVehicleDAO {

    private final Object _lock = new Object();
    private TrackVehicle trackVehicle;
    /**
     * Keyed by TrackVehicle.VIN; setting a second vehicle with the same VIN replaces the first
     * entry.
     */
    private HashMap<String, TrackVehicle> trackVehicleData = new HashMap<String, TrackVehicle>();

    public TrackVehicleDAO() {
    }

    public TrackVehicle getTrackVehicle() {
        synchronized (_lock) {
            return trackVehicle;
        }
    }

    public void setTrackVehicle(TrackVehicle trackVehicle) {
        synchronized (_lock) {
            // The VIN is read before anything is stored, so a null argument throws
            // NullPointerException and leaves both fields unchanged.
            trackVehicleData.put(trackVehicle.VIN, trackVehicle);
            this.trackVehicle = trackVehicle;
        }
    }

    public TrackVehicle getTrackVehicleData(Context mContext, String vin) {
        // Null or empty VINs return null before the map or the query is touched.
        if ((vin != null && vin.isEmpty()) || vin == null)
            return null;
        synchronized (_lock) {
            if (trackVehicleData.containsKey(vin))
                return trackVehicleData.get(vin);
        }
        // On a miss the query runs outside the lock, and its result is not put into the map, so
        // every later miss for that VIN queries again.
        return ModelUtils.get(RoboManager.get(mContext, TrackVehicle.class), "VIN = ?", new String[]{vin});
    }

}
