/*
 * Caches dashboard ignition records in memory, keyed by their IGNITION_TYPE, and queries the
 * database through RoboManager and ModelUtils.get when a type is not cached. setDashBoardIgnition
 * records the latest object and also adds it to the map, so every keyed getter sees it afterwards.
 * The getters for alerts, counts and vehicle lists all read from the same cached or queried
 * record. Map and field access is guarded by _lock, while the database fallback runs outside it.
 */
package com.evtanor.vbc.app.dao;

import android.content.Context;
import android.util.Log;

import com.talnolio.robomodel.RoboManager;
import com.evtanor.vbc.app.models.DashBoardIgnAlert;
import com.evtanor.vbc.app.models.DashBoardIgnition;
import com.evtanor.vbc.utils.AppConstants;
import com.evtanor.vbc.utils.ModelUtils;

import java.util.HashMap;

public class DashBoardIgnitionDao {

    /**
     * Guards both dashBoardIgnition and dashboardData.
     */
    private final Object _lock = new Object();
    /**
     * Most recently set record, whatever its type; getDashBoardIgnition returns only this one.
     */
    private DashBoardIgnition dashBoardIgnition;

    /**
     * Maps IGNITION_TYPE to the last record set for that type; a later record of the same type
     * replaces the earlier one.
     */
    private HashMap<String, DashBoardIgnition> dashboardData = new HashMap<>();

    public DashBoardIgnition getDashBoardIgnition() {
        synchronized (_lock) {
            return dashBoardIgnition;
        }
    }

    public void setDashBoardIgnition(DashBoardIgnition dashBoardIgnition) {
        synchronized (_lock) {
            // Keyed by the record's own IGNITION_TYPE field, so a lookup with triggerType "X" hits
            // only if a record whose IGNITION_TYPE is "X" was set.
            dashboardData.put(dashBoardIgnition.IGNITION_TYPE, dashBoardIgnition);
            this.dashBoardIgnition = dashBoardIgnition;

        }
    }

    public DashBoardIgnition getDashBoardIgnitionData(Context context, String triggerType) {
        // A null or empty type returns null before any lock or query.
        if (triggerType == null || triggerType.isEmpty()) {
            return null;
        }

        Log.i("data", "the dashboard ignition data");
        synchronized (_lock) {
            if (dashboardData.containsKey(triggerType)) {
                return dashboardData.get(triggerType);
            }
        }

        Log.i("data", "the dashboard no ignition data fetching from db");
        Log.i("data", "the dashboard no ignition data fetching from db returning data");
        // Cache miss: queries the row whose IGNITION_TYPE column equals triggerType. The result is
        // not added to dashboardData, so each miss queries again.
        return ModelUtils.get(RoboManager.get(context, DashBoardIgnition.class), "IGNITION_TYPE = ?", new String[]{triggerType});
    }

    public DashBoardIgnAlert[] getDashBoardAlerts(Context context, String triggerType) {

        if (triggerType == null || triggerType.isEmpty()) {
            return null;
        }

        synchronized (_lock) {
            if (dashboardData.containsKey(triggerType)) {
                return dashboardData.get(triggerType).getAlerts();
            }
        }

        // Same lookup as getDashBoardIgnitionData, then reads the alerts from the record found.
        return ModelUtils.get(RoboManager.get(context, DashBoardIgnition.class),
                "IGNITION_TYPE = ?", new String[]{triggerType}).getAlerts();
    }

    /**
     * Uses the cached or queried record whose type is AppConstants.TRIGGER_ON and returns its
     * getINGON_COUNT value; context is only needed for the fallback query.
     */
    public int getDashBoardIgnitionOnCount(Context context) {

        synchronized (_lock) {
            if (dashboardData.containsKey(AppConstants.TRIGGER_ON)) {
                return dashboardData.get(AppConstants.TRIGGER_ON).getINGON_COUNT();
            }
        }

        return ModelUtils.get(RoboManager.get(context, DashBoardIgnition.class),
                "IGNITION_TYPE = ?", new String[]{AppConstants.TRIGGER_ON}).getINGON_COUNT();
    }

    /**
     * Same path as getDashBoardIgnitionOnCount but keyed by AppConstants.TRIGGER_OFF; the value
     * still comes from that record's getINGON_COUNT.
     */
    public int getDashBoardIgnitionOffCount(Context context) {

        synchronized (_lock) {
            if (dashboardData.containsKey(AppConstants.TRIGGER_OFF)) {
                return dashboardData.get(AppConstants.TRIGGER_OFF).getINGON_COUNT();
            }
        }

        return ModelUtils.get(RoboManager.get(context, DashBoardIgnition.class),
                "IGNITION_TYPE = ?", new String[]{AppConstants.TRIGGER_OFF}).getINGON_COUNT();
    }

    /**
     * Same path keyed by AppConstants.TRIGGER_NO_COMM, reading that record's getINGON_COUNT.
     */
    public int getDashBoardIgnitionNoCommCount(Context context) {

        synchronized (_lock) {
            if (dashboardData.containsKey(AppConstants.TRIGGER_NO_COMM)) {
                return dashboardData.get(AppConstants.TRIGGER_NO_COMM).getINGON_COUNT();
            }
        }

        return ModelUtils.get(RoboManager.get(context, DashBoardIgnition.class),
                "IGNITION_TYPE = ?", new String[]{AppConstants.TRIGGER_NO_COMM}).getINGON_COUNT();
    }

    /**
     * Returns the vehicle list of the record for triggerType, or null for a null or empty type.
     */
    public String[] getDashBoardVehicleBasedOnIgnit(Context context, String triggerType) {

        if (triggerType == null || triggerType.isEmpty()) {
            return null;
        }

        synchronized (_lock) {
            if (dashboardData.containsKey(triggerType)) {
                return dashboardData.get(triggerType).getVehiclelist();
            }
        }

        return ModelUtils.get(RoboManager.get(context, DashBoardIgnition.class),
                "IGNITION_TYPE = ?", new String[]{triggerType}).getVehiclelist();
    }
}
