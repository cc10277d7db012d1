package com.evtanor.vbc.widget.fragments.interfaces;

import android.view.View;

/**
 * Tap on a year of AnnualListAdapter, with the year.
 */
public interface IVBCAnnualFragment {

    void setOnItemClickListener(View view, int position, int year);
}
