/*
 * Builds an export form from stored Preferences values and, on Send, checks the receivers before
 * passing the collected entries to the listener. newInstance stores the context and listener, and
 * onAttach sets them again when the system recreates the dialog. onCreateView runs after onAttach,
 * which matters because every Preferences lookup uses mContext. onCreateView fills the date
 * headers, PDF name and subject from the stored start and end dates, plus the stored receiver list
 * when there is one. The Send click checks the receiver text with checkValidityForMails, saves it
 * back to Preferences, calls the listener and dismisses, while onResume sizes the window.
 */
package com.evtanor.vbc.widget.fragments;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evtanor.vbc.R;
import com.evtanor.vbc.app.models.WeeksModel;
import com.evtanor.vbc.app.services.Preferences;
import com.evtanor.vbc.utils.DateUtils;
import com.evtanor.vbc.utils.Utils;
import com.evtanor.vbc.widget.fragments.interfaces.IVBCWeekFragment;
import com.evtanor.vbc.widget.views.CustomEditText;
import com.evtanor.vbc.widget.views.CustomTextView;

import java.util.ArrayList;

/**
 * Export dialog that prefills the date range, PDF name, subject and receivers from Preferences,
 * then hands the user's entries to the OnWeekDateRangeSetListener given to newInstance, or, after a
 * recreation, to the one its host screen implements.
 */
public class VBCExportDialogFragment extends DialogFragment implements IVBCWeekFragment {

    private OnWeekDateRangeSetListener mCallBack;
    private TextView startDateView;
    private TextView endDateView;
    private CustomEditText mDescription;
    private CustomEditText mReceiver;
    private CustomEditText mSubjectView;
    private CustomTextView mPdfName;
    private Button mSendButton;
    private RelativeLayout mCancelOption;
    private String mStartDateForApi;
    private String mEndDateForApi;
    private int selectedWeek;
    private int selectedYear;
    private Context mContext;
    ArrayList<WeeksModel> weekDetails;

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is set, which
        // happens after onCreateView returns, so it is asked for first.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View v = inflator.inflate(R.layout.vbc_export_dialog_fragment, container, false);
        startDateView = v.findViewById(R.id.date_picker_header);
        endDateView = v.findViewById(R.id.date_picker_header_end);
        mDescription = v.findViewById(R.id.description_edit_text);
        mSubjectView = v.findViewById(R.id.subject_edit_text);
        mReceiver = v.findViewById(R.id.receiver_edit_text);
        mPdfName = v.findViewById(R.id.pdfValue);

        // The headers show the stored dates reformatted by DateUtils, while the raw stored strings
        // are kept below for the listener.
        startDateView.setText(DateUtils.getTimeFromFormat(Preferences.getInstance(mContext).getSelectedStartDate()));
        endDateView.setText(DateUtils.getTimeFromFormat(Preferences.getInstance(mContext).getSelectedEndDate()));
        // The listener gets the stored period's dates, and its week and year when that period is a
        // week; for a quarter or a year both stay 0.
        mStartDateForApi = Preferences.getInstance(mContext).getSelectedStartDate();
        mEndDateForApi = Preferences.getInstance(mContext).getSelectedEndDate();
        if (Preferences.getInstance(mContext).getSelectedPeriod() == 1) {
            // Both stored values are strings parsed here; a non-numeric value throws
            // NumberFormatException and the dialog view is not built.
            selectedWeek = Integer.parseInt(Preferences.getInstance(mContext).getSelectedWeek());
            selectedYear = Integer.parseInt(Preferences.getInstance(mContext).getSelectedWeekYear());
        }
        // The shown file name is the name resource plus both dates in the name format joined by a
        // dash, with a .pdf suffix; the Send handler rebuilds the same text without the suffix.
        mPdfName.setText(getResources().getString(R.string.export_pdf_name) +
                DateUtils.getExportPeriodForName(Preferences.getInstance(mContext).getSelectedStartDate())+"-"+
                DateUtils.getExportPeriodForName(Preferences.getInstance(mContext).getSelectedEndDate())+".pdf");
        // A TextView only runs a marquee ellipsis while selected, so this matters when the layout
        // gives the name a marquee.
        mPdfName.setSelected(true);

        // The subject is the subject resource followed by both dates in the subject format, joined
        // by a dash and wrapped in parentheses.
        mSubjectView.setText(getResources().getString(R.string.export_subject_text) +
        " ("+ DateUtils.getExportPeriodForSubject(Preferences.getInstance(mContext).getSelectedStartDate()) + "-" +
                DateUtils.getExportPeriodForSubject(Preferences.getInstance(mContext).getSelectedEndDate()) +")");


        /*
        * Edit text Description
        * */
        int paddingLeftDescription =  mDescription.getPaddingLeft();
        int paddingTopDescription =  mDescription.getPaddingTop();
        int paddingRightDescription =  mDescription.getPaddingRight();
        int paddingBottomDescription =  mDescription.getPaddingBottom();
        mDescription.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mDescription.setPadding(paddingLeftDescription, paddingTopDescription, paddingRightDescription, paddingBottomDescription);
        // fromHtml lets markup inside the hint string resource style the hint.
        mDescription.setHint(Html.fromHtml(getResources().getString(R.string.export_description_hint))); /// Hint text edit text
        View.OnClickListener editTextListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        };
        /*
        * Edit text Receiver
        * */
        int paddingLeftReceiver = mReceiver.getPaddingLeft();
        int paddingTopReceiver =  mReceiver.getPaddingTop();
        int paddingRightReceiver =  mReceiver.getPaddingRight();
        int paddingBottomReceiver =  mReceiver.getPaddingBottom();
        mReceiver.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mReceiver.setPadding(paddingLeftReceiver, paddingTopReceiver, paddingRightReceiver, paddingBottomReceiver);

        View.OnClickListener receiverListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        };
        // The field is prefilled only when an earlier Send stored a non-empty list; otherwise it
        // keeps whatever text the layout gives it.
        if(Preferences.getInstance(mContext).getExportEmails()!=null &&!Preferences.getInstance(mContext).getExportEmails().isEmpty()){
            mReceiver.setText(Preferences.getInstance(mContext).getExportEmails());
        }

        /*
        * Edit text Subject
        * */

        int paddingLeftSubject =  mSubjectView.getPaddingLeft();
        int paddingTopSubject =  mSubjectView.getPaddingTop();
        int paddingRightSubject =  mSubjectView.getPaddingRight();
        int paddingBottomSubject =  mSubjectView.getPaddingBottom();
        mSubjectView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        mSubjectView.setPadding(paddingLeftSubject, paddingTopSubject, paddingRightSubject, paddingBottomSubject);

        // Puts the cursor after the prefilled subject so typing extends it.
        mSubjectView.setSelection(mSubjectView.getText().length());

        View.OnClickListener subjectListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        };

        mDescription.setOnClickListener(editTextListener);
        mReceiver.setOnClickListener(editTextListener);
        mSubjectView.setOnClickListener(subjectListener);
        mCancelOption = v.findViewById(R.id.export_cancel_button);
        mCancelOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mSendButton = v.findViewById(R.id.send_button);
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // A blank or whitespace-only receiver stops the send with a snackbar; nothing is
               // saved and the dialog stays open.
               if(mReceiver != null && mReceiver.getText().toString().trim().isEmpty()){
                   Utils.showSnackBarMessage(mReceiver, getResources().getString(R.string.export_receiver_error));
                    return;
               }
                if(mReceiver != null && !mReceiver.getText().toString().trim().isEmpty()){
                    // Any entry that fails the per-address check also stops the send before
                    // anything is stored.
                    if(!checkValidityForMails()){
                        Utils.showSnackBarMessage(mReceiver, getResources().getString(R.string.export_receiver_error_email_invalid));
                        return;
                    }
                }

                // The receiver text is stored as typed, line breaks included, and only after both
                // checks pass, so the next dialog reopens with a list that was accepted.
                Preferences.getInstance(mContext).setExportEmails(mReceiver.getText().toString());

                // The dates, week and year are the values read in onCreateView; the name is
                // rebuilt from Preferences here, and the description and subject are the current
                // field texts, possibly empty.
                mCallBack.onWeekDateRangeSet(VBCExportDialogFragment.this, mStartDateForApi, mEndDateForApi,selectedWeek,selectedYear, getResources().getString(R.string.export_pdf_name) +
                        DateUtils.getExportPeriodForName(Preferences.getInstance(mContext).getSelectedStartDate())+"-"+
                        DateUtils.getExportPeriodForName(Preferences.getInstance(mContext).getSelectedEndDate()),mDescription.getText().toString(),mSubjectView.getText().toString());
                // The dialog closes only after the listener call returns.
                dismiss();

            }
        });

        return v;
    }

    private boolean checkValidityForMails(){
        if(mReceiver != null){
            final String recText = mReceiver.getText().toString().replace("\n","");
            if(!recText.isEmpty()){
                String[] separated = recText.split(";");
                for (int i =0 ;i<separated.length;i++){
                    if(!Utils.validateEmail(separated[i])){
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }
    private int checkCountForMails(){
        if(mReceiver != null){
            final String recText = mReceiver.getText().toString();
            if(!recText.isEmpty()){
                String[] separated = recText.split(",");
               return separated.length;
            }
        }
        return 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();

        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);

        int width = size.x;
        // Width takes the whole display and height 90 percent of it, truncated: a 1080 by 2001
        // display gives 1080 by 1800.
        int height = (int) (size.y * 0.9);

        // This runs on every resume, so after a rotation the size follows the display's new
        // dimensions.
        window.setLayout(width, height);
        window.setGravity(Gravity.CENTER);
    }

    public static VBCExportDialogFragment newInstance(OnWeekDateRangeSetListener callBack, Context context) {
        VBCExportDialogFragment fragment = new VBCExportDialogFragment();
        // onAttach later overwrites this with the context the dialog is actually attached to.
        fragment.mContext = context;
        fragment.initialize(callBack);
        return fragment;
    }

    public void initialize(OnWeekDateRangeSetListener callBack) {
        mCallBack = callBack;
    }

    /**
     * A dialog the system recreates (after a rotation, say) is not made by newInstance, so it takes
     * its context, and the listener its host screen implements, again here.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (mCallBack == null && context instanceof OnWeekDateRangeSetListener) {
            mCallBack = (OnWeekDateRangeSetListener) context;
        }
    }

    @Override
    public void setOnItemClickListener(View view, int position, int week) {

    }



    private void bindViewToListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    /**
     * Receives the raw stored dates, the week and year as set in onCreateView, the file name
     * without .pdf, and the description and subject exactly as typed.
     */
    public interface OnWeekDateRangeSetListener {
        void onWeekDateRangeSet(VBCExportDialogFragment view, String startDate, String endDate, int selectedWeek, int selectedYear, String pdfName, String description, String subject);
    }

    /**
     * Stores the list in weekDetails as well as returning it; weeks before the count from
     * DateUtils are not selectable and the rest up to 52 are. With a count of 10, weeks 1 to 9 are
     * not selectable and 10 to 52 are; a count above 52 leaves all 52 weeks unselectable.
     */
    private ArrayList<WeeksModel> updatePreviousYearList() {
        weekDetails = new ArrayList<>();
        int week = DateUtils.numberOfWeeksCompletedForCurrentYear();
        for (int i = 1; i < week; i++) {
            WeeksModel model = new WeeksModel();
            model.setWeekNumber(String.valueOf(i));
            model.setIsselectable(false);
            weekDetails.add(model);
        }
        for (int i = week; i <= 52; i++) {
            WeeksModel model = new WeeksModel();
            model.setWeekNumber(String.valueOf(i));
            model.setIsselectable(true);
            weekDetails.add(model);
        }
        return weekDetails;
    }

    /**
     * Mirrors updatePreviousYearList in a local list, so weeks before the count are selectable and
     * the rest are not: a count of 10 makes weeks 1 to 9 selectable. The field weekDetails is left
     * as it was.
     */
    private ArrayList<WeeksModel> updateCurrentYearList() {

        ArrayList<WeeksModel> weekDetails = new ArrayList<>();
        int week = DateUtils.numberOfWeeksCompletedForCurrentYear();
        for (int i = 1; i < week; i++) {
            WeeksModel model = new WeeksModel();
            model.setWeekNumber(String.valueOf(i));
            model.setIsselectable(true);
            weekDetails.add(model);
        }
        for (int i = week; i <= 52; i++) {
            WeeksModel model = new WeeksModel();
            model.setWeekNumber(String.valueOf(i));
            model.setIsselectable(false);
            weekDetails.add(model);
        }
        return weekDetails;
    }
}
