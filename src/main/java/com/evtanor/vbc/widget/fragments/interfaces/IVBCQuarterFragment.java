package com.evtanor.vbc.widget.fragments.interfaces;

import android.view.View;

/**
 * Tap on a quarter of QuarterListAdapter, with the quarter number (1 to 4).
 */
public interface IVBCQuarterFragment {

    void setOnItemClickListener(View view, int position, int quarter);
}
