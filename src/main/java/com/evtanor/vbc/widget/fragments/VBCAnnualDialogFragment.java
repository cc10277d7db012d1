/*
 * Shows a dialog with two year tiles, last year selectable and the current year not, and turns the
 * chosen year into a start and end date range for the caller. onCreateView builds a two-column
 * grid and preselects last year through DateUtils. It also registers the fragment as the adapter's
 * item listener, so each tap on a tile rewrites the same two header labels and four range fields.
 * OK hands whatever range was last stored to the OnAnnualDateRangeSetListener and dismisses;
 * Cancel closes the dialog without calling it. The context and listener must be set through
 * newInstance, initialize or onAttach before the view is built.
 */
package com.evtanor.vbc.widget.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanor.vbc.R;
import com.evtanor.vbc.app.models.AnnualModel;
import com.evtanor.vbc.app.models.AnnualUtilModel;
import com.evtanor.vbc.app.models.FleetsAndVehicles;
import com.evtanor.vbc.utils.DateUtils;
import com.evtanor.vbc.widget.AnnualListAdapter;
import com.evtanor.vbc.widget.fragments.interfaces.IVBCAnnualFragment;

import java.util.ArrayList;

public class VBCAnnualDialogFragment extends DialogFragment implements IVBCAnnualFragment {
	
	
	/**
	 * Adapter for the year tiles; once registered at the end of onCreateView, it reports taps
	 * through setOnItemClickListener on this fragment.
	 */
	private AnnualListAdapter mAnnualListAdapter;
	ArrayList<FleetsAndVehicles> mAnnualDetails;
	/**
	 * Stored by newInstance and again by onAttach; the grid layout manager and the adapter are
	 * built with it.
	 */
	private Context mContext ;
	
	/**
	 * Header labels that show the formatted first and last day of the chosen year.
	 */
	private TextView startDateView ,endDateView ;
	
	private RecyclerView mAnnualRecyclerView;
	/**
	 * The chosen range in two encodings, both derived from one AnnualUtilModel. The ForApi pair
	 * comes from getTimeStampForDate, and the TimeFormat pair from the start and end date-time
	 * variants. All four stay null until a year resolves to a non-null model.
	 */
	private String mStartDateForApi , mEndDateForApi , mStartDateForApiTimeFormat , mEndDateForApiTimeFormat;
	private OnAnnualDateRangeSetListener mCallBack;
	
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Window features are accepted only before content is added to the window, so the title
        // bar is removed before anything is inflated.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        
        final View view = inflater.inflate(R.layout.vbc_annual_dialog_fragment, container, false);
        mAnnualRecyclerView = view.findViewById(R.id.annual_recycler_view);
        startDateView=view.findViewById(R.id.date_picker_header);
		endDateView=view.findViewById(R.id.date_picker_header_end);
		
        // Two columns, so the two year tiles sit side by side.
        mAnnualRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2)); 
        mAnnualRecyclerView.setItemAnimator(new DefaultItemAnimator()); 
        mAnnualListAdapter = new AnnualListAdapter(mContext);
        
        // Rebuilt each time the view is created, with the previous year first and the current year
        // second.
        mAnnualListAdapter.setDataList(updateYearsList());
        mAnnualRecyclerView.setAdapter(mAnnualListAdapter);
		
        // Preselects the only selectable tile: with current year N, the headers open on year N-1.
        int year = DateUtils.currentYear()-1;
        AnnualUtilModel annualModel =DateUtils.startAndEndDateOfYear(year);
        
        // On a null model the labels keep their layout text and the range fields keep their
        // earlier values, which OK would then pass on.
        if(annualModel!=null){
        	startDateView.setText(annualModel.getStartDateForAnnualWithFormat());
			endDateView.setText(annualModel.getEndDateForAnnualWithFormat());
			
			mStartDateForApi =DateUtils.getTimeStampForDate(annualModel.getStartDateForAnnual());
            mEndDateForApi = DateUtils.getTimeStampForDate(annualModel.getEndDateForAnnual());
            
            mStartDateForApiTimeFormat = DateUtils.getTimeStampForDateTimeFormat(annualModel.getStartDateForAnnual());
            mEndDateForApiTimeFormat = DateUtils.getTimeStampForEndDateTimeFormat(annualModel.getEndDateForAnnual());
        }
        
        final Button ok = view.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
            	// mCallBack is set through newInstance or initialize, or by onAttach after a
            	// recreation; the listener gets whatever range was last stored, then the dialog closes.
            	mCallBack.onAnnualDateRangeSet(
        				VBCAnnualDialogFragment.this,
        				mStartDateForApi, mEndDateForApi, mStartDateForApiTimeFormat, mEndDateForApiTimeFormat);
        		
        		dismiss();
        		
			}
        	
        });
        
        final Button cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
            	  // The null check avoids calling cancel when no dialog is attached; cancelling
            	  // reports nothing to mCallBack.
            	  if(getDialog()!=null)
            		  getDialog().cancel();
            	
			}
        	
        });
        // Registered last; tile taps reach setOnItemClickListener only from here on.
        mAnnualListAdapter.setOnItemClickListeneraAnnual(this);
        
        return view;
    }
    
   
    /**
     * Factory the caller uses to set the context and listener directly on the new instance.
     * Neither is stored in arguments, which is why onAttach restores what it can.
     */
    public static VBCAnnualDialogFragment newInstance( OnAnnualDateRangeSetListener callBack, Context context) {    	
    	VBCAnnualDialogFragment mSelf = new VBCAnnualDialogFragment();    	
    	mSelf.mContext = context;
    	mSelf.initialize(callBack);
        return mSelf;
    }
    
    
    /**
     * Replaces the listener that OK will call; it can be used after construction to rewire the
     * result.
     */
    public void initialize(OnAnnualDateRangeSetListener callback) {

        mCallBack = callback;
    }

    /**
     * A dialog the system recreates (after a rotation, say) is not made by newInstance, so it takes
     * its context, and the listener its host screen implements, again here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Fills only a missing listener, so one given through newInstance or initialize is kept
        // over the host.
        if (mCallBack == null && context instanceof OnAnnualDateRangeSetListener) {
            mCallBack = (OnAnnualDateRangeSetListener) context;
        }
    }
   
    
    private void bindViewToListener(View view , View.OnClickListener onClick){
    	view.setOnClickListener(onClick);
    }
    
    /**
     * A callback interface that the owner of this dialog must implement
     * to be notified of the confirmed annual date range.
     */
    public interface OnAnnualDateRangeSetListener {        /**
         * Callback for when the OK button has been pressed.
         */
        void onAnnualDateRangeSet(VBCAnnualDialogFragment dialog, String mStartDateForApi, String mEndDateForApi, String mStartDateForApiTimeFormat, String mEndDateForApiTimeFormat);
    }

	/**
	 * Adapter callback for a tapped year. It recomputes that year's range and refreshes the
	 * headers, but nothing is sent until OK is pressed. A null model leaves the previous selection
	 * untouched.
	 */
	@Override
	public void setOnItemClickListener(View view, int position, int year) {

		AnnualUtilModel annualModel =DateUtils.startAndEndDateOfYear(year);
        
        if(annualModel!=null){
        	startDateView.setText(annualModel.getStartDateForAnnualWithFormat());
			endDateView.setText(annualModel.getEndDateForAnnualWithFormat());
			
			mStartDateForApi =DateUtils.getTimeStampForDate(annualModel.getStartDateForAnnual());
            mEndDateForApi = DateUtils.getTimeStampForDate(annualModel.getEndDateForAnnual());
            
            mStartDateForApiTimeFormat = DateUtils.getTimeStampForDateTimeFormat(annualModel.getStartDateForAnnual());
            mEndDateForApiTimeFormat = DateUtils.getTimeStampForEndDateTimeFormat(annualModel.getEndDateForAnnual());
        }
		
	}

	/**
	 * Builds the tile list. With current year N it returns [N-1 marked selectable, N marked not
	 * selectable], in that order.
	 */
	private ArrayList<AnnualModel> updateYearsList(){
		ArrayList<AnnualModel> yearsList =  new ArrayList<AnnualModel>();
		int currentYear = DateUtils.currentYear();
		AnnualModel modelForCurrentYear = new AnnualModel();
		modelForCurrentYear.setAnnualNumber(currentYear)	;
		modelForCurrentYear.setIsselectable(false);
		
		AnnualModel modelForPrevYear = new AnnualModel();
		modelForPrevYear.setAnnualNumber(currentYear-1)	;
		modelForPrevYear.setIsselectable(true);
		
		yearsList.add(modelForPrevYear);
		yearsList.add(modelForCurrentYear);
		
		return yearsList;
		
	}

}
