package com.evtanor.vbc.widget.views;

/**
 * One row of VehicleAlertsAdapter: icon resource, plate, date and time, detail and location.
 */
public class VehicleAlertObject {

    private int resID;
    private String licensePlate;
    private String dateYear;
    private String dateHHMM;
    private String alertDetail;
    private String alertLocation;

    public int getResID() {
        return resID;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public String getDateYear() {
        return dateYear;
    }

    public String getDateHHMM() {
        return dateHHMM;
    }

    public String getAlertDetail() {
        return alertDetail;
    }

    public String getAlertLocation() {
        return alertLocation;
    }
}
