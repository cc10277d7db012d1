/*
 * Lets the user pick one of four unit systems and shows each as an expandable section with a radio
 * button. onCreate reads the stored metric from mPreferences to set the first checked button and
 * open section, and remembers that value in mPreviousMetric. A radio tap asks SettingsPresenter to
 * save the choice. The presenter then calls settingChangeUpdate, which writes the choice to
 * preferences and calls the user-settings DAO. Leaving through back or up navigation returns
 * RESULT_OK with a flag telling the caller whether the stored metric differs from the one seen at
 * open.
 */
package com.evtanor.vbc.app.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.evtanor.vbc.R;
import com.evtanor.vbc.app.presenters.DataPresenter;
import com.evtanor.vbc.app.presenters.SettingsPresenter;
import com.evtanor.vbc.app.views.interfaces.ISettingsActivity;
import com.evtanor.vbc.utils.AppConstants;
import com.evtanor.vbc.utils.Utils;
import com.evtanor.vbc.widget.views.CustomTextView;

/**
 * Settings activity. Displays the different types of units that the user can select.
 */
public class SettingsActivity extends MainActivity implements ISettingsActivity {
    /**
     * Each unit has an up/down arrow pair and a value layout that together form one expandable
     * section. In every state this class sets, the up arrow shows exactly when the value layout is
     * visible, and the down arrow shows otherwise.
     */
    private RelativeLayout mDefaultArrowUp;
    private RelativeLayout mDefaultArrowDown;
    private RelativeLayout mBzArrowUp;
    private RelativeLayout mBzArrowDown;
    private RelativeLayout mUsArrowUp;
    private RelativeLayout mUsArrowDown;
    private RelativeLayout mUkArrowUp;
    private RelativeLayout mUkArrowDown;
    private RelativeLayout mDefaultValueLayout;
    private RelativeLayout mBzValueLayout;
    private RelativeLayout mUsValueLayout;
    private RelativeLayout mUkValueLayout;
    /**
     * The four radio buttons are kept exclusive by hand: every path that checks one sets the other
     * three to false.
     */
    private RadioButton mDefaultRadioButton;
    private RadioButton mBzRadioButton;
    private RadioButton mUsRadioButton;
    private RadioButton mUkRadioButton;
    /**
     * The presenter is created in onCreate and gets each lifecycle callback after the base class
     * handles it. It reports back through the ISettingsActivity methods below.
     */
    private SettingsPresenter mSettingsPresenter;
    private CustomTextView mToolBarTitle;
    /**
     * Holds the metric stored when the screen opened, and stays empty if preferences held none.
     * onBackPressed compares it with the current stored value.
     */
    private String mPreviousMetric = "";
    /**
     * Holds the last unit the user tapped, and is null until a radio button is clicked.
     * settingChangeUpdate copies it into preferences.
     */
    private String mSelectedMetric;
    /**
     * mProgress only anchors snackbar errors, while showProgressIndicator toggles the
     * mProgressLayout container.
     */
    private ProgressBar mProgress;
    private RelativeLayout mProgressLayout;
    /**
     * Shared by all twelve bound views and dispatched on view id. Radio ids change the selection,
     * and arrow ids only expand or collapse their own section.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Selecting a unit checks its button, clears the other three, asks the presenter
                // to save the choice and records it in mSelectedMetric. Which sections are open
                // does not change.
                case R.id.radio_default:
                    mDefaultRadioButton.setChecked(true);
                    mBzRadioButton.setChecked(false);
                    mUsRadioButton.setChecked(false);
                    mUkRadioButton.setChecked(false);
                    mSettingsPresenter.PutUserSettings(AppConstants.METRIC_DEFAULT);
                    mSelectedMetric = AppConstants.METRIC_DEFAULT;

                    break;
                case R.id.radio_bz:
                    mDefaultRadioButton.setChecked(false);
                    mBzRadioButton.setChecked(true);
                    mUsRadioButton.setChecked(false);
                    mUkRadioButton.setChecked(false);
                    mSettingsPresenter.PutUserSettings(AppConstants.METRIC_BZ);
                    mSelectedMetric = AppConstants.METRIC_BZ;

                    break;
                case R.id.radio_us:
                    mDefaultRadioButton.setChecked(false);
                    mBzRadioButton.setChecked(false);
                    mUsRadioButton.setChecked(true);
                    mUkRadioButton.setChecked(false);
                    mSettingsPresenter.PutUserSettings(AppConstants.METRIC_US);
                    mSelectedMetric = AppConstants.METRIC_US;
                    break;
                case R.id.radio_uk:
                    mDefaultRadioButton.setChecked(false);
                    mBzRadioButton.setChecked(false);
                    mUsRadioButton.setChecked(false);
                    mUkRadioButton.setChecked(true);
                    mSettingsPresenter.PutUserSettings(AppConstants.METRIC_UK);
                    mSelectedMetric = AppConstants.METRIC_UK;
                    break;
                // A down arrow expands its section: the value layout and up arrow are shown and
                // the down arrow is hidden. Sections toggle independently, so several can be open
                // at once.
                case R.id.arrow_default_down:
                    mDefaultValueLayout.setVisibility(View.VISIBLE);
                    mDefaultArrowUp.setVisibility(View.VISIBLE);
                    mDefaultArrowDown.setVisibility(View.GONE);
                    break;
                // An up arrow collapses its section, the exact inverse of the down-arrow case.
                case R.id.arrow_default_up:
                    mDefaultValueLayout.setVisibility(View.GONE);
                    mDefaultArrowUp.setVisibility(View.GONE);
                    mDefaultArrowDown.setVisibility(View.VISIBLE);
                    break;
                case R.id.arrow_bz_down:
                    mBzValueLayout.setVisibility(View.VISIBLE);
                    mBzArrowUp.setVisibility(View.VISIBLE);
                    mBzArrowDown.setVisibility(View.GONE);
                    break;
                case R.id.arrow_bz_up:
                    mBzValueLayout.setVisibility(View.GONE);
                    mBzArrowUp.setVisibility(View.GONE);
                    mBzArrowDown.setVisibility(View.VISIBLE);
                    break;
                case R.id.arrow_us_down:
                    mUsValueLayout.setVisibility(View.VISIBLE);
                    mUsArrowUp.setVisibility(View.VISIBLE);
                    mUsArrowDown.setVisibility(View.GONE);
                    break;
                case R.id.arrow_us_up:
                    mUsValueLayout.setVisibility(View.GONE);
                    mUsArrowUp.setVisibility(View.GONE);
                    mUsArrowDown.setVisibility(View.VISIBLE);
                    break;
                // The UK pair is listed up-before-down, unlike the others, but case order in a
                // switch has no effect.
                case R.id.arrow_uk_up:
                    mUkValueLayout.setVisibility(View.GONE);
                    mUkArrowUp.setVisibility(View.GONE);
                    mUkArrowDown.setVisibility(View.VISIBLE);
                    break;
                case R.id.arrow_uk_down:
                    mUkValueLayout.setVisibility(View.VISIBLE);
                    mUkArrowUp.setVisibility(View.VISIBLE);
                    mUkArrowDown.setVisibility(View.GONE);
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated before the base onCreate, so the view hierarchy already exists
        // when MainActivity's onCreate runs.
        setContentView(R.layout.activity_settings);
        super.onCreate(savedInstanceState);
        mProgress = findViewById(R.id.settings_progress);
        mProgressLayout = findViewById(R.id.setting_progress_bar);
        // The presenter receives this activity both as context and as the ISettingsActivity
        // callback target.
        mSettingsPresenter = new SettingsPresenter(this, this);
        mSettingsPresenter.onCreate();

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Removes the inset between the navigation icon and the custom title view.
        toolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(toolbar);

        // The title goes into a custom text view, because the action bar's own title is turned off
        // below.
        mToolBarTitle = findViewById(R.id.title_toolbar);
        mToolBarTitle.setText(getResources().getString(R.string.title_settings));

        mDefaultArrowUp = findViewById(R.id.arrow_default_up);
        mDefaultArrowDown = findViewById(R.id.arrow_default_down);
        mDefaultValueLayout = findViewById(R.id.default_value_layout);
        mDefaultRadioButton = findViewById(R.id.radio_default);

        mBzArrowUp = findViewById(R.id.arrow_bz_up);
        mBzArrowDown = findViewById(R.id.arrow_bz_down);
        mBzValueLayout = findViewById(R.id.bz_value_layout);
        mBzRadioButton = findViewById(R.id.radio_bz);

        mUsArrowUp = findViewById(R.id.arrow_us_up);
        mUsArrowDown = findViewById(R.id.arrow_us_down);
        mUsValueLayout = findViewById(R.id.us_value_layout);
        mUsRadioButton = findViewById(R.id.radio_us);

        mUkArrowUp = findViewById(R.id.arrow_uk_up);
        mUkArrowDown = findViewById(R.id.arrow_uk_down);
        mUkValueLayout = findViewById(R.id.uk_value_layout);
        mUkRadioButton = findViewById(R.id.radio_uk);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Up navigation runs the same onBackPressed path, so the metric-change result is set
        // before the screen closes; finish() follows it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });

        // The first state mirrors the stored metric: its button is checked and its section
        // expanded, and all others are unchecked and collapsed. A null or unrecognised stored
        // value falls back to the default unit.
        if (mPreferences.getVbcMatric() != null) {
            mPreviousMetric = mPreferences.getVbcMatric();
            // mPreviousMetric is captured before any click, so it reflects the value at screen
            // open.
            if (AppConstants.METRIC_DEFAULT.equals(mPreferences.getVbcMatric())) {
                mDefaultRadioButton.setChecked(true);
                mBzRadioButton.setChecked(false);
                mUsRadioButton.setChecked(false);
                mUkRadioButton.setChecked(false);

                mDefaultValueLayout.setVisibility(View.VISIBLE);
                mDefaultArrowUp.setVisibility(View.VISIBLE);
                mDefaultArrowDown.setVisibility(View.GONE);

                mBzValueLayout.setVisibility(View.GONE);
                mBzArrowUp.setVisibility(View.GONE);
                mBzArrowDown.setVisibility(View.VISIBLE);

                mUsValueLayout.setVisibility(View.GONE);
                mUsArrowUp.setVisibility(View.GONE);
                mUsArrowDown.setVisibility(View.VISIBLE);

                mUkValueLayout.setVisibility(View.GONE);
                mUkArrowUp.setVisibility(View.GONE);
                mUkArrowDown.setVisibility(View.VISIBLE);


            } else if (AppConstants.METRIC_BZ.equals(mPreferences.getVbcMatric())) {
                mDefaultRadioButton.setChecked(false);
                mBzRadioButton.setChecked(true);
                mUsRadioButton.setChecked(false);
                mUkRadioButton.setChecked(false);

                mBzValueLayout.setVisibility(View.VISIBLE);
                mBzArrowUp.setVisibility(View.VISIBLE);
                mBzArrowDown.setVisibility(View.GONE);


                mDefaultValueLayout.setVisibility(View.GONE);
                mDefaultArrowUp.setVisibility(View.GONE);
                mDefaultArrowDown.setVisibility(View.VISIBLE);


                mUsValueLayout.setVisibility(View.GONE);
                mUsArrowUp.setVisibility(View.GONE);
                mUsArrowDown.setVisibility(View.VISIBLE);


                mUkValueLayout.setVisibility(View.GONE);
                mUkArrowUp.setVisibility(View.GONE);
                mUkArrowDown.setVisibility(View.VISIBLE);

            } else if (AppConstants.METRIC_US.equals(mPreferences.getVbcMatric())) {
                mDefaultRadioButton.setChecked(false);
                mBzRadioButton.setChecked(false);
                mUsRadioButton.setChecked(true);
                mUkRadioButton.setChecked(false);

                mUsValueLayout.setVisibility(View.VISIBLE);
                mUsArrowUp.setVisibility(View.VISIBLE);
                mUsArrowDown.setVisibility(View.GONE);

                mDefaultValueLayout.setVisibility(View.GONE);
                mDefaultArrowUp.setVisibility(View.GONE);
                mDefaultArrowDown.setVisibility(View.VISIBLE);

                mBzValueLayout.setVisibility(View.GONE);
                mBzArrowUp.setVisibility(View.GONE);
                mBzArrowDown.setVisibility(View.VISIBLE);

                mUkValueLayout.setVisibility(View.GONE);
                mUkArrowUp.setVisibility(View.GONE);
                mUkArrowDown.setVisibility(View.VISIBLE);
            } else if (AppConstants.METRIC_UK.equals(mPreferences.getVbcMatric())) {
                mDefaultRadioButton.setChecked(false);
                mBzRadioButton.setChecked(false);
                mUsRadioButton.setChecked(false);
                mUkRadioButton.setChecked(true);

                mUkValueLayout.setVisibility(View.VISIBLE);
                mUkArrowUp.setVisibility(View.VISIBLE);
                mUkArrowDown.setVisibility(View.GONE);

                mDefaultValueLayout.setVisibility(View.GONE);
                mDefaultArrowUp.setVisibility(View.GONE);
                mDefaultArrowDown.setVisibility(View.VISIBLE);

                mBzValueLayout.setVisibility(View.GONE);
                mBzArrowUp.setVisibility(View.GONE);
                mBzArrowDown.setVisibility(View.VISIBLE);

                mUsValueLayout.setVisibility(View.GONE);
                mUsArrowUp.setVisibility(View.GONE);
                mUsArrowDown.setVisibility(View.VISIBLE);

            } else {
                mDefaultRadioButton.setChecked(true);
                mBzRadioButton.setChecked(false);
                mUsRadioButton.setChecked(false);
                mUkRadioButton.setChecked(false);

                mDefaultValueLayout.setVisibility(View.VISIBLE);
                mDefaultArrowUp.setVisibility(View.VISIBLE);
                mDefaultArrowDown.setVisibility(View.GONE);

                mBzValueLayout.setVisibility(View.GONE);
                mBzArrowUp.setVisibility(View.GONE);
                mBzArrowDown.setVisibility(View.VISIBLE);

                mUsValueLayout.setVisibility(View.GONE);
                mUsArrowUp.setVisibility(View.GONE);
                mUsArrowDown.setVisibility(View.VISIBLE);

                mUkValueLayout.setVisibility(View.GONE);
                mUkArrowUp.setVisibility(View.GONE);
                mUkArrowDown.setVisibility(View.VISIBLE);
            }
        } else {
            mDefaultRadioButton.setChecked(true);
            mBzRadioButton.setChecked(false);
            mUsRadioButton.setChecked(false);
            mUkRadioButton.setChecked(false);

            mDefaultValueLayout.setVisibility(View.VISIBLE);
            mDefaultArrowUp.setVisibility(View.VISIBLE);
            mDefaultArrowDown.setVisibility(View.GONE);

            mBzValueLayout.setVisibility(View.GONE);
            mBzArrowUp.setVisibility(View.GONE);
            mBzArrowDown.setVisibility(View.VISIBLE);

            mUsValueLayout.setVisibility(View.GONE);
            mUsArrowUp.setVisibility(View.GONE);
            mUsArrowDown.setVisibility(View.VISIBLE);

            mUkValueLayout.setVisibility(View.GONE);
            mUkArrowUp.setVisibility(View.GONE);
            mUkArrowDown.setVisibility(View.VISIBLE);
        }
        // Each section's two arrows and radio button all share mOnClickListener.
        bindViewToListener(mDefaultArrowUp, mOnClickListener);
        bindViewToListener(mDefaultArrowDown, mOnClickListener);
        bindViewToListener(mDefaultRadioButton, mOnClickListener);

        bindViewToListener(mBzArrowUp, mOnClickListener);
        bindViewToListener(mBzArrowDown, mOnClickListener);
        bindViewToListener(mBzRadioButton, mOnClickListener);

        bindViewToListener(mUsArrowUp, mOnClickListener);
        bindViewToListener(mUsArrowDown, mOnClickListener);
        bindViewToListener(mUsRadioButton, mOnClickListener);

        bindViewToListener(mUkArrowUp, mOnClickListener);
        bindViewToListener(mUkArrowDown, mOnClickListener);
        bindViewToListener(mUkRadioButton, mOnClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSettingsPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSettingsPresenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSettingsPresenter.onDestroy();
    }

    @Override
    public void showAlertBox(String errorTitle, String errorText, String positiveButton, String negativeButton) {

    }

    /**
     * Shows the error as a snackbar anchored on the progress bar, and does nothing if onCreate has
     * not assigned it yet.
     */
    @Override
    public void showErrorMessage(String error) {
        if (mProgress != null) {
            Utils.showSnackBarMessage(mProgress, error);
        }

    }

    /**
     * Binds a view to a click listener.
     *
     * @param view     - The view to bind
     * @param listener - The listener to bind to
     */
    private void bindViewToListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    /**
     * Toggles the whole progress container, not only the bar; GONE also removes it from layout.
     */
    @Override
    public void showProgressIndicator(boolean isLoading) {
        mProgressLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * The presenter calls this after a save. It stores mSelectedMetric as the current metric, so
     * onBackPressed sees the new value, then passes this activity to the DAO's
     * setMeasurementOnSettingChange.
     */
    @Override
    public void settingChangeUpdate() {
        mPreferences.setVbcMatric(mSelectedMetric);
        DataPresenter.getInstance().getUserSettingsDao().setMeasurementOnSettingChange(this);
    }

    @Override
    public void settingPostUpdate() {

    }

    /**
     * Reports the SETTINGS_METRIC_CHANGE flag to the caller. Example: the screen opens on US and
     * the user picks UK; once the save completes, stored UK differs from US, so the flag is true.
     * Picking UK and then US again gives false. setResult must run before super.onBackPressed
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {
        Bundle bundle = new Bundle();
        Intent returnIntent = new Intent();

        //Check whether the selected Metric is changed or not.
        if (mPreferences.getVbcMatric() != null) {
            // mPreviousMetric starts as "", so equals cannot throw here. If nothing was stored at
            // open but a value has been saved since, "" differs and the flag is true.
            if (mPreviousMetric.equals(mPreferences.getVbcMatric())) {
                bundle.putBoolean(AppConstants.SETTINGS_METRIC_CHANGE, false);
            } else {
                bundle.putBoolean(AppConstants.SETTINGS_METRIC_CHANGE, true);
            }
        } else {
            bundle.putBoolean(AppConstants.SETTINGS_METRIC_CHANGE, false);
        }
        returnIntent.putExtras(bundle);
        setResult(Activity.RESULT_OK, returnIntent);
        super.onBackPressed();
    }
}
