package com.evtanor.vbc.widget.views;

/**
 * One row of DashboardAlertsAdapter. Alert type 1 is a fuel loss alert and gets the fuel loss icon.
 */
public class DashboardAlertObject {

    private int alertType;
    private String fuelLossPercentage;
    private String licensePlate;

    public int getAlertType() {
        return alertType;
    }

    public String getFuelLossPercentage() {
        return fuelLossPercentage;
    }

    public String getLicensePlate() {
        return licensePlate;
    }
}
