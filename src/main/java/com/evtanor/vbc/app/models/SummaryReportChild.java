/*
 * The body of a summary report: vehicle groups for all, top and bottom vehicles, a fleet summary,
 * and the report's start and end dates as strings.
 */
package com.evtanor.vbc.app.models;

import com.talnolio.robomodel.RoboModel;

public class SummaryReportChild extends RoboModel {
    public AllVehicles allVehicles;
    /**
     * Typed as TraceVehicle, so the fleet summary is an array of TraceVehiclePosition entries in
     * its parameter field.
     */
    public TraceVehicle fleetSummary;
    public TopVehicles topVehicles;
    /**
     * The top and bottom groups each hold a VehicleData array, and each element carries its own
     * position array.
     */
    public BottomVehicles bottomVehicles;

    public String getReportStartDate() {
        return reportStartDate;
    }

    public void setReportStartDate(String reportStartDate) {
        this.reportStartDate = reportStartDate;
    }

    public String getReportEndDate() {
        return reportEndDate;
    }

    public void setReportEndDate(String reportEndDate) {
        this.reportEndDate = reportEndDate;
    }

    /**
     * The dates are kept as unparsed Strings. Comparing or ranging over them needs parsing by the
     * caller.
     */
    public String reportStartDate;
    public String reportEndDate;


    public AllVehicles getAllVehicles() {
        return allVehicles;
    }

    public void setAllVehicles(AllVehicles allVehicles) {
        this.allVehicles = allVehicles;
    }

    public TraceVehicle getFleetSummary() {
        return fleetSummary;
    }

    public void setFleetSummary(TraceVehicle fleetSummary) {
        this.fleetSummary = fleetSummary;
    }

    public TopVehicles getTopVehicles() {
        return topVehicles;
    }

    public void setTopVehicles(TopVehicles topVehicles) {
        this.topVehicles = topVehicles;
    }

    public BottomVehicles getBottomVehicles() {
        return bottomVehicles;
    }

    public void setBottomVehicles(BottomVehicles bottomVehicles) {
        this.bottomVehicles = bottomVehicles;
    }
}
