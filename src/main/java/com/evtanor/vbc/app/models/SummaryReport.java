/*
 * Wraps one SummaryReportChild in a field that has the same name as this class.
 */
package com.evtanor.vbc.app.models;

import com.talnolio.robomodel.RoboModel;

public class SummaryReport extends RoboModel {
    public SummaryReportChild getSummaryReport() {
        return SummaryReport;
    }

    public void setSummaryReport(SummaryReportChild summaryReport) {
        // In this expression the name resolves to the field, because a variable takes precedence
        // over the type name.
        SummaryReport = summaryReport;
    }

    public SummaryReportChild SummaryReport;
}
