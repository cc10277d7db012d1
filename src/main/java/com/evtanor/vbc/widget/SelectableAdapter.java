package com.evtanor.vbc.widget;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of AbstractTemperatureEventsAdapter; subclasses supply holders and binding.
 */
public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
}
