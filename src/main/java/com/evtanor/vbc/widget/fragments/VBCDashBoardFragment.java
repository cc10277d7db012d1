/*
 * Shows the fleet-summary parameters from the cached summary report under a label for the selected
 * period. updateSummaryView is the entry point. It calls setSummaryData to copy the report's
 * parameter array into summaryDetailsFromServer, then fills the period label and the stored date
 * range, hands the list to the adapter and attaches it. onCreate opts into the options menu so
 * that onPrepareOptionsMenu can hide the sort group. onCreateView builds the views
 * updateSummaryView relies on and copies the saved period into the activity's static mocVal.
 */
package com.evtanor.vbc.widget.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanor.vbc.R;
import com.evtanor.vbc.app.models.SummaryModel;
import com.evtanor.vbc.app.models.TraceVehiclePosition;
import com.evtanor.vbc.app.presenters.DataPresenter;
import com.evtanor.vbc.app.presenters.VBCDashboardPresenter;
import com.evtanor.vbc.app.services.Preferences;
import com.evtanor.vbc.app.views.VBCDashboardActivity;
import com.evtanor.vbc.widget.SummaryListAdapter;
import com.evtanor.vbc.widget.fragments.interfaces.IVBCDashboardFragment;
import com.evtanor.vbc.widget.views.CustomTextView;

import java.util.ArrayList;

public class VBCDashBoardFragment extends Fragment implements IVBCDashboardFragment {
	  
	private RecyclerView mRecyclerViewSummary;
	private SummaryListAdapter mSummaryListAdapter;
	ArrayList<SummaryModel> summaryDetails;
	private Context mContext;
	private CustomTextView mPeriodLabel,mPeriodVal ;
	/**
	 * Last parameter list copied from the fleet summary; null until a report with parameters is
	 * seen, and left unchanged when a later report lacks them.
	 */
	ArrayList<TraceVehiclePosition> summaryDetailsFromServer;	
	private VBCDashboardPresenter mDashboardPresenter;
	private LinearLayout mPeriodLayoutForSummary ;
    

	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment gets no onPrepareOptionsMenu call, and the sort group would
        // stay visible.
        setHasOptionsMenu(true);
    }
   
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.content_vbc_main_fragment, container, false);
        mRecyclerViewSummary = view.findViewById(R.id.summaryList);
        
        mRecyclerViewSummary.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerViewSummary.setItemAnimator(new DefaultItemAnimator());
        // Created with the view but attached to the list only in updateSummaryView.
        mSummaryListAdapter = new SummaryListAdapter(mContext);
        mPeriodLayoutForSummary = view.findViewById(R.id.periodLayout);
		mPeriodLabel = view.findViewById(R.id.periodLabel);
		mPeriodVal = view.findViewById(R.id.periodValue);
		
		// Writes the saved period code into the activity's shared static field whenever this view
		// is built.
		VBCDashboardActivity.mocVal = Preferences.getInstance(mContext).getSelectedPeriod();
        
        return view;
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
     	mContext = activity;
    }

    
    @Override
	public void onPrepareOptionsMenu(Menu menu){
		// Hides the sort actions from the menu while this summary is shown.
		menu.setGroupVisible(R.id.sort_type_group, false);
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    
    @Override
    public void serviceIsReady() {
    }
  
	@Override
	public void setOnItemClickListener(View view, int position) {
		
	}
	

	 public void setSummaryData(int moc){
	    	// Walks report, summary report, fleet summary and parameter array, stopping at the
	    	// first null; every step asks the DAO again.
	    	if (DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(mContext) != null
	    			&& DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(mContext).getSummaryReport() != null
	    			&& DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(mContext).getSummaryReport().getFleetSummary() != null
	    			&& DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(mContext).getSummaryReport().getFleetSummary().getParameter() != null) {
	        	// moc plays no part in the lookup; the same cached report is read whatever the
	        	// period.
	        	summaryDetailsFromServer = arrayToArrayListParameterData(DataPresenter.getInstance().getSummaryReportDao().getSummaryReportData(mContext).getSummaryReport().getFleetSummary().getParameter()) ;  
	        }
	    }
	
	 /**
	  * Copies the array in order into a new list; a null or empty input gives an empty list, never
	  * null.
	  */
	 public ArrayList<TraceVehiclePosition> arrayToArrayListParameterData(TraceVehiclePosition[] summaryDetailsFromServer) {
	    	ArrayList<TraceVehiclePosition> summaryDataList = new ArrayList<TraceVehiclePosition>();
	    	
	    	if (summaryDetailsFromServer != null && summaryDetailsFromServer.length > 0) {
	          for (TraceVehiclePosition aSummaryData : summaryDetailsFromServer) {
	        	  summaryDataList.add(aSummaryData);
	          }
	        }
	        return summaryDataList;
	    }

	@Override
	public void updateSummaryView(int moc) {
		 setSummaryData(moc);
        // The adapter exists only after onCreateView, so an earlier call refreshes the stored data
        // and nothing else.
        if (mSummaryListAdapter != null) { 
		
			// Code 2 selects the quarterly label, 3 the annual label, and any other value the
			// weekly label.
			if(moc==2){
				mPeriodLabel.setText(getResources().getString(R.string.menu_quarterly));		
			}else if(moc==3){
				mPeriodLabel.setText(getResources().getString(R.string.menu_annually));
			}else{
				mPeriodLabel.setText(getResources().getString(R.string.menu_weekly));		
				
			}		
			
			mPeriodLayoutForSummary.setVisibility(View.VISIBLE);	
			// Shows the stored start and end dates in upper case, joined by " - " and padded with
			// two leading spaces.
			mPeriodVal.setText("  " + Preferences.getInstance(mContext).getSelectedStartDate().toUpperCase()+" - "+Preferences.getInstance(mContext).getSelectedEndDate().toUpperCase());	
		      
			// summaryDetailsFromServer may still be null if no report has supplied parameters yet.
			mSummaryListAdapter.setDataList(summaryDetailsFromServer);
			    mSummaryListAdapter.setOnItemClickListener(this);	   
		    mRecyclerViewSummary.setAdapter(mSummaryListAdapter);
		}
		
	}
	

}
