/*
 * Persistable model holding fuel, odometer, idle and distance values for one vehicle number, all
 * as strings, plus a nested collection type for a list of them.
 */
package com.evtanor.vbc.app.models;

import com.talnolio.robomodel.RoboModel;
import com.talnolio.robomodel.RoboModelCollection;

import java.util.Collection;

public class BottomModel extends RoboModel {

    /**
     * Values are kept as text, so any numeric use needs parsing by the caller; unset fields are
     * null.
     */
    public String fuelVal;
    public String odometerVal;
    public String idleVal;
    public String distanceVal;
    public String vehicleNumber;

    public String getFuelVal() {
        return fuelVal;
    }

    public void setFuelVal(String fuelVal) {
        this.fuelVal = fuelVal;
    }

    public String getOdometerVal() {
        return odometerVal;
    }

    public void setOdometerVal(String odometerVal) {
        this.odometerVal = odometerVal;
    }

    public String getIdleVal() {
        return idleVal;
    }

    public void setIdleVal(String idleVal) {
        this.idleVal = idleVal;
    }

    public String getDistanceVal() {
        return distanceVal;
    }

    public void setDistanceVal(String distanceVal) {
        this.distanceVal = distanceVal;
    }

    public String getVehicleNumber() {
        return vehicleNumber;
    }

    public void setVehicleNumber(String vehicleNumber) {
        this.vehicleNumber = vehicleNumber;
    }

    /**
     * Inside BottomModel the simple name List refers to this nested collection, not
     * java.util.List; its bottomVehicles field holds the BottomModel items.
     */
    public static class List extends RoboModelCollection<BottomModel> {

        public Collection<BottomModel> bottomVehicles;

    }
}
