/*
 * Holds the fields of a login response: two token strings, an expiry string, a vehicle list, the
 * allowed menu entries, an alerts array, four integer counts and an ignition type string. Each
 * field is public and also has a plain getter and setter, and no method checks or changes a value.
 */
package com.evtanor.vbc.app.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.talnolio.robomodel.RoboModel;

/**
 * Jackson skips any JSON key that has no matching property here, so extra keys in a response do
 * not make deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Login extends RoboModel {
    public String token;
    public String[] vehiclelist;

    public String access_token;
    /**
     * The expiry is stored as a String, so the caller must parse it before doing any time
     * arithmetic.
     */
    public String expires_in;

    public String[] allowedmenu;
    /**
     * The getter returns this same array, so changing its elements changes the stored alerts.
     */
    public DashBoardIgnAlert[] alerts;
    /**
     * These counts are primitive ints, so a count that is never set reads as 0, not null, and a
     * zero count looks the same as a missing one.
     */
    public int INGOFF_COUNT;
    public int INGON_COUNT;
    public int NOCOMM_COUNT;

    public int getMVG_COUNT() {
        return MVG_COUNT;
    }

    public void setMVG_COUNT(int MVG_COUNT) {
        this.MVG_COUNT = MVG_COUNT;
    }

    /**
     * Declared after its accessors, which has no effect on how they work.
     */
    public int MVG_COUNT;
    public String IGNITION_TYPE;

    public String[] getAllowedmenu() {
        return allowedmenu;
    }

    public void setAllowedmenu(String[] allowedmenu) {
        this.allowedmenu = allowedmenu;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }


    public DashBoardIgnAlert[] getAlerts() {
        return alerts;
    }

    public void setAlerts(DashBoardIgnAlert[] alerts) {
        this.alerts = alerts;
    }

    public int getINGOFF_COUNT() {
        return INGOFF_COUNT;
    }

    public void setINGOFF_COUNT(int INGOFF_COUNT) {
        this.INGOFF_COUNT = INGOFF_COUNT;
    }

    public int getINGON_COUNT() {
        return INGON_COUNT;
    }

    public void setINGON_COUNT(int INGON_COUNT) {
        this.INGON_COUNT = INGON_COUNT;
    }

    public String[] getVehiclelist() {
        return vehiclelist;
    }

    public void setVehiclelist(String[] vehiclelist) {
        this.vehiclelist = vehiclelist;
    }

    public int getNOCOMM_COUNT() {
        return NOCOMM_COUNT;
    }

    public void setNOCOMM_COUNT(int NOCOMM_COUNT) {
        this.NOCOMM_COUNT = NOCOMM_COUNT;
    }

    public String getIGNITION_TYPE() {
        return IGNITION_TYPE;
    }

    public void setIGNITION_TYPE(String IGNITION_TYPE) {
        this.IGNITION_TYPE = IGNITION_TYPE;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }
}
