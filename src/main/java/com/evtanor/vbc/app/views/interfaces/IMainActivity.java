package com.evtanor.vbc.app.views.interfaces;

/**
 * IMainActivity interface to show the error etc, depending on the scenarios.
 */

public interface IMainActivity extends ICommonView {

    /**
     * Matches IErrorMessageView.showGenericError, so a class implementing both interfaces writes
     * this method once.
     */
    void showGenericError(String title, String message, String action);

    void showErrorMessage(String errorMessage);

    /**
     * Overloads ICommonView.showAlertBox; implementers must provide both the four-argument and
     * six-argument forms.
     */
    void showAlertBox(String title, String message, String positiveLabel,
                      String negativeLabel);

}
