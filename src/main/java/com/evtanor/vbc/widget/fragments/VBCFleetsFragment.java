/*
 * Hosts a drawer holding an expandable list of fleets and their vehicles, fed by the dashboard
 * activity's presenter through updateFleetVehicleList. The host must be a VBCDashboardActivity,
 * since onCreateView and the search and service callbacks cast getActivity() to it. Search text
 * changes go to the presenter. Picking a vehicle stores it in selectedVehicle, marks the row,
 * tells the adapter and closes the drawer. The drawer layout is made GONE whenever it settles
 * closed and visible again by the show button, and the indicator layout listener is registered
 * only between onResume and onPause.
 */
package com.evtanor.vbc.widget.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.polyak.iconswitch.IconSwitch;
import com.evtanor.vbc.R;
import com.evtanor.vbc.app.views.VBCDashboardActivity;
import com.evtanor.vbc.widget.VehicleListExpandableAdapter;
import com.evtanor.vbc.widget.fragments.interfaces.IVBCFleetsFragment;
import com.evtanor.vbc.widget.views.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class VBCFleetsFragment extends Fragment implements IVBCFleetsFragment {

    public static final String SELECTED_VEHICLE = "SELECTED_VEHICLE";
    private ExpandableListView mFleetVehicleList;
    private VehicleListExpandableAdapter mVehicleListAdapter;
    private Context mContext;
    private DrawerLayout mDrawerLayout;
    private ProgressBar mFleetProgress;
    private boolean mShowFleetVehicleList;
    private ImageView mHideVehicleList;
    private ImageView mShowVehicleList;
    private FloatingActionButton mTraceVehicle;
    private ProgressBar mVehicleListProgressbar;
    private SearchView mSearchView;
    private CustomTextView mSearchViewText;
    private CustomTextView mTitleText;
    private IconSwitch iconSwitch;
    private CustomTextView mSubTitleText;
    private String DETAILS_ITEM_SEP = ": ";
    private RelativeLayout mVehicleDetailsView;
    /**
     * Set by a child click and shown in the subtitle; stays null until the first pick.
     */
    private String selectedVehicle = null;
    private boolean onCreate = true;
    /**
     * Kept so onPause can remove the same listener object that onResume added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mIndicatorListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        View v = inflator.inflate(R.layout.content_vbc_fleets_fragment, container, false);
        mDrawerLayout = v.findViewById(R.id.drawer_layout);
        mFleetVehicleList = v.findViewById(R.id.left_drawer);
        mShowVehicleList = v.findViewById(R.id.show_vehicle_list);
        mHideVehicleList = v.findViewById(R.id.hide_vehicle_list);
        mSearchViewText = v.findViewById(R.id.search_view_text);
        mVehicleListProgressbar = v.findViewById(R.id.vehicle_list_progress);
        mSearchView = v.findViewById(R.id.searchView);
        mDrawerLayout.addDrawerListener(mDrawerListener);
        mFleetProgress = v.findViewById(R.id.fleet_progress);
        // The default group arrow is hidden; group rows swap their own plus and minus icon in the
        // group click listener instead.
        mFleetVehicleList.setGroupIndicator(null);
        ((VBCDashboardActivity) getActivity()).mHandler = new Handler();
        bindViewToListener(mShowVehicleList, mOnClickListener);
        bindViewToListener(mHideVehicleList, mOnClickListener);
        initSearchViewListener();
        return v;
    }

    private void initSearchViewListener() {
        mSearchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The placeholder label is hidden while the search field is open and restored by
                // the close listener.
                mSearchViewText.setVisibility(View.GONE);
                Log.i("search", "on search view click is clicked");
            }
        });
        mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                mSearchViewText.setVisibility(View.VISIBLE);
                Log.i("search", "on search view close is clicked");
                // Returning false keeps SearchView's own close handling, which clears the query
                // and collapses the field.
                return false;
            }
        });
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.i("search", "on search view submit is clicked ");
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.i("search", "on search view change is clicked");
                ((VBCDashboardActivity) getActivity()).getPresenter().updateFleetVehicleListForSearch(newText);
                return false;
            }
        });
    }

/*
* Custom expandable list view adapter;
* */

    private void setFleetVehicleListAdapter(ArrayList<String> fleetNameList, HashMap<String, ArrayList<String>> fleetVehicleList, boolean isExpand) {
        // Each update builds a new adapter over the given lists and the previous adapter is
        // discarded.
        mVehicleListAdapter = new VehicleListExpandableAdapter(mContext,
                fleetNameList, fleetVehicleList, isExpand, mFleetVehicleList, "", "");
        mFleetVehicleList.setAdapter(mVehicleListAdapter);
        mFleetVehicleList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view,
                                        int groupPosition, int childPosition, long id) {
                // The vehicle is looked up from the group and child positions of the tapped row.
                selectedVehicle = mVehicleListAdapter.getSelectedVehicle(groupPosition, childPosition);
                modifySelectedVehicle();
                // The child's packed position is turned into its flat row index so the list can
                // mark that row as checked.
                expandableListView.setItemChecked(expandableListView.getFlatListPosition
                        (ExpandableListView.getPackedPositionForChild(groupPosition, childPosition)), true);
                mVehicleListAdapter.setSelectedFleetAndVIN(mVehicleListAdapter.getSelectedFleetName(groupPosition),
                        mVehicleListAdapter.getSelectedVehicle(groupPosition, childPosition));
                // Returning false leaves the click unconsumed.
                return false;
            }
        });

        mFleetVehicleList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                // This runs before the list toggles the group, so the state read here is the old
                // one: an expanded group gets the plus icon because it is about to collapse, and a
                // collapsed one gets the minus icon.
                ImageView imageView = view.findViewById(R.id.expandable_icon);
                if (expandableListView.isGroupExpanded(groupPosition)) {
                    imageView.setImageResource(R.mipmap.list_plus);
                } else {
                    imageView.setImageResource(R.mipmap.list_minus);
                }
                // The adapter receives the expansion state from before this click.
                mVehicleListAdapter.setGroupExpand(groupPosition, expandableListView.isGroupExpanded(groupPosition));
                // Returning false lets the list expand or collapse the group itself.
                return false;
            }
        });

        // With isExpand set, every group is opened at once; a null name list skips this.
        if (fleetNameList != null && isExpand) {
            for (int i = 0; i < fleetNameList.size(); i++) {
                mFleetVehicleList.expandGroup(i);
            }
        }
    }

    private void modifySelectedVehicle() {
        if (mSubTitleText != null) {
            if (mTitleText != null) {
                // Each of these views and the switch is touched only if non-null, so a missing
                // subtitle view also skips the title padding change.
                mTitleText.setPadding(0, 0, 0, 0);
            }
            mSubTitleText.setText(selectedVehicle);
        }
        if (iconSwitch != null) {
            iconSwitch.setChecked(IconSwitch.Checked.RIGHT);
        }

        // Selecting a vehicle closes the drawer and brings back the show button so the list can be
        // reopened.
        mDrawerLayout.closeDrawer(Gravity.LEFT);
        mShowVehicleList.setVisibility(View.VISIBLE);
    }


    private void setRightIndicator() {
        // Added on each resume and removed on each pause, so only one is ever registered.
        mFleetVehicleList.getViewTreeObserver().addOnGlobalLayoutListener(mIndicatorListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // getRight is measured in the parent, so with the list at left 0 and width 600 px
                // the indicator spans 480 to 600, while a list starting at 40 gets 520 to 600.
                mFleetVehicleList.setIndicatorBounds(
                        mFleetVehicleList.getRight() - 120,
                        mFleetVehicleList.getWidth());
            }
        });
    }

    private void bindViewToListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.show_vehicle_list) {
                // The layout is made visible before openDrawer, since the state listener hides it
                // whenever the drawer is closed and idle.
                mDrawerLayout.setVisibility(View.VISIBLE);
                mDrawerLayout.openDrawer(Gravity.LEFT);
                mShowVehicleList.setVisibility(View.GONE);
            } else if (viewId == R.id.hide_vehicle_list) {
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                mShowVehicleList.setVisibility(View.VISIBLE);
            }
        }
    };

    private DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener() {

        @Override
        public void onDrawerClosed(View drawerView) {

        }

        @Override
        public void onDrawerStateChanged(int newState) {
            // Hiding waits until the drawer has stopped moving and is closed, so a drag or closing
            // animation is not cut short.
            if (newState == DrawerLayout.STATE_IDLE && !mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                mDrawerLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onDrawerOpened(View drawerView) {

        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Needs an AppCompat host with a support action bar; the title is a fixed string.
        activity.getSupportActionBar().setTitle("My Bus Fleets");
    }

    @Override
    public void onResume() {
        super.onResume();
        setRightIndicator();
    }

    @Override
    public void onPause() {
        super.onPause();
        mFleetVehicleList.getViewTreeObserver().removeOnGlobalLayoutListener(mIndicatorListener);
    }

    @Override
    public void onAttach(Context context) {
        // The androidx super call also invokes the Activity variant below for an activity host, so
        // both paths end with the host in mContext, which the adapter later receives.
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void serviceIsReady() {
        ((VBCDashboardActivity) getActivity()).getPresenter().getSummaryDetails();
    }

    @Override
    public void updateFleetVehicleList(ArrayList<String> fleetNameList, HashMap<String, ArrayList<String>> fleetVehicleList, boolean isExpand) {
        // Every update rebuilds the adapter and its click listeners rather than changing the
        // existing adapter.
        setFleetVehicleListAdapter(fleetNameList, fleetVehicleList, isExpand);
    }

    @Override
    public void updateSummaryView(String vehicleDetails) {
    }

    @Override
    public void showFleetVehicleListProgressbar(boolean isShow) {
    }
}
