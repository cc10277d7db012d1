/*
 * Shows an upgrade screen with a toolbar that closes it and a contact button that opens a fixed
 * web page through ACTION_VIEW. The UpgradePresenter is built in onCreate and receives each later
 * lifecycle callback after the base class handles it. The alert and error callbacks of
 * IUpgradeActivity show nothing here.
 */
package com.evtanor.vbc.app.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.evtanor.vbc.R;
import com.evtanor.vbc.app.presenters.UpgradePresenter;
import com.evtanor.vbc.app.views.interfaces.IUpgradeActivity;

public class UpgradeActivity extends MainActivity implements IUpgradeActivity {
    private UpgradePresenter mUpgradePresenter;
    private Button mContactUs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the base onCreate, so the views exist while it runs.
        setContentView(R.layout.activity_upgrade);
        super.onCreate(savedInstanceState);

        // The presenter gets this activity as both context and IUpgradeActivity callback target.
        mUpgradePresenter = new UpgradePresenter(this, this);
        mUpgradePresenter.onCreate();

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setContentInsetStartWithNavigation(0);
        setSupportActionBar(toolbar);

        mContactUs = findViewById(R.id.contact_button);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Up navigation simply finishes, and no result is set for the caller.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        bindViewToListener(mContactUs, mOnClickListener);

    }

    @Override
    protected void onResume() {
        super.onResume();
        mUpgradePresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUpgradePresenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUpgradePresenter.onDestroy();
    }

    private void bindViewToListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    /**
     * The listener is declared after onCreate but initialised as a field at construction, so it is
     * already non-null when onCreate binds it.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the contact button is bound to this listener.
            if (v.getId() == R.id.contact_button) {
                // The page opens in an app the system picks for ACTION_VIEW, and this screen stays
                // underneath it.
                Intent openURL = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/en-en/contact/contact-us.html"));
                startActivity(openURL);
            }
        }
    };

    @Override
    public void showAlertBox(String errorTitle, String errorText, String positiveButton, String negativeButton) {

    }

    @Override
    public void showErrorMessage(String error) {

    }
}
