package com.evtanor.vbc.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.evtanor.vbc.R;
import com.evtanor.vbc.widget.views.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter class for vehicle list filter.
 */
public class VehicleListExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Every name in fleetList must be a key in vehicleList. The child count, child lookup and
     * child binding read the mapped list without a null check.
     */
    private ArrayList<String> fleetList;
    private HashMap<String, ArrayList<String>> vehicleList;
    private ExpandableListView mVehicleListView;
    private Context mContext;
    private boolean isGroupExpand = false;
    /**
     * Keyed by group position and filled only for the groups present at construction. getGroupView
     * unboxes the value, so a group without an entry throws.
     */
    private HashMap<Integer, Boolean> mExpandStates;
    private String mSelectedFleet = "";
    private String mSelectedVehicle = "";

    public VehicleListExpandableAdapter(Context context,
                                        ArrayList<String> fleetList, HashMap<String, ArrayList<String>> vehicleList, boolean isGroupExpanded, ExpandableListView expandableListView, String mFleet, String mVehicle) {
        this.mContext = context;
        this.fleetList = fleetList;
        this.vehicleList = vehicleList;
        this.isGroupExpand = isGroupExpanded;
        this.mVehicleListView = expandableListView;
        this.mSelectedFleet = mFleet;
        this.mSelectedVehicle = mVehicle;
        mExpandStates = new HashMap<>();
        initializeExpandStates();
    }

    /**
     * Every group starts in the state given by isGroupExpanded.
     */
    private void initializeExpandStates() {
        for (int i = 0; i < fleetList.size(); i++) {
            mExpandStates.put(i, isGroupExpand);
        }
    }

    @Override
    public int getGroupCount() {
        return this.fleetList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        String fleetName = fleetList.get(groupPosition);
        return this.vehicleList.get(fleetName).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.fleetList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        String fleetName = fleetList.get(groupPosition);
        return this.vehicleList.get(fleetName).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions. That matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Binds the fleet name and its expand/collapse icon to the group view.
     *
     * @param groupPosition  current fleet item position
     * @return fleets view
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.vehicle_list_group_item, null);
        }
        CustomTextView mGroupItem = convertView.findViewById(R.id.group_item);
        mGroupItem.setText(fleetList.get(groupPosition));
        ImageView groupExpandIcon = convertView.findViewById(R.id.expandable_icon);
        // A stored true shows the minus icon and a stored false shows the plus icon.
        groupExpandIcon.setImageResource(mExpandStates.get(groupPosition) ? R.mipmap.list_minus : R.mipmap.list_plus);
        return convertView;
    }


    /**
     * This Method is used to expand or collapse  Parental data
     *
     * @param position       currently clicked item position
     * @param mExpandParent  current expand state; the stored state is its inverse
     */

    public void setGroupExpand(int position, boolean mExpandParent) {
        // For example, passing true for an expanded group stores false, so the plus icon appears.
        // Views are not redrawn here; the new icon shows when the group view is next bound.
        mExpandStates.put(position, !mExpandParent);
    }



    /**
     * Binds the vehicle name to the child view and marks it checked when it is the selected vehicle.
     *
     * @param groupPosition    current fleet item position
     * @param childPosition    current vehicle item position
     * @return vehicle view
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.vehicle_list_child_item, null);
        }

        CustomTextView vehicleTextView = convertView.findViewById(R.id.child_item);

        String fleetName = fleetList.get(groupPosition);
        String vehicleName = vehicleList.get(fleetName).get(childPosition);
        vehicleTextView.setText(vehicleName);

        // setItemChecked works on flat list positions, so the group and child pair is packed and
        // then converted.
        int flatItemPosition = mVehicleListView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(groupPosition, childPosition));

        // Both fleet and vehicle must match, so the same vehicle name under another fleet stays
        // unchecked. The else branch unchecks recycled rows.
        if (fleetName.equals(mSelectedFleet) && vehicleName.equals(mSelectedVehicle)) {
            mVehicleListView.setItemChecked(flatItemPosition, true);
        } else {
            mVehicleListView.setItemChecked(flatItemPosition, false);
        }
        return convertView;
    }



    /**
    * Getting Selected fleet name
    * @param groupPosition current fleet item position
    * @return selected fleet name
    */
    public String getSelectedFleetName(int groupPosition) {
        return fleetList.get(groupPosition);
    }

    /**
    * Getting Selected vehicle name
    * @param groupPosition current fleet item position
    * @param childPosition current vehicle item position
    * @return selected vehicle name
    */
    public String getSelectedVehicle(int groupPosition, int childPosition) {
        String groupName = fleetList.get(groupPosition);
        return vehicleList.get(groupName).get(childPosition);
    }

    /**
     * Getting group position
     *
     * @param fleetName current fleet name
     * @return current fleet position
     */
    public int getGroupPosition(String fleetName) {
        for (int i = 0; i < fleetList.size(); i++) {
            // Returns the first matching fleet, or -1 when the name is absent.
            if (fleetList.get(i).equals(fleetName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Set selected fleet and vin
     *
     * @param mFleet current fleet name
     * @param mVIN   current vin number
     */
    public void setSelectedFleetAndVIN(String mFleet, String mVIN) {
        // Views are not refreshed here; the new selection is applied the next time child views are
        // bound.
        this.mSelectedFleet = mFleet;
        this.mSelectedVehicle = mVIN;
    }

    /**
     * Getting item position
     *
     * @param fleetName   current fleet name
     * @param vehicleName current vehicle name
     * @return position of the vehicle in the fleet, or -1 if not found.
     */
    public int getChildPosition(String fleetName, String vehicleName) {
        // The loop does not stop at a match, so with duplicate names the last index is returned.
        // fleetName must be a key in vehicleList.
        int index = -1;
        ArrayList<String> carList = vehicleList.get(fleetName);
        for (int i = 0; i < carList.size(); i++) {
            if (carList.get(i).equals(vehicleName)) {
                index = i;
            }
        }
        return index;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
