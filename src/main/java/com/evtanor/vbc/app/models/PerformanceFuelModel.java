/*
 * Holds a fuel breakdown as doubles with the same categories as the engine-hours model, plus a
 * stored total efficiency, each with a plain getter and setter.
 */
package com.evtanor.vbc.app.models;

public class PerformanceFuelModel {
     public double sweetspot;
     public double topgear;
     public double idle;
     public double cruise;
     public double pto;

    public double getTotalFuelEfficiencyKMPH() {
        return totalFuelEfficiencyKMPH;
    }

    public void setTotalFuelEfficiencyKMPH(double totalFuelEfficiencyKMPH) {
        this.totalFuelEfficiencyKMPH = totalFuelEfficiencyKMPH;
    }

    /**
     * The total is stored as given and is never computed from the category fields. It is declared
     * between the accessors, which does not affect them.
     */
    public  double totalFuelEfficiencyKMPH;

    public double getDrive() {
        return drive;
    }

    public void setDrive(double drive) {
        this.drive = drive;
    }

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

    /**
     * Backs getDrive and setDrive above. Being a primitive double, it reads as 0.0 until it is
     * set.
     */
    public double drive;
}
