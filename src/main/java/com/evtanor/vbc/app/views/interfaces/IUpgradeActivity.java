/*
 * Adds no methods; the upgrade view contract comes wholly from IMainActivity.
 */
package com.evtanor.vbc.app.views.interfaces;

public interface IUpgradeActivity extends IMainActivity {
}
