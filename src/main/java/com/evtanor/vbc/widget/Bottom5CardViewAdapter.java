/*
 * Shows one card per vehicle, with fuel economy, odometer, idle percentage and distance read from
 * that vehicle's parameter array. setDataList fills the adapter's own list and refreshes every
 * row. onBindViewHolder clears each figure and then fills those whose parameter name matches one
 * of four constants. One onClick per holder dispatches on view id: the info icons answer locally
 * with a snackbar, and only the details card reaches the MyClickListener set through
 * setOnItemClickListener, which must be set before such a tap.
 */
package com.evtanor.vbc.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanor.vbc.R;
import com.evtanor.vbc.app.models.TraceVehiclePosition;
import com.evtanor.vbc.app.models.VehicleData;
import com.evtanor.vbc.utils.AppConstants;
import com.evtanor.vbc.utils.Utils;
import com.evtanor.vbc.widget.views.CardViewObject;
import com.evtanor.vbc.widget.views.CustomTextView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Bottom5CardViewAdapter extends RecyclerView.Adapter<Bottom5CardViewAdapter.CardItemHolder> {

    /**
     * Tag for the log line written each time a holder is created.
     */
    private static String LOG_TAG = "Bottom5CardViewAdapter";
    /**
     * Adapter-owned rows; null until setDataList gets a non-null list, and getItemCount reports 0
     * meanwhile.
     */
    private List<VehicleData> mCardItemSet;
    /**
     * Receives details-card taps; null until setOnItemClickListener is called.
     */
    private MyClickListener myClickListener;
    private Context mContext;
    /**
     * Adapter position of the most recent tap on any listened view of a row, written by
     * CardItemHolder.onClick.
     */
    private int globalPosition;


    /**
     * Replaces any earlier listener; only taps on the details card are passed to it.
     */
    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    /**
     * The context supplies the snackbar texts and the idle-unit string; layouts are inflated from
     * the parent's context instead.
     */
    public Bottom5CardViewAdapter(Context mContext) {
        this.mContext = mContext;
    }


    @Override
    public CardItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent gives the row its layout params, while attachToRoot false leaves
        // attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vbc_card_view_row, parent, false);
        return new CardItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final CardItemHolder cardItemHolder, int position) {
        // The name is read before the null check below, so each entry in the list must be
        // non-null.
        cardItemHolder.mDetailsAlertTitle.setText(mCardItemSet.get(position).getVehicleName());
        // A recycled holder still shows the previous vehicle's figures, so they are cleared first.
        cardItemHolder.mDetailFuel.setText("");
        cardItemHolder.mDetailFuelUnit.setText("");
        cardItemHolder.mDetailOdometer.setText("");
        cardItemHolder.mDetailOdometerUnit.setText("");
        cardItemHolder.mDetailIdle.setText("");
        cardItemHolder.mDetailIdleUnit.setText("");
        cardItemHolder.mDetailDistance.setText("");
        cardItemHolder.mDetailDistanceUnit.setText("");

        // With no parameter array, the row keeps its name and blank figures.
        if (mCardItemSet.get(position) != null && mCardItemSet.get(position).getParameter() != null) {
            TraceVehiclePosition[] traceVehiclePosition = mCardItemSet.get(position).getParameter();
            // Each parameter is matched by name against the four constants; names matching none
            // are skipped, and a repeated name overwrites the earlier entry's text. Example: an
            // array holding only the odometer parameter fills the odometer value and unit and
            // leaves the other three blank.
            for (int i = 0; i < traceVehiclePosition.length; i++) {
                if (AppConstants.VEHICLE_FUEL_ECONOMY.equals(traceVehiclePosition[i].getParameterName())) {
                    if (traceVehiclePosition[i].getValue() != null) {
                        // The value goes through Utils.updatedDecimalTill2Points and is then
                        // printed with two decimals; String.format uses the default locale, so the
                        // separator may be a comma. A null value shows "-" while the unit is still
                        // written.
                        cardItemHolder.mDetailFuel.setText(String.format("%.2f", Utils.updatedDecimalTill2Points(traceVehiclePosition[i].getValue())));
                    } else {
                        cardItemHolder.mDetailFuel.setText("-");
                    }
                    cardItemHolder.mDetailFuelUnit.setText(traceVehiclePosition[i].getUnit());
                } else if (AppConstants.VEHICLE_TOTAL_ODOMETER.equals(traceVehiclePosition[i].getParameterName())) {

                    if (traceVehiclePosition[i].getValue() != null) {
                        cardItemHolder.mDetailOdometer.setText(String.format("%.2f", Utils.updatedDecimalTill2Points(traceVehiclePosition[i].getValue())));
                    } else {
                        cardItemHolder.mDetailOdometer.setText("-");
                    }

                    cardItemHolder.mDetailOdometerUnit.setText(traceVehiclePosition[i].getUnit());
                } else if (AppConstants.TOTAL_IDLE_TIME_PERC.equals(traceVehiclePosition[i].getParameterName())) {
                    if (traceVehiclePosition[i].getValue() != null) {
                        cardItemHolder.mDetailIdle.setText(String.format("%.2f", Utils.updatedDecimalTill2Points(traceVehiclePosition[i].getValue())));
                    } else {
                        cardItemHolder.mDetailIdle.setText("-");
                    }
                    // Unlike the other three, the idle unit comes from a string resource rather
                    // than the parameter's own unit.
                    cardItemHolder.mDetailIdleUnit.setText(mContext.getResources().getString(R.string.vbc_total_idle_unit));
                } else if (AppConstants.VEHICLE_TOTAL_DISTANCE.equals(traceVehiclePosition[i].getParameterName())) {
                    if (traceVehiclePosition[i].getValue() != null) {
                        cardItemHolder.mDetailDistance.setText(String.format("%.2f", Utils.updatedDecimalTill2Points(traceVehiclePosition[i].getValue())));
                    } else {
                        cardItemHolder.mDetailDistance.setText("-");
                    }
                    cardItemHolder.mDetailDistanceUnit.setText(traceVehiclePosition[i].getUnit());
                }
            }
        }

    }

    /**
     * Returns the entry at an adapter position, such as the one given to onItemClick; the list
     * must be set and the position in range, or the call throws.
     */
    public VehicleData getItemAtPosition(int position) {
        return mCardItemSet.get(position);
    }

    @Override
    public int getItemCount() {
        return mCardItemSet != null ? mCardItemSet.size() : 0;
    }

    /**
     * The entries are copied into the adapter's own list, so the caller's list is never cleared and
     * may be passed again after a change. A null list before any other shows no rows.
     */
    public void setDataList(List<VehicleData> list) {
        if (mCardItemSet == null) {
            mCardItemSet = list != null ? new ArrayList<>(list) : null;
        } else {
            mCardItemSet.clear();
            mCardItemSet.addAll(list);
        }
        // notifyDataSetChanged rebinds every visible row, since no per-item changes are worked
        // out.
        notifyDataSetChanged();
    }

    /**
     * Caches the views of vbc_card_view_row once per holder so binding needs no lookups;
     * onBindViewHolder writes only the detail-prefixed ones.
     */
    public class CardItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public CardView mAlertDetailsCardView;
        public CustomTextView mDetailsAlertTitle;
        public CustomTextView mDetailFuel;
        public CustomTextView mDetailDistance;
        public CustomTextView mDetailOdometer;
        public CustomTextView mDetailIdle;
        public CustomTextView mDetailFuelUnit;
        public CustomTextView mDetailDistanceUnit;
        public CustomTextView mDetailOdometerUnit;
        public CustomTextView mDetailIdleUnit;
        public RelativeLayout mDetailsTitleLayout;
        public RelativeLayout mDetailsTitleLayoutParent;

        public CustomTextView mAlertTitle;
        public CustomTextView mFuel;
        public CustomTextView mDistance;
        public CardView mAlertCardView;
        public RelativeLayout mTitleLayout;
        public RelativeLayout mTitleLayoutParent;


        /**
         * Info icons, each answering a tap with its own snackbar text.
         */
        private ImageView mFuelViewIcon = null;
        private ImageView mIdleViewIcon = null;
        private ImageView mDistanceViewIcon = null;
        private ImageView mOdometerViewIcon = null;

        public CardItemHolder(View itemView) {
            super(itemView);
            mAlertCardView = itemView.findViewById(R.id.card_view);
            mAlertTitle = itemView.findViewById(R.id.alert_title);
            mFuel = itemView.findViewById(R.id.fuel);
            mDistance = itemView.findViewById(R.id.distance);
            mTitleLayout = itemView.findViewById(R.id.title_layout);
            mTitleLayoutParent = itemView.findViewById(R.id.title_layout_parent);
            mAlertDetailsCardView = itemView.findViewById(R.id.detail_card_view);
            mDetailsAlertTitle = itemView.findViewById(R.id.detail_alert_title);
            mDetailFuel = itemView.findViewById(R.id.detail_fuel);
            mDetailDistance = itemView.findViewById(R.id.detail_distance);
            mDetailOdometer = itemView.findViewById(R.id.detail_odometer);
            mDetailIdle = itemView.findViewById(R.id.detail_idle);
            mDetailFuelUnit = itemView.findViewById(R.id.detail_fuel_unit);
            mDetailDistanceUnit = itemView.findViewById(R.id.detail_distance_unit);
            mDetailOdometerUnit = itemView.findViewById(R.id.detail_odometer_unit);
            mDetailIdleUnit = itemView.findViewById(R.id.detail_idle_unit);
            mDetailsTitleLayout = itemView.findViewById(R.id.detail_title_layout);
            mDetailsTitleLayoutParent = itemView.findViewById(R.id.detail_title_layout_parent);
            Log.i(LOG_TAG, "Adding Listener");
            // The row, the four icons and the details card all share this holder as click
            // listener, which is why onClick tells them apart by view id.
            itemView.setOnClickListener(this);

            mFuelViewIcon = itemView.findViewById(R.id.top_detail_fuel_icon);
            mIdleViewIcon = itemView.findViewById(R.id.top_detail_idle_icon);
            mDistanceViewIcon = itemView.findViewById(R.id.top_detail_distance_icon);
            mOdometerViewIcon = itemView.findViewById(R.id.top_detail_odometer_icon);

            mFuelViewIcon.setOnClickListener(this);
            mIdleViewIcon.setOnClickListener(this);
            mDistanceViewIcon.setOnClickListener(this);
            mOdometerViewIcon.setOnClickListener(this);
            mAlertDetailsCardView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            // Read at tap time rather than bind time, so a row moved since binding reports where
            // it is now.
            globalPosition = getAdapterPosition();
            // Icons show a hint; the details card forwards the click
            switch (v.getId()) {
                case R.id.top_detail_fuel_icon:
                    Utils.showSnackBarMessage(itemView,
                            mContext.getResources().getString(R.string.top_fuel));
                    break;
                case R.id.top_detail_idle_icon:
                    Utils.showSnackBarMessage(itemView,
                            mContext.getResources().getString(R.string.top_idle));
                    break;
                case R.id.top_detail_distance_icon:
                    Utils.showSnackBarMessage(itemView,
                            mContext.getResources().getString(R.string.top_distance));
                    break;
                case R.id.top_detail_odometer_icon:
                    Utils.showSnackBarMessage(itemView,
                            mContext.getResources().getString(R.string.top_odometer));
                    break;
                // The position passed on may be -1 (RecyclerView.NO_POSITION) during a refresh.
                // Any id not listed, such as the row itself, only updates globalPosition.
                case R.id.detail_card_view:
                    myClickListener.onItemClick(getAdapterPosition(), v);
                    break;
            }
        }
    }

    /**
     * Callback for details-card taps, given the adapter position and the tapped view.
     */
    public interface MyClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * Reports every pair as equal, so a stable sort such as List.sort keeps the existing order.
     */
    public class CardViewSort implements Comparator<CardViewObject> {

        @Override
        public int compare(CardViewObject first, CardViewObject second) {
            return 0;
        }
    }
}
