/*
 * Shows a start screen with a normal login button and a demo button. Both reuse the intent that
 * launched this screen to open DemoLoginNewActivity, differing only in the IS_DEMO extra, and then
 * this screen finishes. A DemoLoginPresenter is created in onCreate, gets every lifecycle callback
 * and is released in onDestroy. When onLoginSuccess is called, the same intent is redirected to
 * the dashboard instead, and error text appears as a snackbar anchored to the login button.
 */
package com.evtanor.vbc.app.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;

import com.evtanor.vbc.R;
import com.evtanor.vbc.app.presenters.DemoLoginPresenter;
import com.evtanor.vbc.app.views.interfaces.IDemoLoginActivity;
import com.evtanor.vbc.utils.AppConstants;
import com.evtanor.vbc.utils.Utils;

public class DemoLoginActivity  extends MainActivity implements IDemoLoginActivity {
    private Button mLoginButton;
    private ProgressBar mLoginProgress;

    /**
     * Both buttons share this listener and are told apart by view id; any other id does nothing.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.login_button:
                    // Normal login sends IS_DEMO false and the demo button sends true;
                    // DemoLoginNewActivity falls back to false when the extra is missing.
                    startLoginActivity(false);
                    break;
                case R.id.demo_button:
                    startLoginActivity(true);
                    break;
                default:
                    break;
            }
        }
    };
    private Button mDemoLoginButton;
    DemoLoginPresenter mDemoLoginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.demo_login_page);
        super.onCreate(savedInstanceState);

        mLoginButton = findViewById(R.id.login_button);
        mDemoLoginButton = findViewById(R.id.demo_button);
        mLoginProgress = findViewById(R.id.demo_progress);

        bindViewToListener(mLoginButton,mOnClickListener);
        bindViewToListener(mDemoLoginButton,mOnClickListener);

        mDemoLoginPresenter = new DemoLoginPresenter(this, this);
        mDemoLoginPresenter.onCreate();

    }


    private void bindViewToListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed and the field set to null after super.onDestroy, so it must
        // not be used after this point.
        unregisterPresenters();
    }

    private void unregisterPresenters(){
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

    @Override
    public void onLoginFailed() {

    }

    @Override
    public void showErrorMessage(String statusMessage) {
        // The snackbar needs an anchor view, so the message is dropped if the button was never
        // found.
        if(mLoginButton != null){
            Utils.showSnackBarMessage(mLoginButton, statusMessage);
        }
    }
    @Override
    public void onLoginSuccess() {
        startDashboardActivity();
    }

    @Override
    public void showProgressIndicator(boolean active) {
        // GONE rather than INVISIBLE, so a hidden indicator takes no layout space.
        mLoginProgress.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    private void startDashboardActivity() {
        // Reuses the launching intent, so any extras it carried are passed on to the dashboard.
        Intent demoLoginIntent = getIntent();
        demoLoginIntent.setClass(this, VBCDashboardActivity.class);
        startActivity(demoLoginIntent);
        // Finishing removes this screen, so Back from the next one does not return here.
        finish();
    }

    private void startLoginActivity(boolean isDemo){
        Intent demoLoginIntent = getIntent();
        // The extra is added to the launching intent itself; any extras it already holds travel
        // along with it.
        demoLoginIntent.putExtra(AppConstants.IS_DEMO,isDemo);
        demoLoginIntent.setClass(this, DemoLoginNewActivity.class);
        startActivity(demoLoginIntent);
        finish();
    }

    private void startIDPLoginActivity() {
        Intent idpLoginIntent = getIntent();
        idpLoginIntent.setClass(this, IDPLoginActivity.class);
        startActivity(idpLoginIntent);
        finish();
    }
}
