/*
 * Persistable model for one fleet: its name, id, unit and the vehicles in it. A nested collection
 * type holds many fleets in its fleets field.
 */
package com.evtanor.vbc.app.models;

import com.talnolio.robomodel.RoboModel;
import com.talnolio.robomodel.RoboModelCollection;

import java.util.Collection;

public class FleetsAndVehicles extends RoboModel {

    public String fleetname;
    public String fleetId;
    /**
     * Reached through getVinlist and setVinlist rather than accessors named after the field. It
     * holds strings, not vehicle objects, and is null until set.
     */
    public String[] vehicles;
    public String fleetUnit;

    public String getFleetname() {
        return fleetname;
    }

    public void setFleetname(String fleetname) {
        this.fleetname = fleetname;
    }

    public String getFleetId() {
        return fleetId;
    }

    public void setFleetId(String fleetId) {
        this.fleetId = fleetId;

    }

    public String[] getVinlist() {
        return vehicles;
    }

    public void setVinlist(String[] vehicles) {
        this.vehicles = vehicles;
    }

    public String getFleetUnit() {
        return fleetUnit;
    }

    /**
     * The parameter is named differently from the field, but the value is stored in fleetUnit
     * unchanged.
     */
    public void setFleetUnit(String unitType) {
        this.fleetUnit = unitType;
    }

    public static class List extends RoboModelCollection<FleetsAndVehicles> {
        public Collection<FleetsAndVehicles> fleets;

    }

}
