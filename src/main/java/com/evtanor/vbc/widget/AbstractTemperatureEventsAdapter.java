/*
 * Extends SelectableAdapter for any holder type and adds only a private log tag.
 */
package com.evtanor.vbc.widget;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractTemperatureEventsAdapter <VH extends RecyclerView.ViewHolder> extends SelectableAdapter<VH> {

    private static final String TAG = AbstractTemperatureEventsAdapter.class.getSimpleName();
}
