/*
 * Binds a list of vehicles to RecyclerView rows, showing each vehicle's name and up to four
 * figures (fuel economy, idle time percentage, total distance and odometer) found by matching
 * parameter names. Fuel economy and idle time also set the width of a coloured bar scaled against
 * a 200dp track. setDataList must be called before any row appears, since the item count is zero
 * while the list is null. Taps on the four icons show a snackbar hint, while a tap on the row body
 * forwards the view and adapter position to the listener given to setOnItemClickListenerVehicle,
 * so that listener must be set before a row is tapped.
 */
package com.evtanor.vbc.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtanor.vbc.R;
import com.evtanor.vbc.app.models.VehicleData;
import com.evtanor.vbc.app.views.interfaces.IVBCVehicleActivity;
import com.evtanor.vbc.utils.AppConstants;
import com.evtanor.vbc.utils.Utils;
import com.evtanor.vbc.widget.views.CustomTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * VBC vehicle list adapter to show the vehicle list.
 */

public class VehicleListAdapter extends RecyclerView.Adapter<VehicleListAdapter.ViewHolder> {

    /**
     * Used for string resources in binding and in click handling.
     */
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Owned by the adapter once setDataList has run; it stays null until then, and every bind
     * checks for null.
     */
    private List<VehicleData> mVehicleList;
    /**
     * Written on each click with the clicked row's adapter position and then passed to the
     * listener.
     */
    private int globalPosition;

    /**
     * Receives row-body taps; it stays null until setOnItemClickListenerVehicle is called.
     */
    IVBCVehicleActivity mOnItemClickListener;

    public VehicleListAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * This method is used to create a new View Holder.
     * @param parent  is the ViewGroup.
     * @param viewType  is the type of the new View.
     * @return ViewHolder object.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed, so the root's layout_ attributes from the item layout are not
        // applied and RecyclerView supplies the row's layout parameters.
        final View view = mLayoutInflater.inflate(R.layout.vbc_vehicle_list_child_item, null, false);
        return new ViewHolder(view);
    }

    /**
     * This method is used to bind the View Holder.
     * @param holder is the ViewHolder.
     * @param position is the Position of the item.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // If setDataList has not run, getItemCount returns 0, so this check only matters if a bind
        // still arrives.
        if (mVehicleList != null) {
            holder.mVehiclenumber.setText(mVehicleList.get(position).getVehicleName());
            // A recycled holder still shows the previous vehicle's figures and bars, so they are
            // cleared first; a missing parameter then leaves its figure empty.
            holder.mFuelVal.setText("");
            holder.mFuelUnit.setText("");
            // The bar width is changed on the existing layout params object rather than on a new
            // one, so it takes effect when the row is next laid out.
            holder.mFuelViewColor.getLayoutParams().width = 0;
            holder.mIdleVal.setText("");
            holder.mIdleUnit.setText("");
            holder.mIdleViewColor.getLayoutParams().width = 0;
            holder.mDistanceVal.setText("");
            holder.mDistanceUnit.setText("");
            holder.mOdometerVal.setText("");
            holder.mOdometerUnit.setText("");
            // With no parameter array, the row keeps only the name and the cleared figures.
            if (mVehicleList.get(position).getParameter() != null) {
                // Converted once per bind. For example, at a density of 2, 200dp is 400px, and a
                // fuel value of 45.5 gives a bar of 400 * 45.5 / 100 = 182px. A value above 100
                // gives a bar wider than the track.
                int graphViewWidth = (int) Utils.convertDpToPixel(200);
                // Each parameter is tested against all four names, so the order in the array does
                // not matter. If a name occurs twice, the later entry overwrites the earlier one's
                // text and bar.
                for (int i = 0; i < mVehicleList.get(position).getParameter().length;i++){
                    if (AppConstants.VEHICLE_FUEL_ECONOMY.equals(mVehicleList.get(position).getParameter()[i].getParameterName())) {
                        Double fuelValue = mVehicleList.get(position).getParameter()[i].getValue();
                        if (fuelValue != null){
                            // The value is formatted with two decimals in the default locale, so
                            // the decimal separator follows the device language.
                            holder.mFuelVal.setText(String.format("%.2f", Utils.updatedDecimalTill2Points(fuelValue)));
                            holder.mFuelViewColor.getLayoutParams().width = (int) (graphViewWidth * fuelValue / 100);
                        } else {
                            // A parameter that is present but has no value shows a dash and an
                            // empty bar. An absent parameter leaves the field blank.
                            holder.mFuelVal.setText("-");
                            holder.mFuelViewColor.getLayoutParams().width = 0;
                        }
                        // The unit comes from the parameter itself and is set whether or not a
                        // value exists.
                        holder.mFuelUnit.setText(mVehicleList.get(position).getParameter()[i].getUnit());
                    }
                    if (AppConstants.TOTAL_IDLE_TIME_PERC.equals(mVehicleList.get(position).getParameter()[i].getParameterName())) {
                        Double idleTime = mVehicleList.get(position).getParameter()[i].getValue();
                        if (idleTime != null) {
                            holder.mIdleVal.setText(String.format("%.2f", Utils.updatedDecimalTill2Points(idleTime)));
                            holder.mIdleViewColor.getLayoutParams().width = (int) (graphViewWidth * idleTime / 100);
                        } else {
                            holder.mIdleVal.setText("-");
                            holder.mIdleViewColor.getLayoutParams().width = 0;
                        }
                        // Unlike the other three figures, the idle unit is a fixed string resource
                        // and ignores the parameter's unit.
                        holder.mIdleUnit.setText(mContext.getResources().getString(R.string.vbc_total_idle_unit));
                    }
                    if(AppConstants.VEHICLE_TOTAL_DISTANCE.equals(mVehicleList.get(position).getParameter()[i].getParameterName())) {
                        if (mVehicleList.get(position).getParameter()[i].getValue() != null) {
                            holder.mDistanceVal.setText(String.format("%.2f", Utils.updatedDecimalTill2Points(Utils.updatedDecimalTill2Points(mVehicleList.get(position).getParameter()[i].getValue()))));
                        } else {
                            holder.mDistanceVal.setText("-");
                        }
                        holder.mDistanceUnit.setText(mVehicleList.get(position).getParameter()[i].getUnit());
                    }
                    if (AppConstants.VEHICLE_TOTAL_ODOMETER.equals(mVehicleList.get(position).getParameter()[i].getParameterName())) {
                        if (mVehicleList.get(position).getParameter()[i].getValue() != null) {
                            holder.mOdometerVal.setText(String.format("%.2f", Utils.updatedDecimalTill2Points(Utils.updatedDecimalTill2Points(mVehicleList.get(position).getParameter()[i].getValue()))));
                        } else {
                            holder.mOdometerVal.setText("-");
                        }
                        holder.mOdometerUnit.setText(mVehicleList.get(position).getParameter()[i].getUnit());
                    }
                }
            }
        }
    }

    /**
     * This method is used to get size of list.
     * @return size of the list
     */
    @Override
    public int getItemCount() {
        // Returning 0 for a null list keeps RecyclerView from binding any row before setDataList.
        return mVehicleList!= null ? mVehicleList.size() : 0;
    }

    /**
     * This method is used to set data for list.
     * @param mList is the vehicle list to be set
     */
    public void setDataList(List<VehicleData> mList) {
        // The entries are copied into the adapter's own list, so the caller's list is never
        // cleared and may be passed again after a change. mList must not be null, since the copy
        // rejects null.
        if (mVehicleList == null) {
            this.mVehicleList = new ArrayList<>(mList);
        }else {
            mVehicleList.clear();
            mVehicleList.addAll(mList);
        }
        // Every row is rebound because no per-item change information is kept.
        notifyDataSetChanged();
    }

    /**
     * ViewHolder class to create view holder for list.
     */

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Fields are filled once per holder in the constructor and reused each time the holder is
         * recycled to a new position.
         */
        private TextView mVehiclenumber = null;
        private TextView mOdometerVal = null;
        private TextView mFuelVal = null;
        private TextView mIdleVal = null;
        private TextView mDistanceVal = null;
        private View mFuelView = null;
        private View mFuelViewColor = null;
        private View mIdleViewColor = null;
        private View mIdleView = null;
        private View mDistanceView = null;
        private ImageView mFuelViewIcon = null;
        private ImageView mIdleViewIcon = null;
        private ImageView mDistanceViewIcon = null;
        private ImageView mOdometerViewIcon = null;
        private RelativeLayout mVehicleChildLayout = null;
        public  CustomTextView mFuelUnit;
        public  CustomTextView mDistanceUnit;
        public  CustomTextView mOdometerUnit;
        public  CustomTextView mIdleUnit;


        /**
         * Looks up every view by id in the inflated item. The five click targets all share this
         * holder as their listener, so onClick tells them apart by view id.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            mVehiclenumber = itemView.findViewById(R.id.vehicleVal);
            mOdometerVal = itemView.findViewById(R.id.odometerVal);
            mFuelVal = itemView.findViewById(R.id.fuelVal);
            mIdleVal = itemView.findViewById(R.id.idleVal);
            mDistanceVal = itemView.findViewById(R.id.distanceVal);
            mFuelView = itemView.findViewById(R.id.fuelValBar);
            mFuelViewColor = itemView.findViewById(R.id.fuelValBarColor);
            mIdleView = itemView.findViewById(R.id.idleValBar);
            mIdleViewColor = itemView.findViewById(R.id.idleValBarColor);
            mFuelViewIcon = itemView.findViewById(R.id.fuel_icon);
            mIdleViewIcon = itemView.findViewById(R.id.idle_icon);
            mDistanceViewIcon = itemView.findViewById(R.id.distance_icon);
            mOdometerViewIcon = itemView.findViewById(R.id.odometer_icon);
            mVehicleChildLayout = itemView.findViewById(R.id.vehicleChildLayout);
            mFuelUnit=itemView.findViewById(R.id.fuelText);
            mDistanceUnit=itemView.findViewById(R.id.distanceText);
            mOdometerUnit=itemView.findViewById(R.id.odometerText);
            mIdleUnit=itemView.findViewById(R.id.idleText);

            mFuelViewIcon.setOnClickListener(this);
            mIdleViewIcon.setOnClickListener(this);
            mDistanceViewIcon.setOnClickListener(this);
            mOdometerViewIcon.setOnClickListener(this);
            mVehicleChildLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) when the item was removed
            // and layout has not caught up yet, and that value is then passed on unchanged.
            globalPosition = getAdapterPosition();
            switch (v.getId()) {
                case R.id.fuel_icon:
                    // Icons only show a hint about the figure they stand for and do not notify the
                    // listener.
                    Utils.showSnackBarMessage(itemView, mContext.getResources().getString(R.string.top_fuel));
                    break;
                case R.id.idle_icon:
                    Utils.showSnackBarMessage(itemView, mContext.getResources().getString(R.string.top_idle));
                    break;
                case R.id.distance_icon:
                    Utils.showSnackBarMessage(itemView, mContext.getResources().getString(R.string.top_distance));
                    break;
                case R.id.odometer_icon:
                    Utils.showSnackBarMessage(itemView, mContext.getResources().getString(R.string.top_odometer));
                    break;
                case R.id.vehicleChildLayout:
                    // Only the row body reports to the listener, passing the tapped layout view
                    // and the position stored above.
                    mOnItemClickListener.setOnItemClickListenerVehicle(v, globalPosition);
                default:
                    break;
            }
        }
    }

    /**
     * This method is used to set the listener for vehicle item click.
     * @param onItemClickListener is the interface object
     */
    public void setOnItemClickListenerVehicle(IVBCVehicleActivity onItemClickListener) {
        // Replaces any earlier listener; this listener is read only when a row body is tapped.
        mOnItemClickListener = onItemClickListener;
    }

}
