/*
 * Groups one vehicle's performance figures: the VIN, total distance, an engine-hours breakdown
 * object, a fuel breakdown object, and total engine hours and fuel consumption. The nested List
 * type wraps a collection of these records in the library's collection base class.
 */
package com.evtanor.vbc.app.models;

import com.talnolio.robomodel.RoboModel;
import com.talnolio.robomodel.RoboModelCollection;

import java.util.Collection;

public class PerformanceModel extends RoboModel {
    public String VIN;
    /**
     * Held as a long, unlike the double totals below, so only whole units are stored.
     */
    public long totaldistance;
    /**
     * The nested breakdowns are plain references and stay null until set. Their getters return the
     * same objects, so any edit made through them changes this model.
     */
    public PerformanceEngineHrsModel enginehrs;
    public PerformanceFuelModel fuel;
    public double totalEngineHours;
    public double totalFuelConsumption;

    public PerformanceEngineHrsModel getEnginehrs() {
        return enginehrs;
    }

    public void setEnginehrs(PerformanceEngineHrsModel enginehrs) {
        this.enginehrs = enginehrs;
    }

    public long getTotaldistance() {
        return totaldistance;
    }

    public void setTotaldistance(long totaldistance) {
        this.totaldistance = totaldistance;
    }


    public PerformanceFuelModel getFuel() {
        return fuel;
    }

    public void setFuel(PerformanceFuelModel fuel) {
        this.fuel = fuel;
    }

    public String getVIN() {
        return VIN;
    }

    public void setVIN(String VIN) {
        this.VIN = VIN;
    }

    public double getTotalFuelConsumption() {
        return totalFuelConsumption;
    }

    public void setTotalFuelConsumption(double totalFuelConsumption) {
        this.totalFuelConsumption = totalFuelConsumption;
    }

    public double getTotalEngineHours() {
        return totalEngineHours;
    }

    public void setTotalEngineHours(double totalEngineHours) {
        this.totalEngineHours = totalEngineHours;
    }


    /**
     * Inside this class the simple name List means this nested type, not java.util.List. Outside
     * it, code refers to it as PerformanceModel.List.
     */
    public static class List extends RoboModelCollection<PerformanceModel> {
        public Collection<PerformanceModel> items;
    }
}
