/*
 * Collects a username and password and passes them to DemoLoginNewPresenter when the login button
 * is pressed. Before that it records in preferences whether this is a demo session, based on the
 * IS_DEMO extra of the launching intent. On success it checks the stored user info: with at least
 * one scope, the launching intent is redirected to ScopeLoginNewActivity and this screen finishes;
 * otherwise a no-scope snackbar is shown. A recursive walk in onCreate makes touches on any
 * non-text view hide the soft keyboard. The presenter follows the activity lifecycle and is
 * released in onDestroy.
 */
package com.evtanor.vbc.app.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evtanor.vbc.R;
import com.evtanor.vbc.app.presenters.DataPresenter;
import com.evtanor.vbc.app.presenters.DemoLoginNewPresenter;
import com.evtanor.vbc.app.views.interfaces.IDemoLoginNewActivity;
import com.evtanor.vbc.utils.AppConstants;
import com.evtanor.vbc.utils.Utils;
import com.evtanor.vbc.widget.views.CustomEditText;

public class DemoLoginNewActivity extends MainActivity implements IDemoLoginNewActivity {
    private Button mLoginButton;
    private CustomEditText mUsername;
    private CustomEditText mPassword;
    private RelativeLayout mMainContainer;
    private ProgressBar mLoginProgress;
    DemoLoginNewPresenter mDemoLoginPresenter;
    /**
     * False until onCreate reads the IS_DEMO extra, and reset to false in onDestroy.
     */
    private boolean mIsDemoApp;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.login_button:
                    // The text is taken as typed, with no trimming or empty check here, so empty
                    // strings reach the presenter unchanged.
                    String validUsername = mUsername.getText().toString();
                    String validPassword = mPassword.getText().toString();
                    // Nothing in this class hides the indicator again; that waits for a later
                    // showProgressIndicator(false) call.
                    showProgressIndicator(true);
                    // The demo flag is written before the presenter call, so it is already set
                    // while the login runs.
                    if(mIsDemoApp){
                        mPreferences.setIsDemoMode(true);
                    }else{
                        mPreferences.setIsDemoMode(false);
                    }
                    mDemoLoginPresenter.onLoginButtonPressed(validUsername, validPassword);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.demo_login_page_new);
        super.onCreate(savedInstanceState);

        mMainContainer = findViewById(R.id.main_container);
        mLoginButton = findViewById(R.id.login_button);
        mLoginProgress = findViewById(R.id.login_progress);
        mUsername = findViewById(R.id.user_name_edit_text);
        mPassword = findViewById(R.id.password_edit_text);

        bindViewToListener(mLoginButton, mOnClickListener);

        mDemoLoginPresenter = new DemoLoginNewPresenter(this, this);
        mDemoLoginPresenter.onCreate();

        // Each non-EditText view in the tree gets a keyboard-hiding touch listener; the container
        // call reaches every one of its descendants.
        setupUI(mUsername);
        setupUI(mPassword);
        setupUI(mMainContainer);

        // IS_DEMO defaults to false when the extra is absent, so a plain launch is treated as a
        // normal login.
        Intent demoIntent = getIntent();
        if(demoIntent != null){
            mIsDemoApp = demoIntent.getBooleanExtra(AppConstants.IS_DEMO,false);
        }
    }

    private void bindViewToListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterPresenters();
        mIsDemoApp = false;
    }

    private void unregisterPresenters() {
        mDemoLoginPresenter.onDestroy();
        mDemoLoginPresenter = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDemoLoginPresenter.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mDemoLoginPresenter.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mDemoLoginPresenter.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mDemoLoginPresenter.onPause();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showAlertBox(String title, String body, String positiveText, String negativeText) {

    }

    @Override
    public void showAlertBox(String title, String message, String positiveLabel, String negativeLabel, View positiveButton, View negativeButton) {

    }

    @Override
    public void showGenericError(String title, String description, String errorcode) {

    }

    private void startScopeActivity() {
        Intent scopeLoginIntent = getIntent();
        scopeLoginIntent.setClass(this, ScopeLoginNewActivity.class);
        startActivity(scopeLoginIntent);
        finish();
    }

    private void startIDPLoginActivity() {
        Intent idpLoginIntent = getIntent();
        idpLoginIntent.setClass(this, IDPLoginActivity.class);
        startActivity(idpLoginIntent);
        finish();
    }

    @Override
    public void showErrorMessage(String statusMessage) {
        if (mLoginButton != null) {
            Utils.showSnackBarMessage(mLoginButton, statusMessage);
        }
    }

    @Override
    public void onLoginFailed() {
        // Shows the same default invalid-credentials text whatever the cause.
        if (mLoginButton != null) {
            Utils.showSnackBarMessage(mLoginButton, getResources().getString(R.string.error_invalid_username_or_password_default));
        }
    }

    @Override
    public void onLoginSuccess() {
        // There are three outcomes. Info with a scopes array of length 2 goes to scope selection.
        // An empty array (length 0) shows the no-scope message. A null info or null scopes shows
        // that message too and also clears the logged-in flag.
        if (DataPresenter.getInstance().getUserInfoDao().getUserInfo(this) != null
                && DataPresenter.getInstance().getUserInfoDao().getUserInfo(this).scopes != null) {
            if (DataPresenter.getInstance().getUserInfoDao().getUserInfo(this).scopes.length > 0) {
                startScopeActivity();
            } else {
                if (mLoginButton != null) {
                    Utils.showSnackBarMessage(mLoginButton, getResources().getString(R.string.error_no_scope));
                }
            }
        } else {
            if (mLoginButton != null) {
                Utils.showSnackBarMessage(mLoginButton, getResources().getString(R.string.error_no_scope));
                // The logged-in flag is cleared only in this branch, and only when the login
                // button exists.
                mPreferences.setLoggedIn(false);
            }
        }
    }

    @Override
    public void showProgressIndicator(boolean active) {
        mLoginProgress.setVisibility(active ? View.VISIBLE : View.GONE);
    }


    /**
     * Works recursively: the depth of the calls follows the depth of the view tree.
     */
    public void setupUI(View view) {
        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof EditText)) {

            // The listener returns false, so the touch is not consumed and the view still handles
            // its own clicks.
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(DemoLoginNewActivity.this);
                    return false;
                }

            });
        }

        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }
    }

    /**
     * Method to hide keyboard on out of focus gesture*/
    public static void hideSoftKeyboard(Activity activity) {
        // Hiding needs the window token of the focused view; with no focused view nothing is done.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        View focusedView = activity.getCurrentFocus();
        if (focusedView != null) {
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }
    }
}
