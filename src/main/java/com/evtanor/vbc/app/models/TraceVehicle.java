/*
 * Holds an array of TraceVehiclePosition entries in parameter, the same array shape that
 * VehicleData carries.
 */
package com.evtanor.vbc.app.models;

import com.talnolio.robomodel.RoboModel;

public class TraceVehicle extends RoboModel {
    public TraceVehiclePosition[] parameter;

    public TraceVehiclePosition[] getParameter() {
        return parameter;
    }

    public void setParameter(TraceVehiclePosition[] parameter) {
        this.parameter = parameter;
    }
}
