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

    public void setDetailsCard(boolean detailsCard) {
        this.detailsCard = detailsCard;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public String getAlertDate() {
        return alertDate;
    }

    public void setAlertDate(String alertDate) {
        this.alertDate = alertDate;
    }

    public int getFuelLossPercentage() {
        return fuelLossPercentage;
    }

    public void setFuelLossPercentage(int fuelLossPercentage) {
        this.fuelLossPercentage = fuelLossPercentage;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public int getFuelRemaining() {
        return fuelRemaining;
    }

    public void setFuelRemaining(int fuelRemaining) {
        this.fuelRemaining = fuelRemaining;
    }

    public String getAlertLocation() {
        return alertLocation;
    }

    public void setAlertLocation(String alertLocation) {
        this.alertLocation = alertLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
