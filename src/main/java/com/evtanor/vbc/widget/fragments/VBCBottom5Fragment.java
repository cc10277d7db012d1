/*
 * Shows the bottom-vehicles list from the cached summary report, labelled with the currently
 * selected period. The host drives it through updateBottomView with a period code. That method
 * calls setBottomData to copy the report's bottom-vehicle array into bottomDetails, then fills the
 * period label and the stored start and end dates, hands the list to the adapter and attaches it.
 * onCreateView must run first, since updateBottomView uses the views and adapter it creates; it
 * also copies the saved period from Preferences into the dashboard activity's static mocVal. The
 * other lifecycle overrides only call super, and the item-click and serviceIsReady hooks are
 * empty.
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
import com.evtanor.vbc.app.models.VehicleData;
import com.evtanor.vbc.app.presenters.DataPresenter;
import com.evtanor.vbc.app.services.Preferences;
import com.evtanor.vbc.app.views.VBCDashboardActivity;
import com.evtanor.vbc.widget.Bottom5CardViewAdapter;
import com.evtanor.vbc.widget.fragments.interfaces.IVBCBottom5Fragment;
import com.evtanor.vbc.widget.views.CardViewObject;
import com.evtanor.vbc.widget.views.CustomTextView;

import java.util.ArrayList;

public class VBCBottom5Fragment extends Fragment implements IVBCBottom5Fragment , Bottom5CardViewAdapter.MyClickListener {
	
	private RecyclerView mBottom5RecyclerView;
	private ProgressBar mBottom5Progress;
	private Bottom5CardViewAdapter mBottom5CardAdapter;
	private CustomTextView mBottom5NoDataAvailable;
	/**
	 * Last vehicle list copied from the report; null until setBottomData finds one, and left as it
	 * was when a later report has none.
	 */
	ArrayList<VehicleData> bottomDetails;
	ArrayList<CardViewObject> alertList = null;
	/**
	 * Stored by both onAttach overloads; used for the layout manager, the adapter and every
	 * Preferences and DAO lookup.
	 */
	private Context mContext;
	private RecyclerView.LayoutManager mBottom5RecyclerLayout;  
	private CustomTextView mPeriodLabel,mPeriodVal ;
	private LinearLayout mPeriodLayoutForBottom ;
    
	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
	
	
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.content_vbc_bottom5_fragment, container, false);
        
        mBottom5RecyclerView = view.findViewById(R.id.bottom5_recycler_view);
        mBottom5Progress = view.findViewById(R.id.bottom5_progress);
        mBottom5NoDataAvailable = view.findViewById(R.id.bottom5_no_data_available);
        
        mPeriodLabel = view.findViewById(R.id.periodLabel);
		mPeriodVal = view.findViewById(R.id.periodValue);
		mPeriodLayoutForBottom = view.findViewById(R.id.periodLayout);
        
		initBottom5RecyclerView();
		// Created with the view but attached to the list only in updateBottomView, so the list
		// stays empty until the first update.
		mBottom5CardAdapter = new Bottom5CardViewAdapter(mContext);
       

		// Publishes the saved period code through the activity's static field; the dashboard
		// fragment writes the same value when its view is built.
		VBCDashboardActivity.mocVal = Preferences.getInstance(mContext).getSelectedPeriod();
		
        return view;
    }
    private void initBottom5RecyclerView(){

        // Improve performance if items are of fixed size.
        mBottom5RecyclerView.setHasFixedSize(true);
        // Vertical list, one card per vehicle.
        mBottom5RecyclerLayout =  new LinearLayoutManager(mContext);
        mBottom5RecyclerView.setLayoutManager(mBottom5RecyclerLayout);  
    }
    

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
    	
        super.onActivityCreated(savedInstanceState);
        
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
     	// This overload also stores the host, in the same field the Context overload uses.
     	mContext = activity;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }
    
    @Override
    public void serviceIsReady() {
    }

	
	@Override
	public void onItemClick(int position, View v) {
		
	}


	@Override
	public void updateBottomView(int moc) {
		 // Refreshes bottomDetails first, so the adapter below receives the latest report data.
		 setBottomData(moc);
		 // The adapter exists only after onCreateView, so an earlier call refreshes the stored
		 // data and nothing else.
		 if (mBottom5CardAdapter != null) { 
			   
			 // Period code 2 selects the quarterly label, 3 the annual label, and any other value
			 // the weekly label.
			 if(moc==2){
				mPeriodLabel.setText(getResources().getString(R.string.menu_quarterly));		
			}else if(moc==3){
				mPeriodLabel.setText(getResources().getString(R.string.menu_annually));
			}else{
				mPeriodLabel.setText(getResources().getString(R.string.menu_weekly));		
				
			}		
			
			mPeriodLayoutForBottom.setVisibility(View.VISIBLE);	
			// Shows the stored start and end dates in upper case, joined by " - " and led by two
			// spaces of padding.
			mPeriodVal.setText("  " + Preferences.getInstance(mContext).getSelectedStartDate().toUpperCase()+" - "+Preferences.getInstance(mContext).getSelectedEndDate().toUpperCase());	
			 
			 // bottomDetails may still be null here if no report has supplied vehicles yet; the
			 // adapter is reattached on every update.
			 mBottom5CardAdapter.setDataList(bottomDetails); 
			 mBottom5CardAdapter.setOnItemClickListener(this);		       
		       mBottom5RecyclerView.setAdapter(mBottom5CardAdapter);
		} 
	}
	
		public void setBottomData(int moc){
			// Each link of the chain is checked for null before the next is read, and the DAO is
			// asked for the report again at every step.
			if (DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(mContext) != null
					&& DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(mContext).getSummaryReport() != null
					&& DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(mContext).getSummaryReport().getBottomVehicles() != null
					&& DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(mContext).getSummaryReport().getBottomVehicles().getVehicleData() != null
					) {
	        	bottomDetails = arrayToArrayListVehicleData(DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(mContext).getSummaryReport().getBottomVehicles().getVehicleData()) ;
	        }
		}
		
		  /**
		   * Copies the array into a new list in order. A null or empty array gives an empty list
		   * rather than null, and null elements are copied as they are.
		   */
		  public ArrayList<VehicleData> arrayToArrayListVehicleData(VehicleData[] vehicleData) {
	        	ArrayList<VehicleData> vehicleDataList = new ArrayList<VehicleData>();
	        	
	        	if (vehicleData != null && vehicleData.length > 0) {
	        		for (VehicleData aVehicleData : vehicleData) {
	        			vehicleDataList.add(aVehicleData);
	                  }
	            }
	        	return vehicleDataList;
	    }
}
