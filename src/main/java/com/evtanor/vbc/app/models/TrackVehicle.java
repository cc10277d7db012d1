/*
 * A tracked vehicle: truck id, VIN, tags, a nested current position and a numeric last
 * communication time. getVehicleLocation turns the stored position into an Android Location. The
 * nested List type wraps a collection of vehicles.
 */
package com.evtanor.vbc.app.models;

import android.location.Location;

import com.talnolio.robomodel.RoboModel;
import com.talnolio.robomodel.RoboModelCollection;

import java.util.Collection;

public class TrackVehicle extends RoboModel {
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
     * A boxed Long that is null when unset. Unboxing it into a long while it is null throws
     * NullPointerException.
     */
    public Long lastcommtime;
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

    public Long getLastcommtime() {
        return lastcommtime;
    }

    public void setLastcommtime(Long lastcommtime) {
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
     * Each call builds a new Location from the current position's latitude and longitude only,
     * without copying altitude, speed or heading. It returns null when there is no position. Both
     * coordinates must be non-null, because they are unboxed into Location's double setters.
     */
    public Location getVehicleLocation() {
        if (null != getCurrentPosition()) {
            Location location = new Location("");
            location.setLatitude(getCurrentPosition().getLatitude());
            location.setLongitude(getCurrentPosition().getLongitude());
            return location;
        }
        return null;
    }


    /**
     * Referred to from outside as TrackVehicle.List. Its items collection is a public field with
     * no accessor.
     */
    public static class List extends RoboModelCollection<TrackVehicle> {
        public Collection<TrackVehicle> items;
    }
}
