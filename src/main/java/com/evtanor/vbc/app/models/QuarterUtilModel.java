/*
 * Holds two date ranges, a general start/end and a quarter start/end. Each bound is stored both as
 * a Date and as a preformatted String. Nothing keeps the Date and String forms in step, so setting
 * one leaves its partner unchanged, and no formatting or parsing happens here.
 */
package com.evtanor.vbc.app.models;

import java.util.Date;

public class QuarterUtilModel {
/**
 * java.util.Date is mutable, and getters return the stored instance. Calling setTime on a returned
 * Date therefore changes this model's value.
 */
public Date startDate;
public Date endDate;
/**
 * Stored exactly as given, and not derived from startDate.
 */
public String startDateWithFormate;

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

    /**
     * Backs the end-date string accessors above. Its declaration after them has no effect.
     */
    public String endDateWithFormate;



    /**
     * The quarter-level bounds are separate from startDate and endDate. Setting one pair does not
     * fill in the other.
     */
    public String startDateForQuarterWithFormat;
    public String endDateForQuarterWithFormat;
    public Date startDateForQuarter;
    public Date endDateForQuarter;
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

    public String getStartDateForQuarterWithFormat() {
        return startDateForQuarterWithFormat;
    }

    public void setStartDateForQuarterWithFormat(String startDateForQuarterWithFormat) {
        this.startDateForQuarterWithFormat = startDateForQuarterWithFormat;
    }

    public String getEndDateForQuarterWithFormat() {
        return endDateForQuarterWithFormat;
    }

    public void setEndDateForQuarterWithFormat(String endDateForQuarterWithFormat) {
        this.endDateForQuarterWithFormat = endDateForQuarterWithFormat;
    }

    public Date getStartDateForQuarter() {
        return startDateForQuarter;
    }

    public void setStartDateForQuarter(Date startDateForQuarter) {
        this.startDateForQuarter = startDateForQuarter;
    }

    public Date getEndDateForQuarter() {
        return endDateForQuarter;
    }

    public void setEndDateForQuarter(Date endDateForQuarter) {
        this.endDateForQuarter = endDateForQuarter;
    }
}
