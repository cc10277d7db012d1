/*
 * One vehicle entry in a top or bottom group: an id, a name, and an array of TraceVehiclePosition
 * entries in parameter, like TraceVehicle's.
 */
package com.evtanor.vbc.app.models;

import com.talnolio.robomodel.RoboModel;

public class VehicleData extends RoboModel {
   public String vehicleId;
   public String vehicleName;

   public String getVehicleId() {
      return vehicleId;
   }

   public void setVehicleId(String vehicleId) {
      this.vehicleId = vehicleId;
   }

   public TraceVehiclePosition[] getParameter() {
      return parameter;
   }

   public void setParameter(TraceVehiclePosition[] parameter) {
      this.parameter = parameter;
   }

   /**
    * The getter returns this same array, not a copy, and the field is null until set.
    */
   public TraceVehiclePosition[] parameter;

   public String getVehicleName() {
      return vehicleName;
   }

   public void setVehicleName(String vehicleName) {
      this.vehicleName = vehicleName;
   }
}
