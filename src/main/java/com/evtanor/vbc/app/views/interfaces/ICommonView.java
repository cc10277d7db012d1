package com.evtanor.vbc.app.views.interfaces;

import android.view.View;

/**
 * Base view contract. IMainActivity extends it and adds a showAlertBox overload without the View
 * arguments.
 */
public interface ICommonView {

    void showLoading();

    void hideLoading();

    /**
     * The last two parameters are View objects, not listener types, whatever their names suggest.
     */
    void showAlertBox(String title, String message, String positiveLabel,
                      String negativeLabel, View positiveButtonListener, View negativeButtonListener);

}
