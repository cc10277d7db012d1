/*
 * Five feature flags. Each starts false and stays false until it is set.
 */
package com.evtanor.vbc.app.models;

public class Permission {
    public boolean message=false;
    public boolean driverLog=false;
    public boolean ecoScore=false;
    public boolean driverExperimental=false;
    public boolean reverseGeoCode=false;
}
