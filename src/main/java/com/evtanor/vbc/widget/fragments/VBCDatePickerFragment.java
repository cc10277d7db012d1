/*
 * Shows a date picker bounded to the 365 days before now, opening on today's date. onCreateView
 * sets the bounds and installs a change listener. That listener logs the picked day and, in a
 * local calendar, resolves the first day of that day's week of the year and the day six days
 * later. The IVBCBottom5Fragment hooks are empty, and the remaining lifecycle overrides only call
 * super or store the host context.
 */
package com.evtanor.vbc.widget.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evtanor.vbc.R;
import com.evtanor.vbc.widget.fragments.interfaces.IVBCBottom5Fragment;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class VBCDatePickerFragment extends Fragment implements IVBCBottom5Fragment  {
	 
	/**
	 * Host context, stored by both onAttach overloads.
	 */
	private Context mContext;
	
	public VBCDatePickerFragment(){
        
    }

	private DatePicker.OnDateChangedListener dateChangedListener = new DatePicker.OnDateChangedListener() {
		@Override
		public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
			Toast.makeText(getActivity(), "picked date is "
			+datePicker.getDayOfMonth() + " / "+(datePicker.getMonth() + 1) +" / " +datePicker.getYear(),Toast.LENGTH_SHORT).show();
		}
	};
	
	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
   
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.content_vbc_datepicker_fragment, container, false);

    	DatePicker datePicker = view.findViewById(R.id.datePicker);

    	Calendar calendar = Calendar.getInstance();
    	// Only the year, month and day are read from this calendar below, giving today as the
    	// initial selection.
    	calendar.setTimeInMillis(System.currentTimeMillis());
    	// The upper bound is the current moment, so no future day can be picked.
    	datePicker.setMaxDate(System.currentTimeMillis());
    	// one year (365 days) back
    	datePicker.setMinDate(System.currentTimeMillis() - 31536000000L);

    	//Display currently selected date on launch
    	int year = calendar.get(Calendar.YEAR);
    	// Calendar.MONTH is zero-based, the same base DatePicker.init expects, so it is passed
    	// through unchanged.
    	int month = calendar.get(Calendar.MONTH);
    	int day = calendar.get(Calendar.DAY_OF_MONTH);

    	datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {

    		@Override
    		public void onDateChanged(DatePicker view, int year, int monthOfYear,
    				int dayOfMonth) {
    			// monthOfYear arrives zero-based, as GregorianCalendar takes it; only the log line
    			// adds one.
    			Calendar selectedWeek = new GregorianCalendar(year, monthOfYear, dayOfMonth);
    			selectedWeek.get(Calendar.WEEK_OF_YEAR);
    			Log.d("Date", "Year=" + year + " Month=" + (monthOfYear+1) + " day=" + dayOfMonth);

    			//calculating weeks range dates
    			Calendar start_date = new GregorianCalendar();
    			// clear() drops the time fields, so only the year and week set next decide the
    			// date, which resolves to the locale's first day of that week.
    			start_date.clear();
    			start_date.set(Calendar.YEAR, year);
    			start_date.set(Calendar.WEEK_OF_YEAR, selectedWeek.get(Calendar.WEEK_OF_YEAR));
    			// getTime forces year and week to resolve to a concrete day before the add. The
    			// later getTime resolves the date six days on, the last day of that week; for
    			// example, a week starting on Sunday ends on Saturday.
    			start_date.getTime();
    			start_date.add(Calendar.DAY_OF_YEAR, 6);
    			start_date.getTime();
    		}
    	});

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
    public void onDestroyView() {

        super.onDestroyView();
    }
    
    @Override
    public void serviceIsReady() {
    }


	@Override
	public void updateBottomView(int moc) {
		
		
	}
}
