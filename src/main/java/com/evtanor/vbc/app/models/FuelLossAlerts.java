/*
 * Persistable model for one fuel-loss alert: a VIN, loss and remaining amounts, coordinates and
 * driver details. A nested collection type holds many alerts in its AlertDetails field.
 */
package com.evtanor.vbc.app.models;

import com.talnolio.robomodel.RoboModel;
import com.talnolio.robomodel.RoboModelCollection;

import java.util.Collection;

public class FuelLossAlerts extends RoboModel {
    public String VIN;
    /**
     * These are boxed Double values, so an unset amount is null, and unboxing it into a double
     * throws NullPointerException. The int fields of DashBoardIgnAlert behave differently and read
     * 0.
     */
    public Double fuelloss;
    public Double fuelRemaining;
    /**
     * Float coordinates default to 0 rather than null, so an alert with no position reads as 0,0.
     */
    public float latitude;
    public String DriverName;
    public String DriverContact;
    public float longitude;

    public Double getFuelloss() {
        return fuelloss;
    }

    public void setFuelloss(Double fuelloss) {
        this.fuelloss = fuelloss;
    }

    public Double getFuelRemaining() {
        return fuelRemaining;
    }

    public void setFuelRemaining(Double fuelRemaining) {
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

    public String getVIN() {
        return VIN;
    }

    public void setVIN(String VIN) {
        this.VIN = VIN;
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

    /**
     * Inside this class, List means this nested collection, not java.util.List.
     */
    public static class List extends RoboModelCollection<FuelLossAlerts> {

        public Collection<FuelLossAlerts> AlertDetails;

    }
}
