/*
 * Keeps the group and vehicle list in memory, loading it once from RoboManager and sorting it with
 * ComparatorVehicle on each read. Callers can change a vehicle's selected flag both in that list
 * and in the database. getGroupsData fills the cache when it is empty, so updateGroup changes the
 * in-memory entry only after a list has been loaded or set.
 */
package com.evtanor.vbc.app.dao;

import android.content.Context;

import com.talnolio.robomodel.RoboManager;
import com.evtanor.vbc.app.models.GroupsAndVehicles;
import com.evtanor.vbc.utils.ModelUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GroupsAndVehiclesDAO {

    private final Object _lock = new Object();

    /**
     * Must be a List for getGroupsData and an ArrayList for setGroupsNew, both of which cast it.
     */
    private Collection<GroupsAndVehicles> groups;

    public Collection<GroupsAndVehicles> getGroups() {
        synchronized (_lock) {
            return groups;
        }
    }

    public void setGroups(Collection<GroupsAndVehicles> groups) {
        synchronized (_lock) {
            this.groups = groups;
        }
    }

    /**
     * Finds the entry equal to vehicle through indexOf, which uses the model's equals, and copies
     * vehicle.isSelected onto it. If vehicle is not in the list, indexOf returns -1 and get
     * throws; the empty catch swallows this, so the call does nothing.
     */
    public void setGroupsNew(GroupsAndVehicles vehicle, int position) {
        try {
            if (this.groups != null && ((ArrayList) this.groups).get(((ArrayList) this.groups).indexOf(vehicle)) != null)
                ((GroupsAndVehicles) ((ArrayList) this.groups).get(((ArrayList) this.groups).indexOf(vehicle))).setSelected(vehicle.isSelected);

        } catch (Exception e) {

        }
    }

    public List<GroupsAndVehicles> getGroupsData(Context context) {

        // The cached list is sorted in place, so anyone holding the collection from getGroups also
        // sees the new order.
        List<GroupsAndVehicles> tempGroups = (List<GroupsAndVehicles>) this.getGroups();
        if (groups != null) {
            if (tempGroups != null)
                Collections.sort(tempGroups, new ComparatorVehicle());
            return tempGroups;
        } else {
            // Loads all rows and caches them through setGroups, then re-reads the field so that
            // the sorted list returned is the cached one.
            setGroups(RoboManager.get(context, GroupsAndVehicles.class).all());
            tempGroups = (List<GroupsAndVehicles>) this.getGroups();
            if (tempGroups != null)
                Collections.sort(tempGroups, new ComparatorVehicle());
            return tempGroups;
        }
    }

    /**
     * Updates the cached entry first, then finds the stored row by platformVehicleIdentifier and
     * saves its new selected flag. Any exception from the query or save is swallowed, so a failed
     * save leaves memory and database with different values.
     */
    public void updateGroup(Context context, GroupsAndVehicles vehicle, int pos) {

        setGroupsNew(vehicle, pos);
        // persist in the db.
        try {
            GroupsAndVehicles vehiclesToSave = ModelUtils.get(RoboManager.get(context, GroupsAndVehicles.class), "platformVehicleIdentifier = ?", new String[]{vehicle.getPlatformVehicleIdentifier()});
            if (vehiclesToSave != null) {
                vehiclesToSave.setSelected(vehicle.isSelected);
                vehiclesToSave.save();
            }

        } catch (Exception e) {
        }
    }

    /**
     * <i>Internal Class</i> to use comparator for sequence
     */

    class ComparatorVehicle implements Comparator<GroupsAndVehicles> {

        /**
         * Orders vehicles by name, using the VIN where a vehicle has no name.
         */
        @Override
        public int compare(GroupsAndVehicles first, GroupsAndVehicles second) {

            // Both names are null or empty: compare the VINs, ignoring case.
            if ((first.getVehicleName() == null || first.getVehicleName().isEmpty())
                    && (second.getVehicleName() == null || second.getVehicleName().isEmpty())) {
                return first.getVin().compareToIgnoreCase(
                        second.getVin());
            } else {

                // Only first's name is missing: compare first's VIN against second's name. For
                // example, VIN "abc" against name "Truck" is negative, so the unnamed vehicle
                // sorts first.
                if ((first.getVehicleName() == null || first.getVehicleName().isEmpty())
                        && (second.getVehicleName() != null && !second.getVehicleName()
                        .isEmpty())) {
                    return first.getVin()
                            .compareToIgnoreCase(
                                    second.getVehicleName());
                } else {
                    // Only second's name is missing: compare first's name against second's VIN.
                    if ((first.getVehicleName() != null && !first.getVehicleName().isEmpty())
                            && (second.getVehicleName() == null || second.getVehicleName().isEmpty())) {
                        return first
                                .getVehicleName()
                                .compareToIgnoreCase(
                                        second.getVin());
                    } else {
                        if ((first.getVehicleName() != null && !first.getVehicleName().isEmpty())
                                && (second.getVehicleName() != null && !second
                                .getVehicleName().isEmpty())) {
                            // Both are named: compare the names ignoring case, so "bus" against
                            // "Car" is negative.
                            return first
                                    .getVehicleName()
                                    .compareToIgnoreCase(
                                            second
                                                    .getVehicleName());
                        }
                    }
                }
            }

            return 0;
        }
    }
}
