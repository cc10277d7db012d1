package com.evtanor.vbc.widget.fragments.interfaces;

import android.view.View;

/**
 * Tap on a week of WeekListAdapter, with the week number.
 */
public interface IVBCWeekFragment {

    void setOnItemClickListener(View view, int position, int week);
}
