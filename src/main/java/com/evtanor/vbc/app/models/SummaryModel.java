package com.evtanor.vbc.app.models;

/**
 * A row of the fleet summary; the dashboard declares a list of these but fills its rows from
 * TraceVehiclePosition.
 */
public class SummaryModel {
}
