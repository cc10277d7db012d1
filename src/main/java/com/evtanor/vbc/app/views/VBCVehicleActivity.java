/*
 * Shows a per-vehicle report list with a left drawer of group and vehicle entries, a search field,
 * a sort menu and an export dialog. The drawer entries come from DataPresenter's groups DAO, and
 * their isSelected flags decide the filter. When no entry is flagged, every VehicleData in the
 * summary report is listed; otherwise only vehicles whose id matches a flagged entry's platform
 * identifier are listed. The chosen sort is stored in mPreferences and applied through the inner
 * comparators, which read one named parameter from each vehicle. VBCVehiclePresenter receives the
 * lifecycle calls and sends data back through the interface callbacks, chiefly
 * updateGroupVehicleList and showProgressIndicator.
 */
package com.evtanor.vbc.app.views;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanor.vbc.R;
import com.evtanor.vbc.app.models.GroupVehicle;
import com.evtanor.vbc.app.models.GroupsAndVehicles;
import com.evtanor.vbc.app.models.VehicleData;
import com.evtanor.vbc.app.presenters.DataPresenter;
import com.evtanor.vbc.app.presenters.VBCVehiclePresenter;
import com.evtanor.vbc.app.views.interfaces.IVBCVehicleActivity;
import com.evtanor.vbc.utils.AppConstants;
import com.evtanor.vbc.widget.FleetListAdapterVehicles;
import com.evtanor.vbc.widget.VehicleListAdapter;
import com.evtanor.vbc.widget.fragments.VBCAnnualDialogFragment;
import com.evtanor.vbc.widget.fragments.VBCExportDialogFragment;
import com.evtanor.vbc.widget.fragments.VBCQuarterDialogFragment;
import com.evtanor.vbc.widget.fragments.VBCWeekDialogFragmentFragment;
import com.evtanor.vbc.widget.views.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as the presenter's view and as the export dialog's listener, so the dialog reports its pdf
 * name, description and subject back through onWeekDateRangeSet.
 */
public class VBCVehicleActivity extends MainActivity implements IVBCVehicleActivity, VBCExportDialogFragment.OnWeekDateRangeSetListener {
    private CustomTextView mPeriodVal, mPeriodLabel;
    private CustomTextView mSearchViewText;
    private View mFleetSearchViewLine;
    private VBCVehiclePresenter mVehiclesPresenter;
    private ImageView mShowVehicleList, mHideVehicleList;
    private RecyclerView mRecyclerViewVehicles;
    private RecyclerView mRecyclerViewFleets;
    private VehicleListAdapter mVehiclesListAdapter;
    private FleetListAdapterVehicles mFleetListAdapter;
    private DrawerLayout mDrawerLayoutVehicles;
    private VBCWeekDialogFragmentFragment weekPickerFragment = null;
    private VBCQuarterDialogFragment quarterPickerFragment = null;
    private VBCAnnualDialogFragment annualPickerFragment = null;
    private VBCExportDialogFragment exportFragment = null;
    private SearchView mSearchView;
    private CheckBox mClearAllSelection;
    private ProgressBar mProgress;
    /**
     * When false, onSortTypeGroupItemClick reverses the list after sorting it, so the chosen
     * metric runs from high to low.
     */
    private boolean mIsAscending = true;
    /**
     * Kept from onCreateOptionsMenu so clearAllSelectionForVehicles can see which sort item is
     * checked; it stays null until the menu has been created, and then that method skips sorting.
     */
    private Menu mMenu;
    /**
     * Holds the list most recently built and handed to the vehicle adapter by
     * onSortTypeGroupItemClick.
     */
    List<VehicleData> sortedVehicles;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("dash", "the dashboard activity is called");
        setContentView(R.layout.activity_vbc_vehicle);
        super.onCreate(savedInstanceState);
        // Used by onResume to post initializeDefaultSelection with a delay.
        mHandler = new Handler();

        // The presenter is created and started here, and onPause, onResume and onDestroy forward
        // to it, so getPresenter returns null before this line runs.
        mVehiclesPresenter = new VBCVehiclePresenter(this, this);
        mVehiclesPresenter.onCreate();

        Toolbar toolbar = findViewById(R.id.toolbar);
        // A zero inset removes the extra gap the toolbar would otherwise leave between the
        // navigation icon and its content.
        toolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The up arrow closes this screen instead of going to a parent screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VBCVehicleActivity.this.finish();
            }
        });
        mProgress = findViewById(R.id.vehicle_progress);

        mDrawerLayoutVehicles = findViewById(R.id.vehicle_drawer_layout);

        mRecyclerViewFleets = findViewById(R.id.left_drawer);
        mRecyclerViewFleets.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewFleets.setItemAnimator(new DefaultItemAnimator());
        mFleetListAdapter = new FleetListAdapterVehicles(this);
        mShowVehicleList = findViewById(R.id.show_vehicle_list);
        mHideVehicleList = findViewById(R.id.hide_vehicle_list);
        mSearchViewText = findViewById(R.id.search_view_text);
        mFleetSearchViewLine = findViewById(R.id.view_line);
        mSearchView = findViewById(R.id.searchView);
        mClearAllSelection = findViewById(R.id.deselectAllCheckbox);

        mPeriodLabel = findViewById(R.id.periodLabel);
        mPeriodVal = findViewById(R.id.periodValue);

        // The listener hides the whole drawer layout once it settles closed, so the drawer must be
        // made visible again before it can be opened.
        mDrawerLayoutVehicles.addDrawerListener(mDrawerListener);
        bindViewToListener(mShowVehicleList, mOnClickListener);
        bindViewToListener(mHideVehicleList, mOnClickListener);
        bindViewToListener(mClearAllSelection, mOnClickListener);

        initSearchViewListener();


        mRecyclerViewVehicles = findViewById(R.id.vehicleList);
        mRecyclerViewVehicles.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewVehicles.setItemAnimator(new DefaultItemAnimator());
        mVehiclesListAdapter = new VehicleListAdapter(this);

        // A stored period of 2 means quarterly and 3 means annually; any other value, including 1
        // or an unset 0, falls back to the weekly label.
        if (mPreferences != null) {
            if (mPreferences.getSelectedPeriod() == 2) {
                mPeriodLabel.setText(getResources().getString(R.string.menu_quarterly));
            } else if (mPreferences.getSelectedPeriod() == 3) {
                mPeriodLabel.setText(getResources().getString(R.string.menu_annually));
            } else {
                mPeriodLabel.setText(getResources().getString(R.string.menu_weekly));
            }
            // Both dates are upper-cased and joined with a spaced dash after two leading spaces,
            // which gives text of the form "  START - END".
            mPeriodVal.setText("  " + mPreferences.getSelectedStartDate().toUpperCase() + " - " + mPreferences.getSelectedEndDate().toUpperCase());
            // Restores the clear-all checkbox state that the click listener and
            // setOnItemClickListener store.
            mClearAllSelection.setChecked(mPreferences.isSelectedClearAll());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void bindViewToListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.vehicles_vbc, menu);
        // Only a reference to the menu is kept; the sort items are looked up again by id on each
        // later use.
        mMenu = menu;
        MenuItem item = menu.findItem(R.id.sort_type_title);
        // The title is tinted black, and then only its plain text goes into the bold HTML wrapper
        // passed to setTitle.
        SpannableString menuTitle = new SpannableString(item.getTitle().toString());
        menuTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, menuTitle.length(), 0);
        item.setTitle(Html.fromHtml("<b>" + menuTitle + "</b> "));

        MenuItem itemSort = menu.findItem(R.id.export_text);
        SpannableString menuTitles = new SpannableString(itemSort.getTitle().toString());
        menuTitles.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, menuTitles.length(), 0);
        // The bold span stops one character short of the end, so the last character of the export
        // title stays in normal weight while the black tint covers all of it.
        menuTitles.setSpan(new StyleSpan(Typeface.BOLD), 0, menuTitles.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        itemSort.setTitle(menuTitles);

        // Filters the report to the selected vehicles and sorts them by the saved option; this
        // list is not handed to any adapter here.
        List<VehicleData> vehiclesOnPage = vehicleToShowInPage();
        // Ticks the menu item that matches the saved sort option. If the saved value matches none
        // of the four constants, no item is ticked.
        if (mPreferences.getSortOptionSelected().equals(AppConstants.SORT_FUEL)) {
            this.mMenu.findItem(R.id.fuel_text).setChecked(true);
            Collections.sort(vehiclesOnPage, new ComparatorFuel());
        } else if (mPreferences.getSortOptionSelected().equals(AppConstants.SORT_DISTANCE)) {
            this.mMenu.findItem(R.id.distance_text).setChecked(true);
            Collections.sort(vehiclesOnPage, new ComparatorDistance());
        } else if (mPreferences.getSortOptionSelected().equals(AppConstants.SORT_IDLE)) {
            this.mMenu.findItem(R.id.idle_text).setChecked(true);
            Collections.sort(vehiclesOnPage, new ComparatorIdle());
        } else if (mPreferences.getSortOptionSelected().equals(AppConstants.SORT_ODOMETER)) {
            this.mMenu.findItem(R.id.odometer_text).setChecked(true);
            Collections.sort(vehiclesOnPage, new ComparatorOdometer());
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }


    /**
     * Only onDrawerStateChanged does any work; the other three callbacks are required by the
     * interface and left empty.
     */
    private DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerOpened(View drawerView) {

        }

        @Override
        public void onDrawerClosed(View drawerView) {

        }

        @Override
        public void onDrawerStateChanged(int newState) {
            // Hide the drawer layout once it has settled closed
            if (newState == DrawerLayout.STATE_IDLE) {
                if (!mDrawerLayoutVehicles.isDrawerOpen(Gravity.LEFT)) {
                    mDrawerLayoutVehicles.setVisibility(View.GONE);
                    // Brings back the button that reopens the list, so closing the drawer by
                    // swiping ends in the same state as tapping the hide button.
                    mShowVehicleList.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Closing the drawer here only starts the slide; the drawer listener sets the layout
            // to GONE once the slide has settled.
            if (id == R.id.hide_vehicle_list) {
                mDrawerLayoutVehicles.closeDrawer(Gravity.LEFT);
                mShowVehicleList.setVisibility(View.VISIBLE);
            } else if (id == R.id.show_vehicle_list) {
                // The layout may have been set to GONE by the drawer listener, so it is made
                // visible first, otherwise the opened drawer would not be seen.
                mDrawerLayoutVehicles.setVisibility(View.VISIBLE);
                mDrawerLayoutVehicles.openDrawer(Gravity.LEFT);
                mShowVehicleList.setVisibility(View.GONE);
            } else if (id == R.id.deselectAllCheckbox) {
                // The checkbox state is saved whether it is being ticked or unticked; unticking
                // changes nothing else.
                mPreferences.setIsSelectedClearAll(mClearAllSelection.isChecked());
                if (mClearAllSelection.isChecked()) {
                    // Clearing runs only when at least one entry is flagged, because
                    // isAllSelectedVehicles returns true when none is flagged and there is then
                    // nothing to clear.
                    if (!isAllSelectedVehicles()) {
                        clearAllSelectionForVehicles();
                    }
                }
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        mVehiclesPresenter.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVehiclesPresenter.onResume();
        // Each resume posts initializeDefaultSelection to run on mHandler 300 ms later.
        mHandler.postDelayed(initializeDefaultSelection, 300);
    }

    private Runnable initializeDefaultSelection = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * Hides the progress bar through showProgressIndicator(false) whenever it is run.
     */
    private final Runnable runnerProgress = new Runnable() {
        @Override
        public void run() {
            showProgressIndicator(false);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // vehicleDetails is static and so outlives any one instance; setting it to null drops the
        // list held for the whole class.
        vehicleDetails = null;
        mVehiclesPresenter.onDestroy();
    }

    public void onSortTypeGroupItemClick(MenuItem item) {
        int id = item.getItemId();

        // Each level of the report chain is fetched again from the DAO and checked for null, so
        // nothing is sorted or shown unless the full chain down to the vehicle array exists.
        if (DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(VBCVehicleActivity.this) != null) {
            if (DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(VBCVehicleActivity.this).getSummaryReport() != null) {
                if (DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(VBCVehicleActivity.this).getSummaryReport().getAllVehicles() != null) {
                    if (DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(VBCVehicleActivity.this).getSummaryReport().getAllVehicles().getVehicleData() != null) {
                        sortedVehicles = new ArrayList<>();
                        // With no entry flagged, the whole report is sorted; otherwise only the
                        // filtered vehicles from vehicleToShowInPage are sorted.
                        if (isAllSelectedVehicles()) {
                            sortedVehicles = arrayToArrayListVehicleData(DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(VBCVehicleActivity.this).getSummaryReport().getAllVehicles().getVehicleData());
                        } else {
                            sortedVehicles = vehicleToShowInPage();
                        }
                        // Ticks the clicked item and saves its sort constant, so later rebuilds in
                        // updateGroupVehicleList and onCreateOptionsMenu use the same order. An id
                        // outside the four leaves the list in report order.
                        if (id == R.id.odometer_text) {
                            item.setChecked(true);
                            mPreferences.setSortOptionSelected(AppConstants.SORT_ODOMETER);
                            Collections.sort(sortedVehicles, new ComparatorOdometer());
                        } else if (id == R.id.fuel_text) {
                            item.setChecked(true);
                            mPreferences.setSortOptionSelected(AppConstants.SORT_FUEL);
                            Collections.sort(sortedVehicles, new ComparatorFuel());
                        } else if (id == R.id.idle_text) {
                            item.setChecked(true);
                            mPreferences.setSortOptionSelected(AppConstants.SORT_IDLE);
                            Collections.sort(sortedVehicles, new ComparatorIdle());
                        } else if (id == R.id.distance_text) {
                            item.setChecked(true);
                            mPreferences.setSortOptionSelected(AppConstants.SORT_DISTANCE);
                            Collections.sort(sortedVehicles, new ComparatorDistance());
                        }
                        if (!mIsAscending) {
                            Collections.reverse(sortedVehicles);
                        }
                        // The adapter is given the new list and set again, so the RecyclerView
                        // rebinds from the first row.
                        mVehiclesListAdapter.setDataList(sortedVehicles);
                        mVehiclesListAdapter.setOnItemClickListenerVehicle(this);
                        mRecyclerViewVehicles.setAdapter(mVehiclesListAdapter);
                    }
                }
            }
        }

    }

    public void onPeriodTypeGroupItemClick(MenuItem item) {
        int id = item.getItemId();

        // Only the export item reacts; any other item in the period group is ignored.
        if (id == R.id.export_text) {
            item.setChecked(true);

            // This screen is the dialog's listener, so a dialog the system recreates (after a
            // rotation, say) finds it again when it is attached to the new screen.
            exportFragment = VBCExportDialogFragment.newInstance(this, VBCVehicleActivity.this);
            exportFragment.show(getSupportFragmentManager(), "exportFragment");

        }
    }

    @Override
    public void onWeekDateRangeSet(VBCExportDialogFragment dialog, String startDate, String endDate, int selectedWeek, int selectedYear, String pdfName, String description, String subject) {
        // The dialog's start and end dates, week and year are not passed on. The
        // export uses the period and dates saved in preferences, plus the dialog's
        // pdf name, description and subject.
        mVehiclesPresenter.exportReport(
                mPreferences.getSelectedPeriod(),
                mPreferences.getSelectedStartDateTimeFormat(), mPreferences.getSelectedEndDateTimeFormat(), pdfName, description, subject);
    }

    public VBCVehiclePresenter getPresenter() {
        return mVehiclesPresenter;
    }

    private void initSearchViewListener() {

        // Opening the search field hides the static label and its underline, which onClose
        // restores.
        mSearchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchViewText.setVisibility(View.GONE);
                mFleetSearchViewLine.setVisibility(View.GONE);
                Log.i("search", "on search view click is clicked");
            }
        });

        mSearchView.setOnCloseListener(new androidx.appcompat.widget.SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                mSearchViewText.setVisibility(View.VISIBLE);
                mFleetSearchViewLine.setVisibility(View.VISIBLE);
                Log.i("search", "on search view close is clicked");

                // Returning false lets the SearchView carry out its own close handling.
                return false;
            }
        });

        mSearchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.i("search", "on search view submit is clicked ");
                return false;

            }

            @Override
            public boolean onQueryTextChange(String query) {
                Log.i("search", "on search view change is clicked");
                // Every keystroke passes the whole current query to the presenter, which updates
                // the fleet vehicle list for the search.
                mVehiclesPresenter.updateFleetVehicleListForSearch(query);
                return false;
            }
        });

    }

    @Override
    public void shoMessageForTest(String message) {
    }

    @Override
    public void serviceIsReady() {

    }

    @Override
    public void showErrorMessage(String message) {

    }

    @Override
    public void showProgressIndicator(boolean show) {
        // The bar is set to GONE rather than INVISIBLE when hidden, so it takes up no layout
        // space.
        mProgress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateSummaryView(String totalFleetSummary) {

    }

    @Override
    public void updateGroupVehicleList(ArrayList<GroupsAndVehicles> groupVehicleList) {
        mFleetListAdapter.setDataList(groupVehicleList);
        mFleetListAdapter.setOnItemClickListener(this);
        mRecyclerViewFleets.setAdapter(mFleetListAdapter);
        // Counts the group and vehicle entries given to the drawer, not the vehicles in the
        // report.
        numberOfAllVehicle = groupVehicleList.size();
        // With nothing flagged, the full report list is shown, sorted by the saved option;
        // otherwise the filtered list is shown, sorted the same way.
        if (isAllSelectedVehicles()) {
            if (DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(VBCVehicleActivity.this) != null) {
                if (DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(VBCVehicleActivity.this).getSummaryReport() != null) {
                    if (DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(VBCVehicleActivity.this).getSummaryReport().getAllVehicles() != null) {
                        if (DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(VBCVehicleActivity.this).getSummaryReport().getAllVehicles().getVehicleData() != null) {
                            mVehiclesListAdapter.setDataList(sortBasedOnSortType(arrayToArrayListVehicleData(DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(VBCVehicleActivity.this).getSummaryReport().getAllVehicles().getVehicleData())));
                            mVehiclesListAdapter.setOnItemClickListenerVehicle(this);
                            mRecyclerViewVehicles.setAdapter(mVehiclesListAdapter);
                        }
                    }
                }
            }
        } else {
            // vehicleToShowInPage returns an empty list when the report chain is missing, so this
            // branch can show an empty list.
            mVehiclesListAdapter.setDataList(sortBasedOnSortType(vehicleToShowInPage()));
            mVehiclesListAdapter.setOnItemClickListenerVehicle(this);
            mRecyclerViewVehicles.setAdapter(mVehiclesListAdapter);
        }


    }

    @Override
    public void showAlertBox(String title, String message, String negativeBText, String positiveBText) {

    }

    @Override
    public void showFleetVehicleListProgressbar(boolean show) {

    }

    @Override
    public void setOnItemClickListener(View view, int pos, String vehicleId) {
        // Tapping an entry in the drawer means a selection exists, so the clear-all box is
        // unticked and that state is saved.
        if (mClearAllSelection != null) {
            mClearAllSelection.setChecked(false);
            mPreferences.setIsSelectedClearAll(false);
        }
    }

    @Override
    public void setOnItemClickListenerVehicle(View view, int pos) {

    }

    @Override
    public void modelForSelectedItems(View view, ArrayList<GroupsAndVehicles> selectedGroups) {
        if (mSearchView != null) {
            StringBuilder selectedGroupNames = new StringBuilder();
            for (int i = 0; i < selectedGroups.size(); i++) {
                if (selectedGroups.get(i).isSelected) {
                    selectedGroupNames.append(selectedGroups.get(i).getVehicleName());
                    selectedGroupNames.append(" ");
                }
            }
        }
    }

    /**
     * Copies the array in order into a new list; a null or empty array gives an empty list rather
     * than null.
     */
    public ArrayList<GroupVehicle> arrayToArrayList(GroupVehicle[] arrayData) {

        ArrayList<GroupVehicle> returnList = new ArrayList<GroupVehicle>();

        if (arrayData != null && arrayData.length > 0) {
            for (GroupVehicle groupVehicle : arrayData) {
                returnList.add(groupVehicle);
            }
        }

        return returnList;
    }

    /**
     * Same conversion for VehicleData. The sort methods in this class rely on receiving a fresh
     * list, since Collections.sort reorders it in place.
     */
    public ArrayList<VehicleData> arrayToArrayListVehicleData(VehicleData[] arrayData) {

        ArrayList<VehicleData> returnList = new ArrayList<VehicleData>();

        if (arrayData != null && arrayData.length > 0) {
            for (VehicleData vehicleData : arrayData) {
                returnList.add(vehicleData);
            }
        }

        return returnList;
    }


    /**
     * Counts the entries whose isSelected flag is set; a null list from the DAO gives 0.
     */
    public int numberOfSelectedVehicles() {

        ArrayList<GroupsAndVehicles> groupsAndVehiclesArrayList = (ArrayList<GroupsAndVehicles>) DataPresenter.getInstance().getGroupsDao().getGroupsData(VBCVehicleActivity.this);

        int numOfSelectedVehicle = 0;

        if (groupsAndVehiclesArrayList != null) {
            for (int i = 0; i < groupsAndVehiclesArrayList.size(); i++) {
                if (groupsAndVehiclesArrayList.get(i).isSelected) {
                    numOfSelectedVehicle = numOfSelectedVehicle + 1;
                }
            }
        }

        return numOfSelectedVehicle;
    }

    /**
     * Clears every entry's selection in memory, rebinds the drawer, shows the whole report list,
     * and then saves each cleared entry on a background thread.
     */
    public void clearAllSelectionForVehicles() {

        final ArrayList<GroupsAndVehicles> groupsAndVehiclesArrayList = (ArrayList<GroupsAndVehicles>) DataPresenter.getInstance().getGroupsDao().getGroupsData(VBCVehicleActivity.this);

        // The entries are the objects returned by the DAO, so the flags are changed on the same
        // objects that are then given to the adapter and the saving thread.
        for (int i = 0; i < groupsAndVehiclesArrayList.size(); i++) {
            groupsAndVehiclesArrayList.get(i).setSelected(false);
        }
        mFleetListAdapter.setDataList(groupsAndVehiclesArrayList);
        mFleetListAdapter.setOnItemClickListener(this);
        mRecyclerViewFleets.setAdapter(mFleetListAdapter);

        // The report list is rebuilt from all vehicles, because no entry is flagged any more.
        if (DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(VBCVehicleActivity.this) != null) {
            if (DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(VBCVehicleActivity.this).getSummaryReport() != null) {
                if (DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(VBCVehicleActivity.this).getSummaryReport().getAllVehicles() != null) {
                    if (DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(VBCVehicleActivity.this).getSummaryReport().getAllVehicles().getVehicleData() != null) {
                        ArrayList<VehicleData> vehiclesData = arrayToArrayListVehicleData(DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(VBCVehicleActivity.this).getSummaryReport().getAllVehicles().getVehicleData());
                        // The checked menu item decides the sort; each sort that matches runs in
                        // turn, so if more than one item were checked, the last one would decide
                        // the order.
                        if (mMenu != null) {
                            if (mMenu.findItem(R.id.odometer_text).isChecked()) {
                                Collections.sort(vehiclesData, new ComparatorOdometer());
                            }
                            if (mMenu.findItem(R.id.fuel_text).isChecked()) {
                                Collections.sort(vehiclesData, new ComparatorFuel());
                            }
                            if (mMenu.findItem(R.id.idle_text).isChecked()) {
                                Collections.sort(vehiclesData, new ComparatorIdle());
                            }
                            if (mMenu.findItem(R.id.distance_text).isChecked()) {
                                Collections.sort(vehiclesData, new ComparatorDistance());
                            }
                        }
                        mVehiclesListAdapter.setDataList(vehiclesData);
                        mVehiclesListAdapter.setOnItemClickListenerVehicle(this);
                        mRecyclerViewVehicles.setAdapter(mVehiclesListAdapter);
                    }
                }
            }
        }

        try {
            // Persist the cleared selection in the background
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < groupsAndVehiclesArrayList.size(); i++) {
                        // Writes each entry back through the groups DAO, off the main thread,
                        // after the screen has already been updated.
                        DataPresenter.getInstance().getGroupsDao().updateGroup(VBCVehicleActivity.this, groupsAndVehiclesArrayList.get(i), 0);
                    }


                }
            }, "Thread A");
            thread.start();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects the platform vehicle identifiers of the flagged entries, in the order the DAO lists
     * them; a null list gives an empty result.
     */
    public ArrayList<String> listOfSelectedVehicles() {

        ArrayList<String> selectedGroupsVehicles = new ArrayList<String>();

        ArrayList<GroupsAndVehicles> groupsAndVehiclesArrayList = (ArrayList<GroupsAndVehicles>) DataPresenter.getInstance().getGroupsDao().getGroupsData(VBCVehicleActivity.this);

        if (groupsAndVehiclesArrayList != null) {
            for (int i = 0; i < groupsAndVehiclesArrayList.size(); i++) {
                if (groupsAndVehiclesArrayList.get(i).isSelected) {
                    selectedGroupsVehicles.add(groupsAndVehiclesArrayList.get(i).getPlatformVehicleIdentifier());

                }
            }
        }

        return selectedGroupsVehicles;
    }

    /**
     * Keeps the report vehicles whose id is among the selected identifiers, in report order. For
     * example, with X and Z selected and a report of X, Y and Z, the result is X then Z.
     */
    public ArrayList<VehicleData> vehicleToShowInPage() {
        ArrayList<String> selectedVehicleNames = listOfSelectedVehicles();

        ArrayList<VehicleData> selectedVehicleData = new ArrayList<>();

        if (DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(VBCVehicleActivity.this) != null) {
            if (DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(VBCVehicleActivity.this).getSummaryReport() != null) {
                if (DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(VBCVehicleActivity.this).getSummaryReport().getAllVehicles() != null) {
                    if (DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(VBCVehicleActivity.this).getSummaryReport().getAllVehicles().getVehicleData() != null) {
                        ArrayList<VehicleData> vehiclesData = arrayToArrayListVehicleData(DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(VBCVehicleActivity.this).getSummaryReport().getAllVehicles().getVehicleData());

                        for (int i = 0; i < vehiclesData.size(); i++) {
                            // Matching is exact string equality through ArrayList.contains, so an
                            // identifier that differs only in case or spacing does not match.
                            if (selectedVehicleNames.contains(vehiclesData.get(i).getVehicleId())) {
                                selectedVehicleData.add(vehiclesData.get(i));
                            }
                        }
                    }
                }
            }
        }
        return selectedVehicleData;
    }

    /**
     * Returns true when no entry is flagged or the DAO returns null, and false as soon as one
     * entry is flagged. For example, three entries with one flagged give false, and the full list
     * is then filtered.
     */
    public boolean isAllSelectedVehicles() {
        boolean isAllSelectedVehicles = true;

        ArrayList<GroupsAndVehicles> groupsAndVehiclesArrayList = (ArrayList<GroupsAndVehicles>) DataPresenter.getInstance().getGroupsDao().getGroupsData(VBCVehicleActivity.this);

        if (groupsAndVehiclesArrayList != null) {
            int numberOfSelectedVeh = 0;
            for (int i = 0; i < groupsAndVehiclesArrayList.size(); i++) {
                if (groupsAndVehiclesArrayList.get(i).isSelected) {
                    numberOfSelectedVeh = numberOfSelectedVeh + 1;
                }
            }
            if (numberOfSelectedVeh > 0) {
                isAllSelectedVehicles = false;
            } else {
                isAllSelectedVehicles = true;
            }

        }

        return isAllSelectedVehicles;

    }

    //for sorting of the arraylist of Vehicle data
    public ArrayList<VehicleData> sortBasedOnSortType(ArrayList<VehicleData> vehicleDataArr) {

        // Sorts the given list in place and returns that same list. A saved value that matches
        // none of the four constants leaves the order unchanged.
        if (mPreferences.getSortOptionSelected().equals(AppConstants.SORT_FUEL)) {
            Collections.sort(vehicleDataArr, new ComparatorFuel());
        } else if (mPreferences.getSortOptionSelected().equals(AppConstants.SORT_DISTANCE)) {
            Collections.sort(vehicleDataArr, new ComparatorDistance());
        } else if (mPreferences.getSortOptionSelected().equals(AppConstants.SORT_IDLE)) {
            Collections.sort(vehicleDataArr, new ComparatorIdle());
        } else if (mPreferences.getSortOptionSelected().equals(AppConstants.SORT_ODOMETER)) {
            Collections.sort(vehicleDataArr, new ComparatorOdometer());
        }

        return vehicleDataArr;
    }

    /**
     * Static, so it is shared by every instance of this screen; onDestroy sets it to null.
     */
    public static ArrayList<GroupsAndVehicles> vehicleDetails;

    /**
     * Inner rather than static so it can read mPreferences from the enclosing activity.
     */
    class ComparatorFuel implements Comparator<VehicleData> {
        @Override
        public int compare(VehicleData firstObject, VehicleData secondObject) {

            Double numOne = null;
            Double numTwo = null;

            // Walks both parameter arrays with the same index and keeps the last non-null value
            // whose name matches. It assumes the second vehicle's array is at least as long as the
            // first's.
            for (int i = 0; i < firstObject.getParameter().length; i++) {
                if (AppConstants.VEHICLE_FUEL_ECONOMY.equals(firstObject.getParameter()[i].getParameterName())) {
                    if (firstObject.getParameter()[i].getValue() != null) {
                        numOne = firstObject.getParameter()[i].getValue();
                    }
                }
                if (AppConstants.VEHICLE_FUEL_ECONOMY.equals(secondObject.getParameter()[i].getParameterName())) {
                    if (secondObject.getParameter()[i].getValue() != null) {
                        numTwo = secondObject.getParameter()[i].getValue();
                    }
                }
            }

            // Vehicles with no fuel value go after those that have one, whatever the metric
            // setting, and two missing values count as equal.
            if (numOne == null && numTwo == null) {
                return 0;
            } else {
                if (numOne == null) {
                    return 1;
                }
                if (numTwo == null) {
                    return -1;
                }

                // Order is reversed for the non-default metric
                if (AppConstants.METRIC_DEFAULT.equals(mPreferences.getVbcMatric())) {
                    // Under the default metric a smaller value comes first: 5 is placed before 8,
                    // while under any other setting 8 is placed before 5.
                    if (numOne < numTwo) {
                        return -1;
                    } else if (numOne > numTwo) {
                        return 1;
                    } else {
                        return 0;
                    }
                } else {
                    if (numOne < numTwo) {
                        return 1;
                    } else if (numOne > numTwo) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            }
        }
    }

    /**
     * Orders vehicles by total distance, from smallest to largest, and puts vehicles with no
     * distance value last.
     */
    class ComparatorDistance implements Comparator<VehicleData> {
        @Override
        public int compare(VehicleData firstObject, VehicleData secondObject) {

            Double numOne = null;
            Double numTwo = null;

            // Same lockstep scan as the fuel comparator: a later matching entry with a non-null
            // value replaces an earlier one.
            for (int i = 0; i < firstObject.getParameter().length; i++) {
                if (AppConstants.VEHICLE_TOTAL_DISTANCE.equals(firstObject.getParameter()[i].getParameterName())) {
                    if (firstObject.getParameter()[i].getValue() != null) {
                        numOne = firstObject.getParameter()[i].getValue();
                    }

                }
                if (AppConstants.VEHICLE_TOTAL_DISTANCE.equals(secondObject.getParameter()[i].getParameterName())) {
                    if (secondObject.getParameter()[i].getValue() != null) {
                        numTwo = secondObject.getParameter()[i].getValue();
                    }
                }
            }

            if (numOne == null && numTwo == null) {
                return 0;
            } else {
                if (numOne == null) {
                    return 1;
                }
                if (numTwo == null) {
                    return -1;
                }
                if (numOne < numTwo) {
                    return -1;
                } else if (numOne > numTwo) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
    }

    /**
     * Orders vehicles by their total odometer value, from smallest to largest, with missing values
     * last; unlike fuel, the order does not depend on the metric setting.
     */
    class ComparatorOdometer implements Comparator<VehicleData> {
        @Override
        public int compare(VehicleData firstObject, VehicleData secondObject) {

            Double numOne = null;
            Double numTwo = null;

            for (int i = 0; i < firstObject.getParameter().length; i++) {
                if (AppConstants.VEHICLE_TOTAL_ODOMETER.equals(firstObject.getParameter()[i].getParameterName())) {
                    if (firstObject.getParameter()[i].getValue() != null) {
                        numOne = firstObject.getParameter()[i].getValue();
                    }
                }
                if (AppConstants.VEHICLE_TOTAL_ODOMETER.equals(secondObject.getParameter()[i].getParameterName())) {
                    if (secondObject.getParameter()[i].getValue() != null) {
                        numTwo = secondObject.getParameter()[i].getValue();
                    }
                }
            }

            if (numOne == null && numTwo == null) {
                return 0;
            } else {
                if (numOne == null) {
                    return 1;
                }
                if (numTwo == null) {
                    return -1;
                }

                if (numOne < numTwo) {
                    return -1;
                } else if (numOne > numTwo) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
    }

    /**
     * Orders vehicles by their idle-time parameter, from smallest to largest, with vehicles
     * lacking the value after all that have it.
     */
    class ComparatorIdle implements Comparator<VehicleData> {
        @Override
        public int compare(VehicleData firstObject, VehicleData secondObject) {

            Double numOne = null;
            Double numTwo = null;

            for (int i = 0; i < firstObject.getParameter().length; i++) {
                if (AppConstants.TOTAL_IDLE_TIME_PERC.equals(firstObject.getParameter()[i].getParameterName())) {
                    if (firstObject.getParameter()[i].getValue() != null) {
                        numOne = firstObject.getParameter()[i].getValue();
                    }
                }
                if (AppConstants.TOTAL_IDLE_TIME_PERC.equals(secondObject.getParameter()[i].getParameterName())) {
                    if (secondObject.getParameter()[i].getValue() != null) {
                        numTwo = secondObject.getParameter()[i].getValue();
                    }
                }
            }

            if (numOne == null && numTwo == null) {
                return 0;
            } else {
                if (numOne == null) {
                    return 1;
                }
                if (numTwo == null) {
                    return -1;
                }

                // Uses Double comparisons after unboxing; two equal idle values return 0, so
                // Collections.sort keeps their earlier relative order.
                if (numOne < numTwo) {
                    return -1;
                } else if (numOne > numTwo) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
    }

    /**
     * Set by updateGroupVehicleList to the number of drawer entries and stays 0 until the
     * presenter first delivers the list.
     */
    int numberOfAllVehicle = 0;
}
