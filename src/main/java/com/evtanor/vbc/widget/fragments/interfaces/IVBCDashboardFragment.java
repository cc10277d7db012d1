package com.evtanor.vbc.widget.fragments.interfaces;

import android.view.View;

/**
 * The fleet summary fragment, as the dashboard and SummaryListAdapter call it.
 */
public interface IVBCDashboardFragment {

    void serviceIsReady();

    void setOnItemClickListener(View view, int position);

    void updateSummaryView(int moc);
}
