/*
 * Shows the top-vehicle entries of the stored summary report in a vertical list, under a label
 * naming the report period and the saved start and end dates. onCreateView builds the list and an
 * empty adapter and copies the saved period into VBCDashboardActivity.mocVal. The list is filled
 * only when updateTopView is called. That method first reloads the vehicle data through setTopData
 * and then, once the view exists, sets the label, the dates and the list.
 */
package com.evtanor.vbc.widget.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanor.vbc.R;
import com.evtanor.vbc.app.models.TopModel;
import com.evtanor.vbc.app.models.VehicleData;
import com.evtanor.vbc.app.presenters.DataPresenter;
import com.evtanor.vbc.app.services.Preferences;
import com.evtanor.vbc.app.views.VBCDashboardActivity;
import com.evtanor.vbc.widget.Top5CardViewAdapter;
import com.evtanor.vbc.widget.fragments.interfaces.IVBCTop5Fragment;
import com.evtanor.vbc.widget.views.CustomTextView;

import java.util.ArrayList;

public class VBCTop5Fragment extends Fragment implements IVBCTop5Fragment, Top5CardViewAdapter.MyClickListener {

    private RecyclerView.LayoutManager mTop5RecyclerLayout;
    private RecyclerView mTop5RecyclerView;
    private ProgressBar mTop5Progress;
    private CustomTextView mTop5NoDataAvailable;
    ArrayList<TopModel>	alertList=null;
    private CustomTextView mPeriodLabel,mPeriodVal;
    private LinearLayout mPeriodLayoutForTop;

    private Top5CardViewAdapter mTop5CardAdapter;

    /**
     * Set in onAttach and used for the adapter, the layout manager, the preferences and the report
     * lookup.
     */
    private Context mContext;
    /**
     * Vehicles from the last successful setTopData; null until one succeeds, and kept as is when a
     * later load finds no data.
     */
    ArrayList<VehicleData> topDetails;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_vbc_top5_fragment, container, false);
        mTop5RecyclerView = view.findViewById(R.id.top5_recycler_view);
        mTop5Progress = view.findViewById(R.id.top5_progress);
        mTop5NoDataAvailable = view.findViewById(R.id.top5_no_data_available);
        mPeriodLabel = view.findViewById(R.id.periodLabel);
        mPeriodVal = view.findViewById(R.id.periodValue);

        mPeriodLayoutForTop=view.findViewById(R.id.periodLayout);

        initTop5RecyclerView();

        // Created here without data; updateTopView fills and attaches it.
        mTop5CardAdapter = new Top5CardViewAdapter(mContext);


        VBCDashboardActivity.mocVal = Preferences.getInstance(mContext).getSelectedPeriod();
         
        return view;
    }

    private void initTop5RecyclerView() {
        // Tells RecyclerView that item changes do not change its own size, so updates need no
        // relayout of the list itself.
        mTop5RecyclerView.setHasFixedSize(true);
        mTop5RecyclerLayout = new LinearLayoutManager(mContext);
        mTop5RecyclerView.setLayoutManager(mTop5RecyclerLayout);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void serviceIsReady() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onItemClick(int position, View v) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void updateTopView(int moc) {
        setTopData(moc);
        if (mTop5CardAdapter != null) {

            if(moc==2){
                mPeriodLabel.setText(getResources().getString(R.string.menu_quarterly));
            }else if(moc==3){
                mPeriodLabel.setText(getResources().getString(R.string.menu_annually));
            }else{
                mPeriodLabel.setText(getResources().getString(R.string.menu_weekly));
            }
            mPeriodLayoutForTop.setVisibility(View.VISIBLE);
            // Two leading spaces separate the value from the label; saved dates "a" and "b" show
            // as "  A - B".
            mPeriodVal.setText("  "+Preferences.getInstance(mContext).getSelectedStartDate().toUpperCase()+" - "+Preferences.getInstance(mContext).getSelectedEndDate().toUpperCase());

            mTop5CardAdapter.setDataList(topDetails);

            mTop5CardAdapter.setOnItemClickListener(this);
            // The adapter is set again after its data and listener change, so the list shows the
            // new entries.
            mTop5RecyclerView.setAdapter(mTop5CardAdapter);
        }
    }

    /**
     * Each link from the report down to the vehicle array is checked before use, with the report
     * fetched again through the DAO for every check. If any link is null, topDetails keeps its
     * previous value.
     */
    public void setTopData(int moc){

        if (DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(mContext) != null
                && DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(mContext).getSummaryReport() != null
                && DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(mContext).getSummaryReport().getTopVehicles() != null
                && DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(mContext).getSummaryReport().getTopVehicles().getVehicleData() != null) {
            topDetails = arrayToArrayListVehicleData(DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(mContext).getSummaryReport().getTopVehicles().getVehicleData());
        }
    }


    /**
     * Copies the array's references in order into a new list; a null or empty array gives an empty
     * list, never null.
     */
    public ArrayList<VehicleData> arrayToArrayListVehicleData(VehicleData[] topArr){
        ArrayList<VehicleData>	topDataArray=new ArrayList<>();

        if(topArr!=null && topArr.length > 0){
            for (VehicleData vehicleData : topArr) {
                topDataArray.add(vehicleData);
            }
        }
        return topDataArray;

    }


}
