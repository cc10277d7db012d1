/*
 * A vehicle tracking snapshot: truck id, VIN, two tag strings, a nested current position, and the
 * last communication time as a String. The nested List type wraps a collection of these snapshots.
 */
package com.evtanor.vbc.app.models;

import com.talnolio.robomodel.RoboModel;
import com.talnolio.robomodel.RoboModelCollection;

import java.util.Collection;

public class TrackRefreshVehicle extends RoboModel {
    /**
     * Stays null until set. Its getter returns this same object.
     */
    public VehicleCurrentPos currentPosition;
    public String customTag;
    public String tag;

    public String getTruckId() {
        return truckId;
    }

    public void setTruckId(String truckId) {
        this.truckId = truckId;
    }

    public String truckId;
    /**
     * A String here, while TrackVehicle holds the same-named field as a Long. Ordering by time
     * therefore needs parsing first.
     */
    public String lastcommtime;
    public String VIN;

    public VehicleCurrentPos getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(VehicleCurrentPos currentPosition) {
        this.currentPosition = currentPosition;
    }

    public String getCustomTag() {
        return customTag;
    }

    public void setCustomTag(String customTag) {
        this.customTag = customTag;
    }

    public String getLastcommtime() {
        return lastcommtime;
    }

    public void setLastcommtime(String lastcommtime) {
        this.lastcommtime = lastcommtime;
    }


    public String getVIN() {
        return VIN;
    }

    public void setVIN(String VIN) {
        this.VIN = VIN;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }


    /**
     * Referred to from outside as TrackRefreshVehicle.List. Its items collection is a public field
     * with no accessor.
     */
    public static class List extends RoboModelCollection<TrackRefreshVehicle> {
        public Collection<TrackRefreshVehicle> items;
    }
}
