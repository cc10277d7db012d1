/*
 * Adds no methods; the about view gets its whole contract from IMainActivity.
 */
package com.evtanor.vbc.app.views.interfaces;

public interface IAboutActivity extends IMainActivity {

}
