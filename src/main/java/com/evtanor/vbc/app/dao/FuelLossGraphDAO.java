/*
 * Caches fuel loss graphs by VIN and keeps the latest one set, both under _lock. VINs not in the
 * map are looked up by querying the VIN column.
 */
package com.evtanor.vbc.app.dao;

import android.content.Context;

import com.talnolio.robomodel.RoboManager;
import com.evtanor.vbc.app.models.FuelLossGraph;
import com.evtanor.vbc.utils.ModelUtils;

import java.util.HashMap;

public class FuelLossGraphDAO {

    private final Object _lock = new Object();
    private FuelLossGraph fuelLossGraph;
    /**
     * Maps VIN to the last graph set for it; a graph with the same VIN replaces the earlier one.
     */
    private HashMap<String, FuelLossGraph> fuelLossGraphData = new HashMap<>();


    public FuelLossGraph getFuelLossGraph() {
        synchronized (_lock) {
            return fuelLossGraph;
        }
    }

    public void setFuelLossGraph(FuelLossGraph fuelLossGraph) {
        synchronized (_lock) {
            fuelLossGraphData.put(fuelLossGraph.VIN, fuelLossGraph);
            this.fuelLossGraph = fuelLossGraph;
        }
    }

    /**
     * A null or empty vin returns null. A miss's query result is not put in the map.
     */
    public FuelLossGraph getFuelLossGraphData(Context context, String vin) {

        if (vin == null || vin.isEmpty()) {
            return null;
        }
        synchronized (_lock) {
            if (fuelLossGraphData.containsKey(vin))
                return fuelLossGraphData.get(vin);
        }

        return ModelUtils.get(RoboManager.get(context, FuelLossGraph.class), "VIN = ?", new String[]{vin});
    }
}
