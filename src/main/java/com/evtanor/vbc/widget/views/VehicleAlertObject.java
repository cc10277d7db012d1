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

    public void setResID(int resID) {
        this.resID = resID;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public String getDateYear() {
        return dateYear;
    }

    public void setDateYear(String dateYear) {
        this.dateYear = dateYear;
    }

    public String getDateHHMM() {
        return dateHHMM;
    }

    public void setDateHHMM(String dateHHMM) {
        this.dateHHMM = dateHHMM;
    }

    public String getAlertDetail() {
        return alertDetail;
    }

    public void setAlertDetail(String alertDetail) {
        this.alertDetail = alertDetail;
    }

    public String getAlertLocation() {
        return alertLocation;
    }

    public void setAlertLocation(String alertLocation) {
        this.alertLocation = alertLocation;
    }
}
