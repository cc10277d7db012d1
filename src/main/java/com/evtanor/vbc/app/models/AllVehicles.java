/*
 * Persistable model that only wraps an array of VehicleData. Its accessors return and store the
 * caller's array reference, not a copy.
 */
package com.evtanor.vbc.app.models;

import com.talnolio.robomodel.RoboModel;

public class AllVehicles extends RoboModel {
    public VehicleData[] vehicleData;

    public VehicleData[] getVehicleData() {
        return vehicleData;
    }

    public void setVehicleData(VehicleData[] vehicleData) {
        this.vehicleData = vehicleData;
    }
}
