/*
 * Adds no methods; the export view relies entirely on IMainActivity.
 */
package com.evtanor.vbc.app.views.interfaces;

public interface IExportActivity extends IMainActivity {

}
