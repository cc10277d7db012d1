/*
 * Persistable model pairing a VIN with two int arrays, fuellevels and dippoints. A nested
 * collection type holds many graphs in its items field.
 */
package com.evtanor.vbc.app.models;

import com.talnolio.robomodel.RoboModel;
import com.talnolio.robomodel.RoboModelCollection;

import java.util.Collection;

public class FuelLossGraph extends RoboModel {

    public String VIN;
    /**
     * Nothing here ties the two arrays' lengths or indexes together; both are stored by reference
     * and are null until set.
     */
    public int[] fuellevels;
    public int[] dippoints;

    public int[] getDippoints() {
        return dippoints;
    }

    public void setDippoints(int[] dippoints) {
        this.dippoints = dippoints;
    }

    public int[] getFuellevels() {
        return fuellevels;
    }

    public void setFuellevels(int[] fuellevels) {
        this.fuellevels = fuellevels;
    }

    public String getVIN() {
        return VIN;
    }

    public void setVIN(String VIN) {
        this.VIN = VIN;
    }

    public static class List extends RoboModelCollection<FuelLossGraph> {

        public Collection<FuelLossGraph> items;

    }
}
