/*
 * Declares an empty presenter class with no fields or behavior.
 */
package com.evtanor.vbc.app.presenters;

public class ErrorsPresenter {

}
