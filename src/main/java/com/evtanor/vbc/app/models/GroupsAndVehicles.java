/*
 * Persistable model that combines group fields (name, int id, a GroupVehicle array and a selection
 * flag) with single-vehicle fields such as vin, make, fuel type and fleet organisation id. A
 * nested collection type holds many of these in its own vehicles field, which is separate from the
 * outer class's GroupVehicle array of the same name.
 */
package com.evtanor.vbc.app.models;

import com.talnolio.robomodel.RoboModel;
import com.talnolio.robomodel.RoboModelCollection;

import java.util.Collection;

public class GroupsAndVehicles extends RoboModel {

    public String groupName;
    /**
     * An int, so an unset group id reads 0, the same as a real id of 0.
     */
    public int groupId;
    /**
     * Stored and returned by reference, not copied; null until set.
     */
    public GroupVehicle[] vehicles;
    /**
     * Accessed through isSelected and setSelected following boolean bean naming; defaults to
     * false.
     */
    public boolean isSelected;
    public String vin;
    /**
     * All string fields are null until set, and no accessor here checks or trims them.
     */
    public String platformVehicleIdentifier;
    public String euroClass;
    public String make;
    public String masterFuelType;
    public String vehicleName;
    public String platformFleetOrgId;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;

    }

    public GroupVehicle[] getVehicles() {
        return vehicles;
    }

    public void setVehicles(GroupVehicle[] vehicles) {
        this.vehicles = vehicles;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getPlatformVehicleIdentifier() {
        return platformVehicleIdentifier;
    }

    public String getEuroClass() {
        return euroClass;
    }

    public void setEuroClass(String euroClass) {
        this.euroClass = euroClass;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getMasterFuelType() {
        return masterFuelType;
    }

    public void setMasterFuelType(String masterFuelType) {
        this.masterFuelType = masterFuelType;
    }

    public void setPlatformVehicleIdentifier(String platformVehicleIdentifier) {
        this.platformVehicleIdentifier = platformVehicleIdentifier;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }


    public String getPlatformFleetOrgId() {
        return platformFleetOrgId;
    }

    public void setPlatformFleetOrgId(String platformFleetOrgId) {
        this.platformFleetOrgId = platformFleetOrgId;
    }

    /**
     * Inside this class, List names this nested collection, not java.util.List. Its vehicles field
     * holds GroupsAndVehicles objects, not GroupVehicle entries.
     */
    public static class List extends RoboModelCollection<GroupsAndVehicles> {

        public Collection<GroupsAndVehicles> vehicles;

    }
}
