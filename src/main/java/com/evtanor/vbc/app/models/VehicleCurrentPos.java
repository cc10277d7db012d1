/*
 * A vehicle's current position reading: status, altitude, heading, speed, coordinates, fuel level
 * and total fuel, total distance, engine hours, creation time and trigger types. Altitude, heading
 * and total fuel are primitive ints that read 0 when unset. The other numeric fields are boxed and
 * read null when unset. Fields and accessors are interleaved, but each field has a plain getter
 * and setter.
 */
package com.evtanor.vbc.app.models;

public class VehicleCurrentPos {
    public String status;
    public int altitude;
    public int heading;
    /**
     * Boxed, so a missing speed is null rather than 0. Unboxing it without a null check throws.
     */
    public Double speed;

    public Double getTotaldistance() {
        return totaldistance;
    }

    public void setTotaldistance(Double totaldistance) {
        this.totaldistance = totaldistance;
    }

    public Double totaldistance;

    public Long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(Long creationTime) {
        this.creationTime = creationTime;
    }

    /**
     * A boxed Long, null until set.
     */
    public Long creationTime;

    public Double totalEngineHour;

    public Double getTotalEngineHour() {
        return totalEngineHour;
    }

    public void setTotalEngineHour(Double totalEngineHour) {
        this.totalEngineHour = totalEngineHour;
    }

    public String getTriggerTypes() {
        return triggerTypes;
    }

    public void setTriggerTypes(String triggerTypes) {
        this.triggerTypes = triggerTypes;
    }

    /**
     * All trigger types are held in one String, and nothing here splits it.
     */
    public String triggerTypes;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getAltitude() {
        return altitude;
    }

    public void setAltitude(int altitude) {
        this.altitude = altitude;
    }

    public int getHeading() {
        return heading;
    }

    public void setHeading(int heading) {
        this.heading = heading;
    }

    public int getTotalfuel() {
        return totalfuel;
    }

    public void setTotalfuel(int totalfuel) {
        this.totalfuel = totalfuel;
    }

    /**
     * Total fuel is an int, while fuellevel is a Double. A missing total fuel therefore reads as
     * 0, but a missing level reads as null.
     */
    public int totalfuel;


    public Double getSpeed() {
        return speed;
    }

    public void setSpeed(Double speed) {
        this.speed = speed;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    /**
     * TrackVehicle.getVehicleLocation unboxes this and longitude into a Location, so both must be
     * non-null when a position is present.
     */
    public Double latitude;

    public Double getFuellevel() {
        return fuellevel;
    }

    public void setFuellevel(Double fuellevel) {
        this.fuellevel = fuellevel;
    }

    public Double fuellevel;

    public Double longitude;

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
