package com.evtanor.vbc.widget.views;

/**
 * One vehicle of HorizontalAdapter: its image resource and license plate.
 */
public class FleetVehicleObject {

    private int vehicleResID;
    private String licensePlate;

    public int getVehicleResID() {
        return vehicleResID;
    }

    public String getLicensePlate() {
        return licensePlate;
    }
}
