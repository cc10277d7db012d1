/*
 * One selectable week entry: a week label kept as a String, unlike QuarterModel's int quarter
 * number, and a selectable flag.
 */
package com.evtanor.vbc.app.models;

public class WeeksModel {
    public String weekNumber;
    public boolean isselectable;

    public String getWeekNumber() {
        return weekNumber;
    }

    public void setWeekNumber(String weekNumber) {
        this.weekNumber = weekNumber;
    }

    /**
     * Named after the field itself instead of the isIsselectable form, and it reads the same flag
     * that setIsselectable writes.
     */
    public boolean isselectable() {
        return isselectable;
    }

    public void setIsselectable(boolean isselectable) {
        this.isselectable = isselectable;
    }
}
