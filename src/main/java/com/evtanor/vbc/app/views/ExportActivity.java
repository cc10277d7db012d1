/*
 * Shows an export screen with a toolbar titled from the drawer's export label, a back arrow that
 * closes the screen, and a send button that shows a fixed snackbar text when pressed. An
 * ExportPresenter is created in onCreate and receives the resume, pause and destroy callbacks
 * afterwards.
 */
package com.evtanor.vbc.app.views;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.evtanor.vbc.R;
import com.evtanor.vbc.app.views.interfaces.IExportActivity;
import com.evtanor.vbc.utils.Utils;

public class ExportActivity extends MainActivity implements IExportActivity {
    private ExportPresenter mExportPresenter;
    private Button mSendPdf;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.send_button:
                    // The button itself anchors the snackbar, and the text is a fixed literal.
                    Utils.showSnackBarMessage(mSendPdf, "Send Pdf Click");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_export);
        super.onCreate(savedInstanceState);
        mExportPresenter = new ExportPresenter(this, this);
        mExportPresenter.onCreate();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The button is looked up here, ahead of the listener binding at the end of onCreate,
        // which needs it to be non-null.
        mSendPdf = findViewById(R.id.send_button);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The title is set through the action bar itself, unlike AboutActivity, which uses a
            // custom text view.
            getSupportActionBar().setTitle(R.string.drawer_export_item);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bindViewToListener(mSendPdf, mOnClickListener);
    }

    @Override
    public void showErrorMessage(String message) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        mExportPresenter.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        mExportPresenter.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mExportPresenter.onDestroy();
    }

    @Override
    public void showAlertBox(String title, String message, String positiveText, String negativeText) {

    }

    private void bindViewToListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
