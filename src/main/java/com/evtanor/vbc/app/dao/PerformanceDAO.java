/*
 * Caches performance models by VIN and keeps the latest one set. VIN lookups are answered from the
 * map under _lock, and a miss queries the VIN column through RoboManager.
 */
package com.evtanor.vbc.app.dao;

import android.content.Context;

import com.talnolio.robomodel.RoboManager;
import com.evtanor.vbc.app.models.PerformanceModel;
import com.evtanor.vbc.utils.ModelUtils;

import java.util.HashMap;

public class PerformanceDAO {

    private final Object _lock = new Object();
    private PerformanceModel performanceModel;
    /**
     * Maps VIN to the last model set for it; a repeated VIN overwrites the entry.
     */
    private HashMap<String, PerformanceModel> performanceModelData = new HashMap<>();


    public PerformanceModel getPerformanceModel() {
        synchronized (_lock) {
            return performanceModel;
        }
    }

    public void setPerformanceModel(PerformanceModel performanceModel) {
        synchronized (_lock) {
            performanceModelData.put(performanceModel.VIN, performanceModel);
            this.performanceModel = performanceModel;
        }
    }

    /**
     * A null or empty vin returns null. A query result is returned without being added to the map,
     * so repeated misses query the database each time.
     */
    public PerformanceModel getPerformanceModelData(Context context, String vin) {

        if (vin == null || vin.isEmpty()) {
            return null;
        }
        synchronized (_lock) {
            if (performanceModelData.containsKey(vin))
                return performanceModelData.get(vin);
        }

        return ModelUtils.get(RoboManager.get(context, PerformanceModel.class), "VIN = ?", new String[]{vin});
    }

}
