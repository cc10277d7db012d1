/*
 * Lists GroupsAndVehicles entries for the vehicle screen, each row showing a name and a check box
 * that mirrors the entry's selected flag. Rows appear only after setDataList, which copies the
 * given entries into the adapter's own list and refreshes the view. Tapping the row, its name or
 * its check box flips the flag and updates the box directly. The entry is then stored through
 * DataPresenter's groups DAO, and finally the vehicle activity listener is called, so
 * setOnItemClickListener has to run before any tap.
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
import com.evtanor.vbc.app.views.interfaces.IVBCVehicleActivity;

import java.util.ArrayList;

public class FleetListAdapterVehicles extends RecyclerView.Adapter<FleetListAdapterVehicles.ViewHolder> {

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * The copy shares its item objects with the caller's list, so the selected flags changed on
     * tap are visible to the caller as well.
     */
    private ArrayList<GroupsAndVehicles> mFleetList;
    private int globalPosition;
    private String globalName = "";
    IVBCVehicleActivity mOnItemClickListener;



    public FleetListAdapterVehicles(Context context) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No parent is passed, so layout_ attributes on the item's root element are dropped and
        // RecyclerView's default layout params apply.
        View view = mLayoutInflater.inflate(R.layout.fleet_item_vehicle, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        if(mFleetList != null){
            // When the vehicle name is null or empty, the VIN labels the row.
            if(mFleetList.get(position) != null && mFleetList.get(position).getVehicleName() !=null && !mFleetList.get(position).getVehicleName().isEmpty()){
                holder.mFleetName.setText(mFleetList.get(position).getVehicleName());
            }else {
                holder.mFleetName.setText(mFleetList.get(position).getVin());
            }

            // Background and tick are set on every bind so a recycled row never keeps another
            // entry's look.
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.app_grey));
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

    public void setOnItemClickListener(IVBCVehicleActivity mOnItemClickListener){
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
            // Taken before the toggle; the listener gets this name even if it is null or empty and
            // the row shows the VIN.
            globalName = mFleetList.get(getAdapterPosition()).getVehicleName();
            if(mFleetList.get(getAdapterPosition()).isSelected()){
                mFleetList.get(getAdapterPosition()).setSelected(false);
                // When the check box itself was tapped it has already toggled, so this call only
                // confirms the model's new value; for the other two views it performs the update.
                checkBox.setChecked(false);
            }else {
                mFleetList.get(getAdapterPosition()).setSelected(true);
                checkBox.setChecked(true);
            }

            // The entry is persisted with its position before the listener runs.
            DataPresenter.getInstance().getGroupsDao().updateGroup(mContext,mFleetList.get(getAdapterPosition()),getAdapterPosition());
            mOnItemClickListener.setOnItemClickListener(v, getAdapterPosition(),globalName);

        }
    }
}
