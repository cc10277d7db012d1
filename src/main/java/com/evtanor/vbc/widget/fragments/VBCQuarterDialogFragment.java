/*
 * Shows a one-row grid of the four quarters of either the current or the previous year, and keeps
 * one chosen quarter together with its header labels and four API date strings. onCreateView picks
 * the starting quarter from the saved preference pair when both values are present, otherwise from
 * the quarter before the current one, and opens the grid on the year that quarter falls in.
 * setOnItemClickListener, the IVBCQuarterFragment callback this fragment registers with the
 * adapter, turns a quarter number into dates for the year read from the year label. Because of
 * that, the arrow listener that swaps the label and the list decides which year a tap means. OK
 * sends whatever the last resolved pick left in the fields.
 */
package com.evtanor.vbc.widget.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanor.vbc.R;
import com.evtanor.vbc.app.models.QuarterModel;
import com.evtanor.vbc.app.models.QuarterUtilModel;
import com.evtanor.vbc.app.services.Preferences;
import com.evtanor.vbc.utils.DateUtils;
import com.evtanor.vbc.widget.QuarterListAdapter;
import com.evtanor.vbc.widget.fragments.interfaces.IVBCQuarterFragment;

import java.util.ArrayList;

/**
 * Lets the user pick one quarter. Each pick updates both the header labels and the four API date
 * strings. The OK button hands the latest values to the callback given to newInstance, or, after a
 * recreation, to the one its host screen implements.
 */
public class VBCQuarterDialogFragment extends DialogFragment implements IVBCQuarterFragment {

	/**
	 * Date strings handed to the callback on OK: the first two come from
	 * DateUtils.getTimeStampForDate, the other two from its time-format variants, with a separate
	 * end variant for the end date. They stay null until a quarter has been resolved.
	 */
	private String mStartDateForApi, mEndDateForApi,mStartDateForApiTimeFormat, mEndDateForApiTimeFormat;
	/**
	 * Receiver of the OK result, set through initialize or, if still null, by onAttach from a host
	 * that implements the interface.
	 */
	private OnQuarterDateRangeSetListener mCallBack;
	private TextView startDateView;
	private TextView endDateView;
	private RelativeLayout leftArrowView, rightArrowView;
	
	private QuarterListAdapter mQuarterListAdapter;
	private RecyclerView mQuarterRecyclerView;
	/**
	 * Shows the year the grid currently lists; setOnItemClickListener parses it back to an int, so
	 * it must hold only the year digits.
	 */
	private  TextView selectedYearText;
	private Context mContext;

	/**
	 * Quarter (1 to 4) and year of the last resolved pick, sent with OK; both stay 0 when
	 * onCreateView resolves no start quarter and nothing has been tapped since.
	 */
	private int selectedQuarter;
	private int selectedYear;

	ArrayList<QuarterModel> quarterDetails;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// requestFeature has to run before the window receives its content, which DialogFragment
		// adds only after onCreateView returns, so the title bar is dropped here.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.vbc_quarter_dialog_fragment, container,
				false);

		mQuarterRecyclerView = view.findViewById(R.id.quarter_recycler_view);
		startDateView = view.findViewById(R.id.date_picker_header);
		endDateView = view.findViewById(R.id.date_picker_header_end);

		leftArrowView = view.findViewById(R.id.left_arrow);
		rightArrowView = view.findViewById(R.id.right_arrow);
		selectedYearText = view.findViewById(R.id.yearSelectionText);
		selectedYearText.setText(String.valueOf(DateUtils.currentYear()));
		// Four columns put all four quarters of a year in one row.
		mQuarterRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
		mQuarterRecyclerView.setItemAnimator(new DefaultItemAnimator());

		// From the second quarter on, the default is the quarter just before the current one, in
		// the current year; in the first quarter there is no earlier quarter this year, so without
		// saved values nothing is filled in.
		if(DateUtils.getQuarterOfCureentMonth() >1){
			// Saved values are used only when both the quarter and the year preference are
			// present; they are stored as strings and parsed here.
			if(Preferences.getInstance(mContext).getSelectedQuarter()!=null && Preferences.getInstance(mContext).getSelectedQuarterYear()!=null) {
				// The adapter takes a zero-based position: saved quarter 3 gives position 2, which
				// matches the Q1 to Q4 order of both year lists.
				mQuarterListAdapter = new QuarterListAdapter(mContext, Integer.parseInt(Preferences.getInstance(mContext).getSelectedQuarter())-1);
				QuarterUtilModel quarterMonthModel = DateUtils.startAndEndDateForQuarter(Integer.parseInt(Preferences.getInstance(mContext).getSelectedQuarterYear()),
						Integer.parseInt(Preferences.getInstance(mContext).getSelectedQuarter()));

				if (quarterMonthModel != null) {
					startDateView.setText(quarterMonthModel.getStartDateForQuarterWithFormat());
					endDateView.setText(quarterMonthModel.getEndDateForQuarterWithFormat());
					mStartDateForApi = DateUtils.getTimeStampForDate(quarterMonthModel.getStartDateForQuarter());
					mEndDateForApi = DateUtils.getTimeStampForDate(quarterMonthModel.getEndDateForQuarter());
					mStartDateForApiTimeFormat = DateUtils.getTimeStampForDateTimeFormat(quarterMonthModel.getStartDateForQuarter());
					mEndDateForApiTimeFormat = DateUtils.getTimeStampForEndDateTimeFormat(quarterMonthModel.getEndDateForQuarter());
					selectedQuarter = Integer.parseInt(Preferences.getInstance(mContext).getSelectedQuarter());
					selectedYear = Integer.parseInt(Preferences.getInstance(mContext).getSelectedQuarterYear());
				}
			} else {
				// Default is the previous quarter: in quarter 3, position 1 is passed and the
				// dates of quarter 2 of the current year are loaded.
				mQuarterListAdapter = new QuarterListAdapter(mContext, DateUtils.getQuarterOfCureentMonth() - 2);
				QuarterUtilModel quarterMonthModel = DateUtils.startAndEndDateForQuarter(DateUtils.currentYear(), DateUtils.getQuarterOfCureentMonth() - 1);
				if (quarterMonthModel != null) {
					startDateView.setText(quarterMonthModel.getStartDateForQuarterWithFormat());
					endDateView.setText(quarterMonthModel.getEndDateForQuarterWithFormat());
					mStartDateForApi = DateUtils.getTimeStampForDate(quarterMonthModel.getStartDateForQuarter());
					mEndDateForApi = DateUtils.getTimeStampForDate(quarterMonthModel.getEndDateForQuarter());
					mStartDateForApiTimeFormat = DateUtils.getTimeStampForDateTimeFormat(quarterMonthModel.getStartDateForQuarter());
					mEndDateForApiTimeFormat = DateUtils.getTimeStampForEndDateTimeFormat(quarterMonthModel.getEndDateForQuarter());
					selectedQuarter = DateUtils.getQuarterOfCureentMonth()-1;
					selectedYear = DateUtils.currentYear();
				}
			}
		}else{
			if(Preferences.getInstance(mContext).getSelectedQuarter()!=null && Preferences.getInstance(mContext).getSelectedQuarterYear()!=null) {
				mQuarterListAdapter = new QuarterListAdapter(mContext, Integer.parseInt(Preferences.getInstance(mContext).getSelectedQuarter())-1);
				QuarterUtilModel quarterMonthModel = DateUtils.startAndEndDateForQuarter(Integer.parseInt(Preferences.getInstance(mContext).getSelectedQuarterYear()),
						Integer.parseInt(Preferences.getInstance(mContext).getSelectedQuarter()));

				if (quarterMonthModel != null) {
					startDateView.setText(quarterMonthModel.getStartDateForQuarterWithFormat());
					endDateView.setText(quarterMonthModel.getEndDateForQuarterWithFormat());
					mStartDateForApi = DateUtils.getTimeStampForDate(quarterMonthModel.getStartDateForQuarter());
					mEndDateForApi = DateUtils.getTimeStampForDate(quarterMonthModel.getEndDateForQuarter());
					mStartDateForApiTimeFormat = DateUtils.getTimeStampForDateTimeFormat(quarterMonthModel.getStartDateForQuarter());
					mEndDateForApiTimeFormat = DateUtils.getTimeStampForEndDateTimeFormat(quarterMonthModel.getEndDateForQuarter());
					selectedQuarter = Integer.parseInt(Preferences.getInstance(mContext).getSelectedQuarter());
					selectedYear = Integer.parseInt(Preferences.getInstance(mContext).getSelectedQuarterYear());
				}

			} else{
				// With nothing saved in quarter 1, the adapter gets -1 and no date or selection
				// field is set, so selectedYear is 0 and the grid below opens on the current-year
				// list.
				mQuarterListAdapter = new QuarterListAdapter(mContext,-1);
			}
		}
		// The grid opens on the current-year list, which matches the label set above, unless the
		// quarter shown is one of last year: then it opens on last year's list and label.
		if (selectedYear == DateUtils.currentYear() - 1) {
			selectedYearText.setText(String.valueOf(selectedYear));
		}
		mQuarterListAdapter.setDataList(selectedYear == DateUtils.currentYear() - 1 ? updatePreviousYearList() : updateCurrentYearList());
		mQuarterRecyclerView.setAdapter(mQuarterListAdapter);
		Button ok_button = view.findViewById(R.id.ok);
		ok_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Sends the values of the last resolved pick or of the default; a tap whose
				// quarter yields no model leaves the previous values in place.
				mCallBack.onQuarterDateRangeSet(VBCQuarterDialogFragment.this,
						mStartDateForApi,mEndDateForApi,mStartDateForApiTimeFormat,mEndDateForApiTimeFormat,selectedQuarter,selectedYear);
				VBCQuarterDialogFragment.this.dismiss();
			}
		});

		Button cancel_button = view.findViewById(R.id.cancel);
		cancel_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// cancel is called only while the fragment still has a dialog.
				if(getDialog()!=null)
					getDialog().cancel();
			}
		});

        bindViewToListener(leftArrowView, mOnClickListener);
        bindViewToListener(rightArrowView, mOnClickListener);

		mQuarterListAdapter.setOnItemClickListenerQuarter(this);
		return view;
	}

	private void bindViewToListener(View view, View.OnClickListener listener) {
		view.setOnClickListener(listener);
	}

	/**
	 * Each arrow acts only when DateUtils.isPreviousYearExist() is true and the label does not
	 * already show its target year, so repeated taps on the same arrow do nothing. The label is
	 * changed before the list because taps resolve their year from it. The adapter is then set on
	 * the view again so the grid is rebuilt from the new list.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
			int id = view.getId();
			if (id == R.id.left_arrow) {
				if (DateUtils.isPreviousYearExist()) {
					if (selectedYearText.getText().toString().equals(String.valueOf(DateUtils.currentYear()))) {
						selectedYearText.setText(String.valueOf(DateUtils.currentYear() - 1));

						mQuarterListAdapter.setDataList(updatePreviousYearList());
						mQuarterListAdapter.setOnItemClickListenerQuarter(VBCQuarterDialogFragment.this);
						mQuarterRecyclerView.setAdapter(mQuarterListAdapter);
					} 
				}
			} else if (id == R.id.right_arrow) {
				if (DateUtils.isPreviousYearExist()) {
					if(!selectedYearText.getText().toString().equals(String.valueOf(DateUtils.currentYear()))){
						selectedYearText.setText(String.valueOf(DateUtils.currentYear()));
						mQuarterListAdapter.setDataList(updateCurrentYearList());
						mQuarterListAdapter.setOnItemClickListenerQuarter(VBCQuarterDialogFragment.this);
						mQuarterRecyclerView.setAdapter(mQuarterListAdapter);
					}
				}
			}
        }
    };

    

	/**
	 * Resolves a tapped quarter in the year shown on the label: quarter 4 while the label shows
	 * the previous year gives that year's quarter 4 dates. Both headers and all four API strings
	 * are overwritten together, and the fields change only when DateUtils returns a model, so a
	 * null result keeps the previous pick intact. The parameter and the local year shadow the
	 * fields, hence the this. prefix.
	 */
	@Override
	public void setOnItemClickListener(View view, int position,int selectedQuarter) {

		int selectedQuat = selectedQuarter;
		int selectedYear = Integer.parseInt(selectedYearText.getText().toString());
		QuarterUtilModel quarterMonthModel = DateUtils
				.startAndEndDateForQuarter(selectedYear, selectedQuat);

		if (quarterMonthModel != null) {
			startDateView.setText(quarterMonthModel
					.getStartDateForQuarterWithFormat());
			endDateView.setText(quarterMonthModel
					.getEndDateForQuarterWithFormat());

			mStartDateForApi = DateUtils.getTimeStampForDate(quarterMonthModel
					.getStartDateForQuarter());
			mEndDateForApi = DateUtils.getTimeStampForDate(quarterMonthModel
					.getEndDateForQuarter());
			mStartDateForApiTimeFormat = DateUtils.getTimeStampForDateTimeFormat(quarterMonthModel.getStartDateForQuarter());
			mEndDateForApiTimeFormat = DateUtils.getTimeStampForEndDateTimeFormat(quarterMonthModel.getEndDateForQuarter());

			this.selectedQuarter = selectedQuat;
			this.selectedYear = selectedYear;
		}
	}



	/**
	 * Stores the context and callback on the instance before it is shown; onCreateView reads
	 * mContext, and OK reads the callback.
	 */
	public static VBCQuarterDialogFragment newInstance(
			OnQuarterDateRangeSetListener callback,Context context) {
		VBCQuarterDialogFragment fragment = new VBCQuarterDialogFragment();
		fragment.mContext = context;
		fragment.initialize(callback);
		return fragment;
	}

	/**
	 * Receives the chosen range in this order: the two plain API date strings, the two time-format
	 * strings, then the quarter number and its year.
	 */
	public interface OnQuarterDateRangeSetListener {

		void onQuarterDateRangeSet(VBCQuarterDialogFragment view,
                                   String startDateForAPI, String endDateForAPI,String startDateForAPITime,String endDateForAPITime,int selectedQuarter,int selectedYear);
	}

	public void initialize(OnQuarterDateRangeSetListener callback) {
		this.mCallBack = callback;
	}

	/**
	 * A dialog the system recreates (after a rotation, say) is not made by newInstance, so it takes
	 * its context, and the listener its host screen implements, again here.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
		// A callback set through newInstance is kept; the host is used only when none was given.
		if (mCallBack == null && context instanceof OnQuarterDateRangeSetListener) {
			mCallBack = (OnQuarterDateRangeSetListener) context;
		}
	}
	/**
	 * Current-year list: quarters before the current one are selectable and the rest are not. In
	 * quarter 3, Q1 and Q2 are selectable and Q3 and Q4 are not; in quarter 1, no quarter is
	 * selectable.
	 */
	private ArrayList<QuarterModel> updateCurrentYearList() {

		ArrayList<QuarterModel> quarterDetails = new ArrayList<>();
		int currentQuarter = DateUtils.getQuarterOfCureentMonth();
		for (int i = 1; i < currentQuarter; i++) {
			QuarterModel quarterModel = new QuarterModel();
			quarterModel.setQuarterNumber(i);
			quarterModel.setIsselectable(true);
			quarterDetails.add(quarterModel);
		}
		for (int i = currentQuarter; i <= 4; i++) {
			QuarterModel quarterModel = new QuarterModel();
			quarterModel.setQuarterNumber(i);
			quarterModel.setIsselectable(false);
			quarterDetails.add(quarterModel);
		}
		return quarterDetails;
	}

	/**
	 * Mirror of updateCurrentYearList: quarters from the current quarter's number up to 4 are
	 * selectable. In quarter 3 that is Q3 and Q4, so the two lists together offer exactly the four
	 * quarters before the current one.
	 */
	private ArrayList<QuarterModel> updatePreviousYearList() {

		ArrayList<QuarterModel> quarterDetails = new ArrayList<>();
		int currentQuarter = DateUtils.getQuarterOfCureentMonth();
		for (int i = 1; i < currentQuarter; i++) {
			QuarterModel quarterModel = new QuarterModel();
			quarterModel.setQuarterNumber(i);
			quarterModel.setIsselectable(false);
			quarterDetails.add(quarterModel);
		}
		for (int i = currentQuarter; i <= 4; i++) {
			QuarterModel quarterModel = new QuarterModel();
			quarterModel.setQuarterNumber(i);
			quarterModel.setIsselectable(true);
			quarterDetails.add(quarterModel);
		}
		return quarterDetails;
	}
}
