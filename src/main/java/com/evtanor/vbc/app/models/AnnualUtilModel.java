/*
 * Plain holder for two date ranges, a general one and an annual one, each kept both as formatted
 * strings and as Date objects. No code here derives one form from the other, so callers must set
 * the string and Date fields together to keep them consistent.
 */
package com.evtanor.vbc.app.models;

import java.util.Date;

public class AnnualUtilModel {

    /**
     * The strings are stored as given, with no format check or parsing here.
     */
    public String startDateWithFormate;
    public String endDateWithFormate;

    public String startDateForAnnualWithFormat;
    public String endDateForAnnualWithFormat;

    /**
     * The setters keep the caller's Date reference rather than a copy, so changing that Date
     * afterwards changes the value seen here.
     */
    public Date startDate;
    public Date endDate;

    /**
     * Fields left unset stay null, and nothing here checks that a start comes before its end.
     */
    public Date startDateForAnnual;
    public Date endDateForAnnual;

    public String getStartDateWithFormate() {
        return startDateWithFormate;
    }

    public void setStartDateWithFormate(String startDateWithFormate) {
        this.startDateWithFormate = startDateWithFormate;
    }

    public String getEndDateWithFormate() {
        return endDateWithFormate;
    }

    public void setEndDateWithFormate(String endDateWithFormate) {
        this.endDateWithFormate = endDateWithFormate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getStartDateForAnnualWithFormat() {
        return startDateForAnnualWithFormat;
    }

    public void setStartDateForAnnualWithFormat(String startDateForAnnualWithFormat) {
        this.startDateForAnnualWithFormat = startDateForAnnualWithFormat;
    }

    public String getEndDateForAnnualWithFormat() {
        return endDateForAnnualWithFormat;
    }

    public void setEndDateForAnnualWithFormat(String endDateForAnnualWithFormat) {
        this.endDateForAnnualWithFormat = endDateForAnnualWithFormat;
    }

    public Date getStartDateForAnnual() {
        return startDateForAnnual;
    }

    public void setStartDateForAnnual(Date startDateForAnnual) {
        this.startDateForAnnual = startDateForAnnual;
    }

    public Date getEndDateForAnnual() {
        return endDateForAnnual;
    }

    public void setEndDateForAnnual(Date endDateForAnnual) {
        this.endDateForAnnual = endDateForAnnual;
    }
}
