/*
 * A plain holder of a named figure with value, unit and trend. value is boxed and may be null.
 */
package com.evtanor.vbc.app.models;

/**
 * One named fleet figure with its unit and trend.
 */
public class FleetParameter {
    public String parameterName;
    public Double value;
    public String unit;
    public String trend;
}
