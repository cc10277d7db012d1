package com.evtanor.vbc.widget.views;

/**
 * One fuel alert card of CardViewAdapter: the compact card shows plate, date and loss, the details
 * card adds driver, fuel remaining and location, and the position feeds the address lookup.
 */
public class CardViewObject {

    private boolean detailsCard;
    private String licensePlate;
    private String alertDate;
    private int fuelLossPercentage;
    private String driverName;
    private int fuelRemaining;
    private String alertLocation;
    private double latitude;
    private double longitude;

    public boolean isDetailsCard() {
        return detailsCard;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public String getAlertDate() {
        return alertDate;
    }

    public int getFuelLossPercentage() {
        return fuelLossPercentage;
    }

    public String getDriverName() {
        return driverName;
    }

    public int getFuelRemaining() {
        return fuelRemaining;
    }

    public String getAlertLocation() {
        return alertLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
