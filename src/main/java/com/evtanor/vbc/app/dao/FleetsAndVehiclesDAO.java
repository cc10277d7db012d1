/*
 * Holds the fleet collection given to setFleetsAndVehicles and answers fleet lookups from it,
 * falling back to RoboManager queries when no collection is set. The lookup methods read the field
 * directly, so their null checks and loops run outside _lock; only getFleetsAndVehicles and the
 * setter synchronize.
 */
package com.evtanor.vbc.app.dao;

import android.content.Context;

import com.talnolio.robomodel.RoboManager;
import com.evtanor.vbc.app.models.FleetsAndVehicles;
import com.evtanor.vbc.utils.ModelUtils;

import java.util.Collection;
import java.util.List;

public class FleetsAndVehiclesDAO {

    private final Object _lock = new Object();
    private Collection<FleetsAndVehicles> fleetsAndVehicles;

    public Collection<FleetsAndVehicles> getFleetsAndVehicles() {
        synchronized (_lock) {
            return fleetsAndVehicles;
        }
    }

    public void setFleetsAndVehicles(Collection<FleetsAndVehicles> fleetsAndVehicles) {
        synchronized (_lock) {
            this.fleetsAndVehicles = fleetsAndVehicles;
        }
    }

    /**
     * A cached collection is cast to List, so it must have been set as a List or a
     * ClassCastException follows. With nothing cached, returns every stored row without caching
     * it.
     */
    public List<FleetsAndVehicles> getFleetsAndVehiclesData(Context context) {

        if (fleetsAndVehicles != null) {
            return (List<FleetsAndVehicles>) this.getFleetsAndVehicles();
        } else {
            return RoboManager.get(context, FleetsAndVehicles.class).all();
        }
    }

    /**
     * Scans the cache for the first fleet whose name equals fleetName. If nothing matches or
     * nothing is cached, it queries the fleetname column.
     */
    public String[] getVinListBasedOnFleetName(Context context, String fleetName) {
        if (fleetName == null || fleetName.isEmpty()) {
            return null;
        }

        if (fleetsAndVehicles != null) {
            for (FleetsAndVehicles fleet: fleetsAndVehicles) {
                if (fleetName.equals(fleet.getFleetname())) {
                    return fleet.getVinlist();
                }
            }
        }

        return ModelUtils.get(RoboManager.get(context, FleetsAndVehicles.class), "fleetname = ?", new String[]{fleetName}).getVinlist();
    }

    /**
     * fleetId must be non-null whenever a collection is cached, because fleetId.equals is called
     * on each fleet.
     */
    public String[] getVinListBasedOnFleetId(Context context, String fleetId) {
        if (fleetsAndVehicles != null) {
            for (FleetsAndVehicles fleet: fleetsAndVehicles) {
                if (fleetId.equals(fleet.getFleetId())) {
                    return fleet.getVinlist();
                }
            }
        }

        // String.valueOf leaves the string unchanged; the query matches the fleetId column.
        return ModelUtils.get(RoboManager.get(context, FleetsAndVehicles.class), "fleetId = ?", new String[]{String.valueOf(fleetId)}).getVinlist();
    }
}
