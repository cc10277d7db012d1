/*
 * Shows an About screen with a toolbar whose title comes from resources, a back arrow that closes
 * the screen, and a version label built from a fixed version string. An AboutPresenter is created
 * in onCreate and then receives the resume, pause and destroy callbacks. That creation step has to
 * run before those callbacks can reach it.
 */
package com.evtanor.vbc.app.views;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evtanor.vbc.R;
import com.evtanor.vbc.app.presenters.AboutPresenter;
import com.evtanor.vbc.app.views.interfaces.IAboutActivity;
import com.evtanor.vbc.widget.views.CustomTextView;

public class AboutActivity extends MainActivity implements IAboutActivity {
    private AboutPresenter mAboutPresenter;
    private TextView mToolBarTitle;
    private TextView mVersionTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
        super.onCreate(savedInstanceState);
        mAboutPresenter = new AboutPresenter(this, this);
        mAboutPresenter.onCreate();

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Removes the default gap between the navigation icon and the toolbar content.
        toolbar.setContentInsetStartWithNavigation(0);

        mVersionTextView = findViewById(R.id.about_version_number);
        setSupportActionBar(toolbar);
        // The title goes into this custom text view, so the action bar's own title is switched off
        // below.
        mToolBarTitle = (CustomTextView) findViewById(R.id.title_toolbar);

        mToolBarTitle.setText(getResources().getString(R.string.about_page_title));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAboutPresenter.onResume();
        // The version label is refilled on every resume, not just once in onCreate.
        setVersionNumber();
    }

    private void setVersionNumber() {
        // The version is a literal here, not read from the package; it is inserted into the
        // about_page_version format string.
        String version = "1.1.0";
        mVersionTextView.setText(String.format(getString(R.string.about_page_version), version));
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAboutPresenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAboutPresenter.onDestroy();
    }

    @Override
    public void showAlertBox(String title, String body, String positiveText, String negativeText) {

    }
}
