/*
 * Single error-display callback, unrelated to IMainActivity, though IMainActivity declares the
 * same signature.
 */
package com.evtanor.vbc.app.views.interfaces;

public interface IErrorMessageView {

    void showGenericError(String title, String message, String action);
}
