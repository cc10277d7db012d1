/*
 * Shows a dialog where the user picks one week of the year from a grid of week numbers and reports
 * that week's start and end dates to a listener. When the view is built, the week comes from the
 * stored preferences or, failing those, from the last completed week, and the header, the year
 * label and the week list are filled from it. Taps on the grid go to setOnItemClickListener, which
 * recomputes the same six selection fields for the year on the label. The arrows swap the grid
 * between this year and last year. OK hands the six fields to the listener and dismisses the
 * dialog; Cancel drops them.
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
import com.evtanor.vbc.app.models.WeeksModel;
import com.evtanor.vbc.app.services.Preferences;
import com.evtanor.vbc.utils.DateUtils;
import com.evtanor.vbc.widget.WeekListAdapter;
import com.evtanor.vbc.widget.fragments.interfaces.IVBCWeekFragment;

import java.util.ArrayList;

public class VBCWeekDialogFragmentFragment extends DialogFragment implements IVBCWeekFragment {
    private TextView startDateView,endDateView, selectedYearText;
    private RecyclerView mWeekRecyclerView;
    /**
     * Set first by newInstance and again by onAttach; it is used for the preferences, the layout
     * manager and the adapter, so it must be set before onCreateView runs.
     */
    private Context mContext;
    private OnWeekDateRangeSetListener mCallBack;
    /**
     * These four strings, together with selectedWeek and selectedYear, are always written together
     * for one week, so OK reports a matching set.
     */
    private String mStartDateForApi, mEndDateForApi;
    private int selectedWeek, selectedYear;
    private String mStartDateForApiTimeFormat, mEndDateForApiTimeFormat;
    /**
     * Holds the last list built by updatePreviousYearList; the current-year list is kept only in a
     * local.
     */
    ArrayList<WeeksModel> weekDetails;
    private WeekListAdapter mWeekListAdapter;
    private RelativeLayout leftArrowView, rightArrowView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature is requested before the layout is inflated, because a window
        // feature must be set before the dialog gets its content.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.vbc_week_dialog_fragment, container, false);
        mWeekRecyclerView = rootView.findViewById(R.id.week_recycler_view);
        startDateView = rootView.findViewById(R.id.date_picker_header);
        endDateView = rootView.findViewById(R.id.date_picker_header_end);
        leftArrowView = rootView.findViewById(R.id.left_arrow);
        rightArrowView = rootView.findViewById(R.id.right_arrow);
        selectedYearText = rootView.findViewById(R.id.yearSelectionText);

        selectedYearText.setText(String.valueOf(DateUtils.currentYear()));

        // Eight columns give six full rows and a last row of four for the 52 weeks.
        mWeekRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 8));
        mWeekRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Both stored values must be present; they are kept as strings, so a stored value that is
        // not a number makes Integer.parseInt throw here.
        if(Preferences.getInstance(mContext).getSelectedWeek() != null
                && Preferences.getInstance(mContext).getSelectedWeekYear() != null) {
            // The adapter's position counts from zero while weeks count from one, so stored week 5
            // preselects position 4.
            mWeekListAdapter = new WeekListAdapter(mContext,Integer.parseInt(Preferences.getInstance(mContext).getSelectedWeek())-1);
            startDateView.setText(DateUtils.startDayOfWeek(Integer.parseInt(Preferences.getInstance(mContext).getSelectedWeekYear()),Integer.parseInt(Preferences.getInstance(mContext).getSelectedWeek())));
            endDateView.setText(DateUtils.endDayOfWeek(Integer.parseInt(Preferences.getInstance(mContext).getSelectedWeekYear()),Integer.parseInt(Preferences.getInstance(mContext).getSelectedWeek())));
            mStartDateForApi = DateUtils.getTimeStampForDate(DateUtils.startDayOfWeekDate(Integer.parseInt(Preferences.getInstance(mContext).getSelectedWeekYear()),Integer.parseInt(Preferences.getInstance(mContext).getSelectedWeek())));
            mEndDateForApi = DateUtils.getTimeStampForDate(DateUtils.endDayOfWeekDate(Integer.parseInt(Preferences.getInstance(mContext).getSelectedWeekYear()),Integer.parseInt(Preferences.getInstance(mContext).getSelectedWeek())));
            // The start and end strings go through different formatters, so the range covers the
            // end day itself.
            mStartDateForApiTimeFormat = DateUtils.getTimeStampForDateTimeFormat(DateUtils.startDayOfWeekDate(Integer.parseInt(Preferences.getInstance(mContext).getSelectedWeekYear()),Integer.parseInt(Preferences.getInstance(mContext).getSelectedWeek())));
            mEndDateForApiTimeFormat = DateUtils.getTimeStampForEndDateTimeFormat(DateUtils.endDayOfWeekDate(Integer.parseInt(Preferences.getInstance(mContext).getSelectedWeekYear()),Integer.parseInt(Preferences.getInstance(mContext).getSelectedWeek())));
            selectedWeek = Integer.parseInt(Preferences.getInstance(mContext).getSelectedWeek());
            selectedYear = Integer.parseInt(Preferences.getInstance(mContext).getSelectedWeekYear());
        }else {
            // With no stored week, the default is the last completed week. For example, if the
            // count is 10, week 9 is shown and index 8 is preselected. In updateCurrentYearList
            // that week is the last selectable one. With a count of 1 no week of this year is
            // over, so it is week 52 of last year, the last selectable one in updatePreviousYearList.
            int week = DateUtils.numberOfWeeksCompletedForCurrentYear()-1;
            int year = DateUtils.currentYear();
            if (week < 1) {
                week = 52;
                year--;
            }
            mWeekListAdapter = new WeekListAdapter(mContext, week-1);
            startDateView.setText(DateUtils.startDayOfWeek(year, week));
            endDateView.setText(DateUtils.endDayOfWeek(year, week));
            mStartDateForApi = DateUtils.getTimeStampForDate(DateUtils.startDayOfWeekDate(year, week));
            mEndDateForApi = DateUtils.getTimeStampForDate(DateUtils.endDayOfWeekDate(year, week));
            mStartDateForApiTimeFormat = DateUtils.getTimeStampForDateTimeFormat(DateUtils.startDayOfWeekDate(year, week));
            mEndDateForApiTimeFormat = DateUtils.getTimeStampForEndDateTimeFormat(DateUtils.endDayOfWeekDate(year, week));
            selectedWeek=week;
            selectedYear=year;
        }
        // A week of last year opens last year's list and label, so its position marks that week.
        if (selectedYear == DateUtils.currentYear() - 1) {
            selectedYearText.setText(String.valueOf(selectedYear));
        }
        // The grid uses the same test as the label above, so the list and the label always name
        // the same year.
        mWeekListAdapter.setDataList(selectedYear == DateUtils.currentYear() - 1 ? updatePreviousYearList() : updateCurrentYearList());
        mWeekRecyclerView.setAdapter(mWeekListAdapter);



        Button mOkBtn = rootView.findViewById(R.id.ok);
        Button mCancelBtn = rootView.findViewById(R.id.cancel);

        // If no week was tapped, OK sends the week set up in onCreateView; otherwise it sends the
        // last tapped week.
        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.onWeekDateRangeSet(VBCWeekDialogFragmentFragment.this, mStartDateForApi, mEndDateForApi,
                        mStartDateForApiTimeFormat,mEndDateForApiTimeFormat,selectedWeek,selectedYear);
                VBCWeekDialogFragmentFragment.this.dismiss();
            }
        });

        // Cancel does not call the listener, so any week tapped in this dialog is dropped.
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getDialog() != null) {
                    getDialog().cancel();
                }
            }
        });

        // The adapter reports taps through IVBCWeekFragment, which ends in setOnItemClickListener
        // below.
        mWeekListAdapter.setOnItemClickListenerWeek(this);
        // Both arrows share one listener, which branches on the view id.
        bindViewToListener(leftArrowView,mOnClickListener);
        bindViewToListener(rightArrowView,mOnClickListener);
        return rootView;
    }

    /**
     * The system recreates fragments through this public no-argument constructor, so it must stay
     * even though newInstance is the normal way in.
     */
    public VBCWeekDialogFragmentFragment(){

    }

    /**
     * The context and the callback are held only in this instance's fields.
     */
    public static VBCWeekDialogFragmentFragment newInstance(OnWeekDateRangeSetListener callBack, Context context) {
        VBCWeekDialogFragmentFragment fragment = new VBCWeekDialogFragmentFragment();
        fragment.mContext = context;
        fragment.initialize(callBack);
        return fragment;
    }

    /**
     * Replaces any listener set before; it is the one OK calls.
     */
    public void initialize(OnWeekDateRangeSetListener callback) {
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
        // A listener given to newInstance takes precedence; the host is used only when none was
        // set.
        if (mCallBack == null && context instanceof OnWeekDateRangeSetListener) {
            mCallBack = (OnWeekDateRangeSetListener) context;
        }
    }

    @Override
    public void setOnItemClickListener(View view, int position, int week) {
        // The year is read from the label, not from selectedYear, so after an arrow switches years
        // a tap picks the week in the year now shown. The label is only ever set from an int, so
        // the parse succeeds.
        int year = Integer.parseInt(selectedYearText.getText().toString());
        startDateView.setText(DateUtils.startDayOfWeek(year, week));
        endDateView.setText(DateUtils.endDayOfWeek(year, week));
        mStartDateForApi = DateUtils.getTimeStampForDate(DateUtils.startDayOfWeekDate(year, week));
        mEndDateForApi = DateUtils.getTimeStampForDate(DateUtils.endDayOfWeekDate(year, week));
        mStartDateForApiTimeFormat = DateUtils.getTimeStampForDateTimeFormat(DateUtils.startDayOfWeekDate(year, week));
        mEndDateForApiTimeFormat = DateUtils.getTimeStampForEndDateTimeFormat(DateUtils.endDayOfWeekDate(year, week));
        selectedWeek = week;
        selectedYear = year;
    }

    private void bindViewToListener(View view, View.OnClickListener onClickListener) {
        view.setOnClickListener(onClickListener);
    }

    /**
     * The listener receives this dialog, the two date strings in each of the two formats, and the
     * plain week and year numbers.
     */
    public interface OnWeekDateRangeSetListener{
        public void onWeekDateRangeSet(VBCWeekDialogFragmentFragment vbcWeekDialogFragmentFragment, String startDate, String endDate,
                                           String startDateTimeFormat, String endDateTimeFormat, int week, int year);
    }

    /**
     * The grid only moves between this year and the year before. Left works only while the label
     * shows this year and DateUtils reports a previous year. Right works only while it shows
     * another year. Each switch sets the adapter again so the grid redraws with the new list.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.left_arrow:
                    if (DateUtils.isPreviousYearExist() && selectedYearText.getText().toString().equals(String.valueOf(DateUtils.currentYear()))){
                        selectedYearText.setText(String.valueOf(DateUtils.currentYear()-1));
                        mWeekListAdapter.setDataList(updatePreviousYearList());
                        mWeekListAdapter.setOnItemClickListenerWeek(VBCWeekDialogFragmentFragment.this);
                        mWeekRecyclerView.setAdapter(mWeekListAdapter);
                    }
                    break;

                case R.id.right_arrow:
                    if (DateUtils.isPreviousYearExist() && !selectedYearText.getText().toString().equals(String.valueOf(DateUtils.currentYear()))){
                        selectedYearText.setText(String.valueOf(DateUtils.currentYear()));
                        mWeekListAdapter.setDataList(updateCurrentYearList());
                        mWeekListAdapter.setOnItemClickListenerWeek(VBCWeekDialogFragmentFragment.this);
                        mWeekRecyclerView.setAdapter(mWeekListAdapter);
                    }
                    break;
            }
        }
    };

    /**
     * Builds last year's 52 weeks as the mirror of updateCurrentYearList: weeks already matched in
     * this year are disabled and the rest are enabled. For example, with a count of 10, weeks 1 to
     * 9 are disabled and weeks 10 to 52 are enabled, which is 43 weeks. Between the two lists,
     * each week number is selectable in exactly one year.
     */
    private ArrayList<WeeksModel> updatePreviousYearList() {
        weekDetails = new ArrayList<>();
        int count=DateUtils.numberOfWeeksCompletedForCurrentYear();
        for(int i=1;i<count;i++){
            WeeksModel weeksModel = new WeeksModel();
            weeksModel.setWeekNumber(String.valueOf(i));
            weeksModel.setIsselectable(false);
            weekDetails.add(weeksModel);
        }
        for(int i=count;i<=52;i++){
            WeeksModel weeksModel = new WeeksModel();
            weeksModel.setWeekNumber(String.valueOf(i));
            weeksModel.setIsselectable(true);
            weekDetails.add(weeksModel);
        }
        return weekDetails;
    }

    /**
     * Enables only the weeks before the count. For example, with a count of 10, weeks 1 to 9 can
     * be picked and weeks 10 to 52 are shown disabled. With a count of 1, no week of this year is
     * enabled.
     */
    private ArrayList<WeeksModel> updateCurrentYearList() {
        ArrayList<WeeksModel> list = new ArrayList<>();
        int count=DateUtils.numberOfWeeksCompletedForCurrentYear();
        for(int i=1;i<count;i++){
            WeeksModel weeksModel = new WeeksModel();
            weeksModel.setWeekNumber(String.valueOf(i));
            weeksModel.setIsselectable(true);
            list.add(weeksModel);
        }
        // Week numbers stop at 52, so a year with a week 53 has no entry for that week in this
        // grid.
        for(int i=count;i<=52;i++){
            WeeksModel weeksModel = new WeeksModel();
            weeksModel.setWeekNumber(String.valueOf(i));
            weeksModel.setIsselectable(false);
            list.add(weeksModel);
        }
        return list;
    }
}
