/*
 * Holds the VehicleData array of a top-vehicles group. The getter returns this same array, not a
 * copy.
 */
package com.evtanor.vbc.app.models;

import com.talnolio.robomodel.RoboModel;

public class TopVehicles extends RoboModel {
    public VehicleData[] getVehicleData() {
        return vehicleData;
    }

    public void setVehicleData(VehicleData[] vehicleData) {
        this.vehicleData = vehicleData;
    }

    public VehicleData[] vehicleData;
}
