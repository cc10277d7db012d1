/*
 * Shows GroupsAndVehicles entries as rows with a name and a check box, and lets a tap toggle each
 * entry's selection. setDataList fills the adapter's list and refreshes it; until then the list is
 * null and no rows appear. A tap on the row, its name or its check box flips the entry's selected
 * flag and updates the check box in place. It then saves the entry through the groups DAO of the
 * DataPresenter singleton and tells the dashboard listener, which must be set before the first
 * tap.
 */
package com.evtanor.vbc.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtanor.vbc.R;
import com.evtanor.vbc.app.models.GroupsAndVehicles;
import com.evtanor.vbc.app.presenters.DataPresenter;
import com.evtanor.vbc.app.views.interfaces.IVBCDashboardActivity;

import java.util.ArrayList;

public class FleetListAdapter extends RecyclerView.Adapter<FleetListAdapter.ViewHolder> {

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Holds the same item objects the caller passed, so selection changes made on tap are also
     * seen through the caller's list.
     */
    private ArrayList<GroupsAndVehicles> mFleetList;
    private int globalPosition;
    private String globalName = "";
    IVBCDashboardActivity mOnItemClickListener;



    public FleetListAdapter(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no parent given, the layout_ attributes on the item's root are not applied;
        // RecyclerView supplies its default layout params instead.
        View view = mLayoutInflater.inflate(R.layout.fleet_item, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        if(mFleetList != null){
            // An entry with a null or empty vehicle name is shown by its VIN instead.
            if(mFleetList.get(position) != null && mFleetList.get(position).getVehicleName() !=null && !mFleetList.get(position).getVehicleName().isEmpty()){
                holder.mFleetName.setText(mFleetList.get(position).getVehicleName());
            }else {
                holder.mFleetName.setText(mFleetList.get(position).getVin());
            }

            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.app_grey));
            // Setting the tick from the model on every bind keeps a recycled row from showing the
            // previous entry's state.
            holder.checkBox.setChecked(mFleetList.get(position).isSelected());
        }
    }

    @Override
    public int getItemCount() {
        if(mFleetList != null){
            return mFleetList.size();
        }
        return 0;
    }

    /**
     * The items are copied into the adapter's own list, so the caller's list is never cleared and
     * may be passed again after a change.
     */
    public void setDataList(ArrayList<GroupsAndVehicles> mFleetList) {
        if(this.mFleetList == null) {
            this.mFleetList = new ArrayList<>(mFleetList);
        } else {
            this.mFleetList.clear();
            this.mFleetList.addAll(mFleetList);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(IVBCDashboardActivity mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView mFleetName = null;
        protected CheckBox checkBox;
        private RelativeLayout fleetParentLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            mFleetName = itemView.findViewById(R.id.fleetName);
            checkBox = itemView.findViewById(R.id.fleetCheckbox);
            fleetParentLayout = itemView.findViewById(R.id.fleetParentLayout);
            fleetParentLayout.setOnClickListener(this);
            mFleetName.setOnClickListener(this);
            checkBox.setOnClickListener(this);

        }


        @Override
        public void onClick(View v) {
            // toggle the selection of the clicked item; a tap while the position is unknown (-1,
            // from a refresh until the next layout) is ignored
            globalPosition = getAdapterPosition();
            if (globalPosition == RecyclerView.NO_POSITION) {
                return;
            }
            // The raw vehicle name is what the listener receives, even when the row displays the
            // VIN.
            globalName = mFleetList.get(getAdapterPosition()).getVehicleName();
            if(mFleetList.get(getAdapterPosition()).isSelected()){
                mFleetList.get(getAdapterPosition()).setSelected(false);
                // When the check box was the tapped view it toggles itself before this runs, so
                // setting it explicitly keeps it equal to the model in every case.
                checkBox.setChecked(false);
            }else {
                mFleetList.get(getAdapterPosition()).setSelected(true);
                checkBox.setChecked(true);
            }

            // The entry is saved with its current adapter position before the listener is told.
            DataPresenter.getInstance().getGroupsDao().updateGroup(mContext,mFleetList.get(getAdapterPosition()),getAdapterPosition());

            mOnItemClickListener.setOnItemClickListener(v, getAdapterPosition(),globalName);

        }
    }
}
