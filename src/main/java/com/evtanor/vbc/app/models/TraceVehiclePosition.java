/*
 * Holds one report figure for display: name, value, unit and trend. Its getters return the fields
 * unchanged.
 */
package com.evtanor.vbc.app.models;

/**
 * One named figure of a report, e.g. FuelEconomy 31.2 L/100km, trend UP. value is boxed, so it
 * may be null.
 */
public class TraceVehiclePosition {
    public String parameterName;
    public Double value;
    public String unit;
    public String trend;

    public String getParameterName() {
        return parameterName;
    }

    /**
     * Returns null when no value was sent, so callers that unbox it must check first.
     */
    public Double getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }

    public String getTrend() {
        return trend;
    }
}
