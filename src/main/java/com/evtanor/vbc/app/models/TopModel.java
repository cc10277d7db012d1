/*
 * One ranked vehicle row: a vehicle number and four values (fuel, odometer, idle, distance), all
 * kept as strings. The nested List type wraps a collection of these rows.
 */
package com.evtanor.vbc.app.models;

import com.talnolio.robomodel.RoboModel;
import com.talnolio.robomodel.RoboModelCollection;

import java.util.Collection;

public class TopModel extends RoboModel {
    /**
     * All values are Strings. Sorting numerically or doing arithmetic requires parsing, and a
     * string sort compares "9" after "10".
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
     * Here the collection field is named topVehicles, while the other nested List types in these
     * models name theirs items.
     */
    public static class List extends RoboModelCollection<TopModel> {
        public Collection<TopModel> topVehicles;
    }

}
