/*
 * Shows the fleet summary as RecyclerView rows, one fixed row per summary measure. setDataList
 * copies the summary entries into the adapter and asks RecyclerView to redraw, and getItemCount
 * uses the size of that copy. onBindViewHolder ties each row position from 0 to 7 to one parameter
 * name and fills the row's icon, title, unit, two-decimal value and trend arrow from the entry
 * with that name. The vehicle-count row also shows the number of selected groups, which
 * numberOfSelectedVehicles reads from the groups DAO held by DataPresenter. A tap on a row passes
 * the row's adapter position to the IVBCDashboardFragment given to setOnItemClickListener, so that
 * listener has to be set before any row can be clicked.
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
import com.evtanor.vbc.app.models.GroupsAndVehicles;
import com.evtanor.vbc.app.models.TraceVehiclePosition;
import com.evtanor.vbc.app.presenters.DataPresenter;
import com.evtanor.vbc.utils.AppConstants;
import com.evtanor.vbc.utils.Utils;
import com.evtanor.vbc.widget.fragments.interfaces.IVBCDashboardFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * It's adapter for Fleet Summary.
 */

public class SummaryListAdapter extends RecyclerView.Adapter<SummaryListAdapter.ViewHolder> {

    /**
     * Used to build the inflater and, on each bind, to look up titles and string resources.
     */
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Adapter-owned copy of the summary entries. It is null until setDataList first gets a
     * non-null list, and while it is null getItemCount returns 0 and binding does nothing.
     */
    private List<TraceVehiclePosition> mSummaryList;
    /**
     * Adapter position of the most recently clicked row, written in ViewHolder.onClick.
     */
    private int globalPosition;
    /**
     * Receives row clicks. It is null until setOnItemClickListener is called.
     */
    IVBCDashboardFragment mOnItemClickListener;

    public SummaryListAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored. attachToRoot is false because
        // RecyclerView adds the returned view to the list itself.
        View view = mLayoutInflater.inflate(R.layout.vbc_summary_list_child_item, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mSummaryList != null) {
            // The list is scanned on every bind, and the method returns at the first entry whose
            // name fits the position. With duplicate names, the earliest entry wins. A position
            // above 7, or one with no matching entry, leaves the holder's title unchanged. The unit
            // and value are cleared first, so a recycled holder never shows another entry's.
            holder.mTitleUnit.setText("");
            holder.mItemValue.setText("");
            for (int index = 0; index < mSummaryList.size(); index++) {
                // Rows are matched by position and parameter name, not by list order. For example,
                // with entries [CO2, fuel economy, total distance] there are 3 rows: row 0 finds
                // fuel economy at index 1, row 1 finds no total idle time entry and only has its
                // unit and value cleared, and row 2 finds no idle percentage entry either.
                if (position == 0 && AppConstants.VEHICLE_FUEL_ECONOMY.equals(mSummaryList.get(index).getParameterName())) {
                    holder.mTitleImage.setImageResource(R.mipmap.vbc_fuel);
                    holder.mTitle.setText(mContext.getResources().getString(R.string.fleet_summary_fuel_economy));
                    // The unit is wrapped in brackets, e.g. "L/100km" becomes "(L/100km)". A null
                    // unit leaves the unit cleared.
                    if (mSummaryList.get(index).getUnit() != null)
                        holder.mTitleUnit.setText("(" + mSummaryList.get(index).getUnit() + ")");

                    // The value is passed through Utils.updatedDecimalTill2Points and then
                    // formatted with %.2f, so a result of 12.5 shows as "12.50". The decimal
                    // separator follows the device's default locale. A null value leaves the text
                    // cleared.
                    if (mSummaryList.get(index).getValue() != null)
                        holder.mItemValue.setText(String.format("%.2f", Utils.updatedDecimalTill2Points(mSummaryList.get(index).getValue())));

                    // For this row, a rising trend gets the red arrow and a falling trend the
                    // green one. Any other trend text, or a null trend, hides the arrow with
                    // INVISIBLE, which keeps the arrow's space in the layout.
                    if (mSummaryList.get(index).getTrend() != null) {

                        if (AppConstants.TREND_UP.equals(mSummaryList.get(index).getTrend())) {
                            holder.mTrendImage.setVisibility(View.VISIBLE);
                            holder.mTrendImage.setImageResource(R.mipmap.trendarrow_negative_red);
                        } else if (AppConstants.TREND_DOWN.equals(mSummaryList.get(index).getTrend())) {
                            holder.mTrendImage.setVisibility(View.VISIBLE);
                            holder.mTrendImage.setImageResource(R.mipmap.trendarrow_positive_green);
                        } else if (AppConstants.TREND_NOCHANGE.equals(mSummaryList.get(index).getTrend())) {
                            holder.mTrendImage.setVisibility(View.VISIBLE);
                            holder.mTrendImage.setImageResource(R.mipmap.trendarrow_flat_gray);
                        } else {
                            holder.mTrendImage.setVisibility(View.INVISIBLE);

                        }
                    } else {
                        holder.mTrendImage.setVisibility(View.INVISIBLE);
                    }
                    return;
                } else if (position == 1 && AppConstants.SUMMARY_TOTAL_IDLE_TIME.equals(mSummaryList.get(index).getParameterName())) {
                    holder.mTitleImage.setImageResource(R.mipmap.vbc_idle);
                    holder.mTitle.setText(mContext.getResources().getString(R.string.fleet_summary_idle_time_avg_vehicle));

                    // Apart from the icon and the title, this row reads the entry the same way as
                    // the fuel-economy row, including red for rising and green for falling.
                    if (mSummaryList.get(index).getUnit() != null)
                        holder.mTitleUnit.setText("(" + mSummaryList.get(index).getUnit() + ")");

                    if (mSummaryList.get(index).getValue() != null)
                        holder.mItemValue.setText(String.format("%.2f", Utils.updatedDecimalTill2Points(mSummaryList.get(index).getValue())));

                    if (mSummaryList.get(index).getTrend() != null) {

                        if (AppConstants.TREND_UP.equals(mSummaryList.get(index).getTrend())) {
                            holder.mTrendImage.setVisibility(View.VISIBLE);
                            holder.mTrendImage.setImageResource(R.mipmap.trendarrow_negative_red);
                        } else if (AppConstants.TREND_DOWN.equals(mSummaryList.get(index).getTrend())) {
                            holder.mTrendImage.setVisibility(View.VISIBLE);
                            holder.mTrendImage.setImageResource(R.mipmap.trendarrow_positive_green);
                        } else if (AppConstants.TREND_NOCHANGE.equals(mSummaryList.get(index).getTrend())) {
                            holder.mTrendImage.setVisibility(View.VISIBLE);
                            holder.mTrendImage.setImageResource(R.mipmap.trendarrow_flat_gray);
                        } else {
                            holder.mTrendImage.setVisibility(View.INVISIBLE);

                        }
                    } else {
                        holder.mTrendImage.setVisibility(View.INVISIBLE);
                    }

                    return;
                } else if (position == 2 && AppConstants.TOTAL_IDLE_TIME_PERC.equals(mSummaryList.get(index).getParameterName())) {
                    holder.mTitleImage.setImageResource(R.mipmap.vbc_idle);
                    holder.mTitle.setText(mContext.getResources().getString(R.string.fleet_summary_idle_time_avg_km));

                    // Unlike the other rows, this row takes its unit from a string resource and
                    // ignores the entry's own unit, so the unit is shown even when the entry has
                    // none.
                    holder.mTitleUnit.setText("(" + mContext.getResources().getString(R.string.vbc_total_idle_unit) + ")");

                    if (mSummaryList.get(index).getValue() != null)
                        holder.mItemValue.setText(String.format("%.2f", Utils.updatedDecimalTill2Points(mSummaryList.get(index).getValue())));

                    // Rising shows red and falling shows green, as in the fuel-economy row.
                    if (mSummaryList.get(index).getTrend() != null) {

                        if (AppConstants.TREND_UP.equals(mSummaryList.get(index).getTrend())) {
                            holder.mTrendImage.setVisibility(View.VISIBLE);
                            holder.mTrendImage.setImageResource(R.mipmap.trendarrow_negative_red);
                        } else if (AppConstants.TREND_DOWN.equals(mSummaryList.get(index).getTrend())) {
                            holder.mTrendImage.setVisibility(View.VISIBLE);
                            holder.mTrendImage.setImageResource(R.mipmap.trendarrow_positive_green);
                        } else if (AppConstants.TREND_NOCHANGE.equals(mSummaryList.get(index).getTrend())) {
                            holder.mTrendImage.setVisibility(View.VISIBLE);
                            holder.mTrendImage.setImageResource(R.mipmap.trendarrow_flat_gray);
                        } else {
                            holder.mTrendImage.setVisibility(View.INVISIBLE);

                        }
                    } else {
                        holder.mTrendImage.setVisibility(View.INVISIBLE);
                    }
                    return;
                } else if (position == 3 && AppConstants.AVERAGE_SPEED_PER_VEHICLE.equals(mSummaryList.get(index).getParameterName())) {
                    holder.mTitleImage.setImageResource(R.mipmap.vbc_avg_speed);
                    holder.mTitle.setText(mContext.getResources().getString(R.string.fleet_summary_speed_avg));

                    if (mSummaryList.get(index).getUnit() != null)
                        holder.mTitleUnit.setText("(" + mSummaryList.get(index).getUnit() + ")");

                    if (mSummaryList.get(index).getValue() != null)
                        holder.mItemValue.setText(String.format("%.2f", Utils.updatedDecimalTill2Points(mSummaryList.get(index).getValue())));

                    // The speed and distance rows use gray up and down arrows instead of red and
                    // green, so these trends are shown without a good or bad colour.
                    if (mSummaryList.get(index).getTrend() != null) {

                        if (AppConstants.TREND_UP.equals(mSummaryList.get(index).getTrend())) {
                            holder.mTrendImage.setVisibility(View.VISIBLE);
                            holder.mTrendImage.setImageResource(R.mipmap.trendarrow_up_gray);
                        } else if (AppConstants.TREND_DOWN.equals(mSummaryList.get(index).getTrend())) {
                            holder.mTrendImage.setVisibility(View.VISIBLE);
                            holder.mTrendImage.setImageResource(R.mipmap.trendarrow_down_gray);
                        } else if (AppConstants.TREND_NOCHANGE.equals(mSummaryList.get(index).getTrend())) {
                            holder.mTrendImage.setVisibility(View.VISIBLE);
                            holder.mTrendImage.setImageResource(R.mipmap.trendarrow_flat_gray);
                        } else {
                            holder.mTrendImage.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        holder.mTrendImage.setVisibility(View.INVISIBLE);
                    }

                    return;
                } else if (position == 4 && AppConstants.TOTAL_DISTANCE.equals(mSummaryList.get(index).getParameterName())) {
                    holder.mTitleImage.setImageResource(R.mipmap.vbc_distance);
                    holder.mTitle.setText(mContext.getResources().getString(R.string.fleet_summary_distance_total));

                    if (mSummaryList.get(index).getUnit() != null)
                        holder.mTitleUnit.setText("(" + mSummaryList.get(index).getUnit() + ")");

                    if (mSummaryList.get(index).getValue() != null)
                        holder.mItemValue.setText(String.format("%.2f", Utils.updatedDecimalTill2Points(mSummaryList.get(index).getValue())));

                    // Same gray arrows as the speed row.
                    if (mSummaryList.get(index).getTrend() != null) {

                        if (AppConstants.TREND_UP.equals(mSummaryList.get(index).getTrend())) {
                            holder.mTrendImage.setVisibility(View.VISIBLE);
                            holder.mTrendImage.setImageResource(R.mipmap.trendarrow_up_gray);
                        } else if (AppConstants.TREND_DOWN.equals(mSummaryList.get(index).getTrend())) {
                            holder.mTrendImage.setVisibility(View.VISIBLE);
                            holder.mTrendImage.setImageResource(R.mipmap.trendarrow_down_gray);
                        } else if (AppConstants.TREND_NOCHANGE.equals(mSummaryList.get(index).getTrend())) {
                            holder.mTrendImage.setVisibility(View.VISIBLE);
                            holder.mTrendImage.setImageResource(R.mipmap.trendarrow_flat_gray);
                        } else {
                            holder.mTrendImage.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        holder.mTrendImage.setVisibility(View.INVISIBLE);
                    }

                    return;
                } else if (position == 5 && AppConstants.AVERAGE_DISTANCE_PER_VEHICLE.equals(mSummaryList.get(index).getParameterName())) {
                    holder.mTitleImage.setImageResource(R.mipmap.vbc_distance);
                    holder.mTitle.setText(mContext.getResources().getString(R.string.fleet_summary_distance_avg_vehicle));

                    if (mSummaryList.get(index).getUnit() != null)
                        holder.mTitleUnit.setText("(" + mSummaryList.get(index).getUnit() + ")");

                    if (mSummaryList.get(index).getValue() != null)
                        holder.mItemValue.setText(String.format("%.2f", Utils.updatedDecimalTill2Points(mSummaryList.get(index).getValue())));

                    // Same gray arrows as the speed and total-distance rows.
                    if (mSummaryList.get(index).getTrend() != null) {

                        if (AppConstants.TREND_UP.equals(mSummaryList.get(index).getTrend())) {
                            holder.mTrendImage.setVisibility(View.VISIBLE);
                            holder.mTrendImage.setImageResource(R.mipmap.trendarrow_up_gray);
                        } else if (AppConstants.TREND_DOWN.equals(mSummaryList.get(index).getTrend())) {
                            holder.mTrendImage.setVisibility(View.VISIBLE);
                            holder.mTrendImage.setImageResource(R.mipmap.trendarrow_down_gray);
                        } else if (AppConstants.TREND_NOCHANGE.equals(mSummaryList.get(index).getTrend())) {
                            holder.mTrendImage.setVisibility(View.VISIBLE);
                            holder.mTrendImage.setImageResource(R.mipmap.trendarrow_flat_gray);
                        } else {
                            holder.mTrendImage.setVisibility(View.INVISIBLE);

                        }
                    } else {
                        holder.mTrendImage.setVisibility(View.INVISIBLE);
                    }
                    return;
                } else if (position == 6 && AppConstants.CO2_EMISSION.equals(mSummaryList.get(index).getParameterName())) {
                    holder.mTitleImage.setImageResource(R.mipmap.vbc_co2);
                    holder.mTitle.setText(mContext.getResources().getString(R.string.fleet_summary_co2_emission));

                    if (mSummaryList.get(index).getUnit() != null)
                        holder.mTitleUnit.setText("(" + mSummaryList.get(index).getUnit() + ")");

                    if (mSummaryList.get(index).getValue() != null)
                        holder.mItemValue.setText(String.format("%.2f", Utils.updatedDecimalTill2Points(mSummaryList.get(index).getValue())));

                    // CO2 uses the same red-for-rising and green-for-falling colours as the
                    // fuel-economy row.
                    if (mSummaryList.get(index).getTrend() != null) {

                        if (AppConstants.TREND_UP.equals(mSummaryList.get(index).getTrend())) {
                            holder.mTrendImage.setVisibility(View.VISIBLE);
                            holder.mTrendImage.setImageResource(R.mipmap.trendarrow_negative_red);
                        } else if (AppConstants.TREND_DOWN.equals(mSummaryList.get(index).getTrend())) {
                            holder.mTrendImage.setVisibility(View.VISIBLE);
                            holder.mTrendImage.setImageResource(R.mipmap.trendarrow_positive_green);
                        } else if (AppConstants.TREND_NOCHANGE.equals(mSummaryList.get(index).getTrend())) {
                            holder.mTrendImage.setVisibility(View.VISIBLE);
                            holder.mTrendImage.setImageResource(R.mipmap.trendarrow_flat_gray);
                        } else {
                            holder.mTrendImage.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        holder.mTrendImage.setVisibility(View.INVISIBLE);
                    }

                    return;
                } else if (position == 7 && AppConstants.NUMBER_OF_VEHICLES.equals(mSummaryList.get(index).getParameterName())) {
                    holder.mTitleImage.setImageResource(R.mipmap.vbc_vehicles);
                    holder.mTitle.setText(mContext.getResources().getString(R.string.fleet_summary_fleet_size));

                    // Shows the selected count followed by the entry's value truncated to an int.
                    // For example, 3 selected groups and a value of 42.7 give "3 (42)". The unit
                    // stays cleared, and if the value is null this row keeps the empty text set
                    // before the loop.
                    if (mSummaryList.get(index).getValue() != null)
                        holder.mItemValue.setText(numberOfSelectedVehicles(mContext) + " (" + String.valueOf(mSummaryList.get(index).getValue().intValue()) + ")");

                    // This row never has a trend, so a recycled holder's arrow is always hidden
                    // here.
                    holder.mTrendImage.setVisibility(View.INVISIBLE);

                    return;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Each entry gives one row, but binding only fills positions 0 to 7.
        if (mSummaryList != null) return mSummaryList.size();
        return 0;
    }


    /**
     * Holds the row's views, which are looked up once per inflated view. The holder is an inner
     * class so that a click can write the adapter's click fields.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mTitle = null;
        private TextView mTitleUnit = null;
        private TextView mItemValue = null;
        private ImageView mTitleImage = null;
        private RelativeLayout mProgressImage = null;
        private ImageView mTrendImage = null;

        public ViewHolder(View view) {
            super(view);
            mTitle = view.findViewById(R.id.child_property);
            mTitleUnit = view.findViewById(R.id.child_unit);
            mItemValue = view.findViewById(R.id.child_value);

            mTitleImage = view.findViewById(R.id.childIcon);
            // The progress layout is looked up here but no bind step changes it.
            mProgressImage = view.findViewById(R.id.childProgress);
            mTrendImage = view.findViewById(R.id.childProgressVal);
            // The whole row view is the click target, not only the icon or the text.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's position in the adapter's current data, or
            // RecyclerView.NO_POSITION (-1) while an update is still pending. The value is passed
            // on as it is.
            globalPosition = getAdapterPosition();
            // No null check is made, so setOnItemClickListener must have been called before the
            // first click.
            mOnItemClickListener.setOnItemClickListener(v, globalPosition);
        }
    }


    /**
     * The entries are copied into the adapter's own list, so the caller's list is never cleared and
     * may be passed again after a change. A null list shows no rows.
     */
    public void setDataList(List<TraceVehiclePosition> data) {
        // On the first call, a copy is made, or the field stays null if data is null. On later
        // calls, the same list object is cleared and refilled.
        if (mSummaryList == null)
            mSummaryList = data != null ? new ArrayList<>(data) : null;
        else {
            // Clearing first means entries from the previous call never stay behind. For example,
            // passing 5 entries after 8 leaves exactly 5 rows.
            mSummaryList.clear();
            if (data != null)
                mSummaryList.addAll(data);
        }

        // Every row is rebound after any change, because the adapter does not track which entries
        // changed.
        notifyDataSetChanged();

    }

    /**
     * Replaces any earlier listener. Only the most recent one receives clicks.
     */
    public void setOnItemClickListener(IVBCDashboardFragment mClickListener) {
        mOnItemClickListener = mClickListener;
    }


    /**
     * Counts the group entries marked as selected. If none are selected, or all of them are, the
     * result is the full list size. For example, 2 of 5 selected gives 2, while 0 or 5 of 5 both
     * give 5. A null list gives 0. The method is called on every bind of the vehicle-count row, so
     * the DAO is queried each time that row is shown.
     */
    public int numberOfSelectedVehicles(Context context) {
        // The DAO result is cast to ArrayList, so getGroupsData has to return that type for this
        // line to work.
        ArrayList<GroupsAndVehicles> groupsList = (ArrayList<GroupsAndVehicles>) DataPresenter.getInstance().getGroupsDao().getGroupsData(context);
        int countOfSelectedVehicles = 0;

        if (groupsList != null) {
            for (int index = 0; index < groupsList.size(); index++) {
                // Counts entries whose isSelected flag is set. Each entry counts as one, whatever
                // it holds.
                if (groupsList.get(index).isSelected)
                    countOfSelectedVehicles++;
            }
            // No selection or a full selection both count as the whole fleet
            if (countOfSelectedVehicles == 0 || countOfSelectedVehicles == groupsList.size())
                countOfSelectedVehicles = groupsList.size();
        }
        // The returned count is placed before the bracketed fleet value in the vehicle-count row.
        return countOfSelectedVehicles;
    }
}
