/*
 * Backs an ExpandableListView whose groups are names from a list and whose children are strings
 * from a map keyed by group name, so each group name needs a list in that map. Expansion is
 * tracked per group index in the adapter's own map. That map is seeded from the constructor flag,
 * changed only through setGroupExpand, and drawn as the group icon. A fleet and vehicle pair set
 * through setSelectedFleetAndVIN decides which child row getChildView marks as checked in the list
 * view. getGroupPosition and getChildPosition map names back to positions, giving -1 when no name
 * matches.
 */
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
 * Summary list View Adapter
 *
 */
public class VBCHomeListExpandableAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private String mSelectedFleet;
	private String mSelectedVehicle;
	private ArrayList<String> summaryList;
	private HashMap<String, ArrayList<String>> itemList;
	private boolean isGroupExpand = false;
	/**
	 * Keys are group indices, not names, so the states follow positions in the group list.
	 */
	private HashMap<Integer, Boolean> mExpandStates;
	private ExpandableListView mVehicleListView;

	public VBCHomeListExpandableAdapter(Context context,
			ArrayList<String> groups, HashMap<String, ArrayList<String>> childs,boolean isExpand,ExpandableListView mVehicleListView) {
		mSelectedFleet = "";
		mSelectedVehicle = "";
		mContext = context;
		summaryList = groups;
		itemList = childs;
		isGroupExpand = isExpand;
		this.mVehicleListView = mVehicleListView;
		mExpandStates = new HashMap<Integer, Boolean>();
		// Runs after the group list and flag are assigned, since it reads both.
		initializeExpandStates();
		
	}
	/**
	 * Initialise expandable list states
	 */
	private void initializeExpandStates() {

		for (int i = 0; i < summaryList.size(); i++) {
			mExpandStates.put(i, this.isGroupExpand);
		}
	}

	@Override
	public int getGroupCount() {
		return summaryList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		String groupValueTemp = summaryList.get(groupPosition);
		// Looks the children up by the group's name, so two groups with the same name share one
		// child list.
		return itemList.get(groupValueTemp).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return summaryList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		String groupValue = summaryList.get(groupPosition);
		return itemList.get(groupValue).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, matching hasStableIds returning false.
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

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater layoutInflater = (LayoutInflater) this.mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so the layout root's own layout parameters are not
			// applied.
			view = layoutInflater.inflate(R.layout.vbc_home_list_group_item,
					null);
		}
		CustomTextView summaryListTextView = view
				.findViewById(R.id.group_item);
		summaryListTextView.setText(summaryList.get(groupPosition));
		ImageView expandableIcon = view
				.findViewById(R.id.expandable_icon);
		// The icon follows the stored state rather than the isExpanded argument: minus for an open
		// group, plus otherwise.
		boolean isGroupExpanded = mExpandStates.get(groupPosition);
		expandableIcon.setImageResource((isGroupExpanded) ? R.mipmap.list_minus
						: R.mipmap.list_plus);
		return view;
	}

	/**
	 * To set group expand 
	 * @param groupPosition
	 * @param isExpanded
	 */
	public void setGroupExpand(int groupPosition,boolean isExpanded){
		// Stores the opposite of the flag, so passing the state a group has before a toggle
		// records the state after it. For example, true for an open group records false, and the
		// next redraw shows the plus icon.
		mExpandStates.put(groupPosition, !isExpanded);
	}
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View view, ViewGroup parent) {

		if (view == null) {
			LayoutInflater layoutInflater = (LayoutInflater) this.mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.vbc_summary_list_child_item,
					null);
		}
		CustomTextView itemTextView = view
				.findViewById(R.id.child_value);
		String groupName = summaryList.get(groupPosition);
		String vinName = itemList.get(groupName).get(childPosition);
		itemTextView.setText(vinName);
		// The group and child pair is packed and turned into a flat row index, which
		// setItemChecked needs.
		long packedPosition = ExpandableListView.getPackedPositionForChild(groupPosition, childPosition);
		int itemPosition = mVehicleListView.getFlatListPosition(packedPosition);
		
		// Only the row whose group name and child text both equal the stored pair is checked.
		// Every other bound row is unchecked explicitly, so a selection does not linger on rows
		// that no longer match.
		if(groupName.equals(mSelectedFleet) && vinName.equals(mSelectedVehicle)){
			mVehicleListView.setItemChecked(itemPosition, true);
		} else {
			mVehicleListView.setItemChecked(itemPosition, false);
		}
		
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * To get selected fleet name using position
	 * @param groupPosition
	 * @return
	 */
	public String getSelectedFleetName(int groupPosition) {
		return summaryList.get(groupPosition);
	}
	/**
	 * To get selected vehicle using group and child position
	 * @param groupPosition
	 * @param childPosition
	 * @return
	 */
	public String getSelectedVehicle(int groupPosition, int childPosition) {
		String groupName = summaryList.get(groupPosition);
		return itemList.get(groupName).get(childPosition);
	}
	
	/**
	 * To get the group position and passing group name
	 * @param groupName
	 * @return
	 */
	public int getGroupPosition(String groupName){
		// Returns the first group with that name, or -1 when none matches.
		int pos = -1;
		for(int i = 0; i<summaryList.size(); i++) {
			if(summaryList.get(i).equals(groupName)) {
				pos = i;
				break;
			}
		}
		return pos;
	}
	
	/**
	 * To set the selected Fleet and VIN value
	 * @param selectedFleet
	 * @param selectedVIN
	 */
	public void setSelectedFleetAndVIN(String selectedFleet, String selectedVIN){
		// Only stores the pair; checked states change when child rows are next bound.
		mSelectedFleet = selectedFleet;
		mSelectedVehicle = selectedVIN;
	}
	/**
	 * To get child position by passing group name and child name
	 * @param groupName
	 * @param childName
	 * @return
	 */
	public int getChildPosition(String groupName, String childName) {
		ArrayList<String> listName = itemList.get(groupName);
		// Stays -1 when no child in the group matches.
		int childPostion = -1;
		// the last matching child wins
		for(int i = 0; i < listName.size(); i++){
			if(listName.get(i).equals(childName)) {
				childPostion = i;
			}
		}
		return childPostion;
	}
}
