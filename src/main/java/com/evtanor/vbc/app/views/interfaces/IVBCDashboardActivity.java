/*
 * Dashboard view contract: service readiness, no content, logout when the token expires, and a
 * summary refresh for an int period. It also covers the group and vehicle list, with its own
 * progress bar, a selection model, and a click callback for each row carrying a vehicle id.
 */
package com.evtanor.vbc.app.views.interfaces;

import android.view.View;

import com.evtanor.vbc.app.models.GroupsAndVehicles;

import java.util.ArrayList;

public interface IVBCDashboardActivity extends IMainActivity {

    void showProgressIndicator(final boolean active);

    void serviceIsReady();

    void noContent();

    void logoutIfTokenExpire();

    void updateSummaryView(int period);

    void showGroupVehicleListProgressbar(boolean isShow);

    void updateGroupVehicleList(ArrayList<GroupsAndVehicles> result);

    void modelForSelectedItems(View itemView, ArrayList<GroupsAndVehicles> result);

    void setOnItemClickListener(View itemView, int position, String vehicleId);

    void shoMessageForTest(String message);

}
