/*
 * Persistable model wrapping an array of FleetParameter. Its accessors hand back and store that
 * array reference directly.
 */
package com.evtanor.vbc.app.models;

import com.talnolio.robomodel.RoboModel;

public class FleetSummary extends RoboModel {
    public FleetParameter[] parameter;

    public FleetParameter[] getParameter() {
        return parameter;
    }

    public void setParameter(FleetParameter[] parameter) {
        this.parameter = parameter;
    }
}
