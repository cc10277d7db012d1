package com.evtanor.vbc.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtanor.vbc.R;
import com.evtanor.vbc.widget.views.CustomTextView;
import com.evtanor.vbc.widget.views.DashboardAlertObject;

import java.util.Collections;
import java.util.List;

/**
 * Shows dashboard alert rows with an icon, a fuel loss percentage and a license plate. Clicks
 * report the adapter position to the listener.
 */
public class DashboardAlertsAdapter extends RecyclerView.Adapter<DashboardAlertsAdapter.MyViewHolder> {
    List<DashboardAlertObject> list = Collections.emptyList();
    Context mContext;
    OnVehicleAlertItemClickListener mOnClickListener;

    public DashboardAlertsAdapter(List<DashboardAlertObject> list, Context context, OnVehicleAlertItemClickListener onClickListener) {
        // The given list is stored as is, replacing the empty default. Later changes to it show
        // only after a notify call.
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
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_alert_item, parent, false);

        return new MyViewHolder(v); // pass the view to View Holder
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // set the data in items; alert type 1 is a fuel loss alert
        if(list.get(position).getAlertType() == 1){
            // Only type 1 has an icon; other types show none, also in a recycled row.
            holder.mAlertIcon.setImageResource(R.mipmap.fuel_loss);
        } else {
            holder.mAlertIcon.setImageDrawable(null);
        }
        holder.mFuelLossPercentage.setText(list.get(position).getFuelLossPercentage());

        holder.mLicensePlate.setText(list.get(position).getLicensePlate());
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView mAlertIcon;
        CustomTextView  mFuelLossPercentage;
        CustomTextView mLicensePlate;

        public MyViewHolder(View itemView) {
            super(itemView);
            mAlertIcon = itemView.findViewById(R.id.alert_icon);
            mFuelLossPercentage = itemView.findViewById(R.id.fuel_alert_percentage);
            mLicensePlate= itemView.findViewById(R.id.license_plate);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // With no listener, clicks are ignored. getAdapterPosition can return NO_POSITION (-1)
            // when the row was just removed.
            if (mOnClickListener != null) {
                mOnClickListener.onVehicleAlertItemClickListener(getAdapterPosition(), view);
            }
        }
    }

    /**
     * Interface definition for a callback to be invoked when a view is clicked.
     */
    public interface OnVehicleAlertItemClickListener {
        /**
         * Called when a view has been clicked.
         * @param position Position of the item.
         * @param view The view that was clicked.
         */
        void onVehicleAlertItemClickListener(int position, View view);

    }

    /**
     * Returns the license plate of the item at position, or null when that entry is null. A
     * position outside the list throws from List.get.
     */
    public String getLicensePlateForPosition(int position) {
        DashboardAlertObject object = list.get(position);

        if (object != null) {

            return object.getLicensePlate();
        }
        return null;
    }

}
