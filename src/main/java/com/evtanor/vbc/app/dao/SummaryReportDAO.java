/*
 * Holds one SummaryReport and loads the first stored row when none is cached. The cache check runs
 * under _lock, but the database load and the assignment do not.
 */
package com.evtanor.vbc.app.dao;

import android.content.Context;

import com.talnolio.robomodel.RoboManager;
import com.evtanor.vbc.app.models.SummaryReport;

import java.util.List;

public class SummaryReportDAO {

    private final Object _lock = new Object();
    private SummaryReport summaryReport;

    public SummaryReport getSummaryReport() {
        synchronized (_lock) {
            return summaryReport;
        }
    }

    public void setSummaryReport(SummaryReport summaryReport) {
        synchronized (_lock) {
            this.summaryReport = summaryReport;
        }
    }

    /**
     * Returns the cached report, else caches and returns the first stored row, or null when there
     * are none.
     */
    public SummaryReport getSummaryReportData(Context context) {

        synchronized (_lock) {
            if (summaryReport != null)
                return summaryReport;
        }
        RoboManager r = RoboManager.get(context, SummaryReport.class);
        List<SummaryReport> list = r.all();
        if (list != null && list.size() > 0) {
            summaryReport = list.get(0);
            return summaryReport;
        }
        return null;
    }

}
