/*
 * Shows FleetVehicleObject entries as cells with a vehicle image and a licence plate. The adapter
 * keeps the caller's list itself rather than a copy, so changes to that list need a notify call
 * from the caller. A tap anywhere on a cell is forwarded with its adapter position to the optional
 * listener. The listener can turn that position into a plate with getLicensePlateForPosition.
 */
package com.evtanor.vbc.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtanor.vbc.R;
import com.evtanor.vbc.widget.views.CustomTextView;
import com.evtanor.vbc.widget.views.FleetVehicleObject;

import java.util.Collections;
import java.util.List;

public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {
    List<FleetVehicleObject> list = Collections.emptyList();
    Context mContext;
    OnVehicleListItemClickListener mOnClickListener;

    /**
     * The list must not be null, since getItemCount calls size on it directly.
     */
    public HorizontalAdapter(List<FleetVehicleObject> list, Context context, OnVehicleListItemClickListener onClickListener) {
        this.list = list;
        this.mContext = context;
        this.mOnClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // inflate the item layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fleet_vehicle, parent, false);

        return new MyViewHolder(v); // pass the view to View Holder
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // set the data in items
        holder.vehicleImage.setImageResource(list.get(position).getVehicleResID());

        holder.licensePlate.setText(list.get(position).getLicensePlate());
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView vehicleImage;
        CustomTextView licensePlate;

        public MyViewHolder(View itemView) {
            super(itemView);
            vehicleImage = itemView.findViewById(R.id.vehicle_icon);
            licensePlate= itemView.findViewById(R.id.license_plate);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mOnClickListener != null) {
                // The position can be -1 between a data change and the next layout and is passed
                // on unchanged, so the listener should check it before a lookup.
                mOnClickListener.OnVehicleItemClickListener(getAdapterPosition(), view);
            }
        }
    }

    /**
     * Interface definition for a callback to be invoked when a view is clicked.
     */
    public interface OnVehicleListItemClickListener {
        /**
         * Called when a view has been clicked.
         * @param position Position of the item.
         * @param view The view that was clicked.
         */
        void OnVehicleItemClickListener(int position, View view);

    }

    public String getLicensePlateForPosition(int position) {
        // A position outside 0 to size minus 1 throws; a null entry yields null.
        FleetVehicleObject object = list.get(position);

        if (object != null) {
            return object.getLicensePlate();
        }
        return null;
    }
}
