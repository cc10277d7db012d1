/*
 * Vehicle view contract close to the dashboard's, but the summary refreshes by a type string. The
 * list has a fleet progress bar and also a second, position-only click callback for vehicle rows.
 */
package com.evtanor.vbc.app.views.interfaces;

import android.view.View;

import com.evtanor.vbc.app.models.GroupsAndVehicles;

import java.util.ArrayList;

public interface IVBCVehicleActivity extends IMainActivity {

    void showProgressIndicator(final boolean active);

    void serviceIsReady();

    void updateSummaryView(String type);

    void showFleetVehicleListProgressbar(boolean isShow);

    void updateGroupVehicleList(ArrayList<GroupsAndVehicles> result);

    void modelForSelectedItems(View itemView, ArrayList<GroupsAndVehicles> result);

    void setOnItemClickListener(View itemView, int position, String vehicleId);

    void setOnItemClickListenerVehicle(View itemView, int position);

    void shoMessageForTest(String message);

}
