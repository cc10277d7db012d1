/*
 * Base view contract for a loading indicator and for an alert box tied to button views that the
 * caller supplies.
 */
package com.evtanor.vbc.app.views.interfaces;

import android.view.View;

public interface ICommonView {

    void showLoading();

    void hideLoading();

    void showAlertBox(String title, String message, String positiveLabel,
                      String negativeLabel, View positiveButton, View negativeButton);

}
