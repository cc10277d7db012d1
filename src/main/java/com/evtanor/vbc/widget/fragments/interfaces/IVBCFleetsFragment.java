package com.evtanor.vbc.widget.fragments.interfaces;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The fleets drawer fragment, as the dashboard calls it.
 */
public interface IVBCFleetsFragment {

    void serviceIsReady();

    /**
     * Every name in fleetNameList is a key of fleetVehicleList, mapped to its vehicles' names.
     */
    void updateFleetVehicleList(ArrayList<String> fleetNameList, HashMap<String, ArrayList<String>> fleetVehicleList, boolean isExpand);

    void updateSummaryView(String vehicleDetails);

    void showFleetVehicleListProgressbar(boolean isShow);
}
