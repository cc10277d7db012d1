/*
 * Persistable model for one vehicle in a group: its id, odometer and distance as Long, and fuel
 * and idle as Double.
 */
package com.evtanor.vbc.app.models;

import com.talnolio.robomodel.RoboModel;

public class GroupVehicle extends RoboModel {

    public String vehicleId;
    /**
     * All four values are boxed, so unset ones are null rather than 0 and must be null-checked
     * before arithmetic. For example, adding a null odometerVal to a long throws
     * NullPointerException.
     */
    public Long odometerVal;
    public Long distanceVal;
    public Double fuelVal;
    public Double idleVal;

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public Long getOdometerVal() {
        return odometerVal;
    }

    public void setOdometerVal(Long odometerVal) {
        this.odometerVal = odometerVal;
    }

    public Long getDistanceVal() {
        return distanceVal;
    }

    public void setDistanceVal(Long distanceVal) {
        this.distanceVal = distanceVal;
    }

    public Double getFuelVal() {
        return fuelVal;
    }

    public void setFuelVal(Double fuelVal) {
        this.fuelVal = fuelVal;
    }

    public Double getIdleVal() {
        return idleVal;
    }

    public void setIdleVal(Double idleVal) {
        this.idleVal = idleVal;
    }

}
