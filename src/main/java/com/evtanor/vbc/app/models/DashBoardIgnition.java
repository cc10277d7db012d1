/*
 * Persistable model for a summary keyed by IGNITION_TYPE. It holds four int counts, a vehiclelist
 * of strings and an array of DashBoardIgnAlert entries, plus a nested collection type for many
 * summaries.
 */
package com.evtanor.vbc.app.models;

import com.talnolio.robomodel.RoboModel;
import com.talnolio.robomodel.RoboModelCollection;

import java.util.Collection;

public class DashBoardIgnition extends RoboModel {
    public String IGNITION_TYPE;
    /**
     * Counts default to 0 when unset, and nothing here checks them against the lengths of
     * vehiclelist or alerts.
     */
    public int INGON_COUNT;
    public int INGOFF_COUNT;
    public int MVG_COUNT;
    public int NOCOMM_COUNT;
    /**
     * Arrays are stored and returned by reference, so a caller that changes an element changes
     * this object's data; unset, they are null.
     */
    public String[] vehiclelist;
    public DashBoardIgnAlert[] alerts;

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

    public int getMVG_COUNT() {
        return MVG_COUNT;
    }

    public void setMVG_COUNT(int MVG_COUNT) {
        this.MVG_COUNT = MVG_COUNT;
    }

    /**
     * Inside this class, List names this nested collection rather than java.util.List; its items
     * field holds the summaries.
     */
    public static class List extends RoboModelCollection<DashBoardIgnition> {

        public Collection<DashBoardIgnition> items;

    }
}
