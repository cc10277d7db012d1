/*
 * Persistable model holding a start and end date, a selected week and year, and a scope id, all as
 * strings.
 */
package com.evtanor.vbc.app.models;

import com.talnolio.robomodel.RoboModel;

public class FallBackModel extends RoboModel
{

    /**
     * Dates are stored as text, so comparing or ordering them needs parsing by the caller; unset
     * values are null.
     */
    public String startDateBack;
    public String endDateBack;
    /**
     * Week and year are plain strings, so "5" and "05" count as different values.
     */
    public String selectedWeek;
    public String selectedYear;
    public String scopeId;

    public String getStartDateBack() {
        return startDateBack;
    }

    public void setStartDateBack(String startDateBack) {
        this.startDateBack = startDateBack;
    }

    public String getEndDateBack() {
        return endDateBack;
    }

    public void setEndDateBack(String endDateBack) {
        this.endDateBack = endDateBack;
    }

    public String getSelectedWeek() {
        return selectedWeek;
    }

    public void setSelectedWeek(String selectedWeek) {
        this.selectedWeek = selectedWeek;
    }

    public String getSelectedYear() {
        return selectedYear;
    }

    public void setSelectedYear(String selectedYear) {
        this.selectedYear = selectedYear;
    }

    public String getScopeId() {
        return scopeId;
    }

    public void setScopeId(String scopeId) {
        this.scopeId = scopeId;
    }
}
