/*
 * Holds a breakdown of engine hours as doubles (sweetspot, top gear, idle, cruise, pto, drive)
 * together with a total, each with a plain getter and setter.
 */
package com.evtanor.vbc.app.models;

public class PerformanceEngineHrsModel {
     /**
      * Every field is a primitive double, so an unset value reads as 0.0 rather than null.
      */
     public double sweetspot;
     public double topgear;
     public double idle;
     public double cruise;
     public double pto;
     public double drive;
     /**
      * The total is stored as given; no method here derives it from the breakdown fields or checks
      * it against them.
      */
     public double totalFuelEfficiencyLPH;

    public double getSweetspot() {
        return sweetspot;
    }

    public void setSweetspot(double sweetspot) {
        this.sweetspot = sweetspot;
    }

    public double getTopgear() {
        return topgear;
    }

    public void setTopgear(double topgear) {
        this.topgear = topgear;
    }

    public double getIdle() {
        return idle;
    }

    public void setIdle(double idle) {
        this.idle = idle;
    }

    public double getCruise() {
        return cruise;
    }

    public void setCruise(double cruise) {
        this.cruise = cruise;
    }

    public double getPto() {
        return pto;
    }

    public void setPto(double pto) {
        this.pto = pto;
    }

    public double getDrive() {
        return drive;
    }

    public void setDrive(double drive) {
        this.drive = drive;
    }

    public double getTotalFuelEfficiencyLPH() {
        return totalFuelEfficiencyLPH;
    }

    public void setTotalFuelEfficiencyLPH(double totalFuelEfficiencyLPH) {
        this.totalFuelEfficiencyLPH = totalFuelEfficiencyLPH;
    }
}
