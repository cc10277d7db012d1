/*
 * Plain holder for one alert: a VIN, fuel level, loss and remaining amounts, coordinates, driver
 * name and contact, and a trigger date kept as a string. Unlike DashBoardIgnition, which holds an
 * array of these, it does not extend RoboModel.
 */
package com.evtanor.vbc.app.models;

public class DashBoardIgnAlert {
    public String VIN;
    /**
     * The fuel values are int, so any fractional amount must be rounded by whoever sets them.
     * Unset, they read 0, which looks the same as a real zero.
     */
    public int fuellevel;
    public int fuelloss;
    public int fuelRemaining;
    /**
     * Coordinates are float and default to 0, so an unset position cannot be told apart from 0,0.
     */
    public float latitude;
    public String DriverName;
    public String DriverContact;
    public float longitude;
    /**
     * Kept as text; no parsing or format check is done here.
     */
    public String triggerdate;

    public String getVIN() {
        return VIN;
    }

    public void setVIN(String VIN) {
        this.VIN = VIN;
    }

    public int getFuellevel() {
        return fuellevel;
    }

    public void setFuellevel(int fuellevel) {
        this.fuellevel = fuellevel;
    }

    public int getFuelloss() {
        return fuelloss;
    }

    public void setFuelloss(int fuelloss) {
        this.fuelloss = fuelloss;
    }

    public int getFuelRemaining() {
        return fuelRemaining;
    }

    public void setFuelRemaining(int fuelRemaining) {
        this.fuelRemaining = fuelRemaining;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public String getDriverName() {
        return DriverName;
    }

    public void setDriverName(String driverName) {
        DriverName = driverName;
    }

    public String getDriverContact() {
        return DriverContact;
    }

    public void setDriverContact(String driverContact) {
        DriverContact = driverContact;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public String getTriggerdate() {
        return triggerdate;
    }

    public void setTriggerdate(String triggerdate) {
        this.triggerdate = triggerdate;
    }
}
