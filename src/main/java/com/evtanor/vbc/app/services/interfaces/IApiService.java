/*
 * Declares the main API contract: plain and scope login, several refresh-login variants, logout,
 * user info and settings calls, group lookup, summary reports and emailed report export. It also
 * covers operation-listener registration and queries about in-flight transactions and network
 * connectivity. Calls that start a tracked request return an Operation, while the void methods
 * such as getUserInfo and getGroups hand back no result directly.
 */
package com.evtanor.vbc.app.services.interfaces;

import com.evtanor.vbc.api.Operation;
import com.evtanor.vbc.api.interfaces.IOperationListener;

import java.util.ArrayList;

public interface IApiService {
    void registerOperationListener(IOperationListener operationListener);
    void unregisterOperationListener(IOperationListener operationListener);

    /**
     * Takes two date ranges, the start/end pair and the Back pair, together with a measurement
     * string, a period code and a flag saying whether a period selection applies.
     */
    Operation getSummaryReport(ArrayList<String> vehiclesId, String startDate, String endDate, String startDateBack,
                               String endDateBack, String measurment, int periodeSelection, boolean isPeriodSelection);

    /**
     * Has the same parameter list as exportReport below: the vehicles, one date range, the
     * measurement and period, the email recipients, and the title, description and subject text.
     */
    Operation exportReportVehicle(ArrayList<String> vehiclesName, String startDate, String endDate, String measurment, int periodeSelection, ArrayList<String> emailTo, String title, String description, String subject);

    Operation exportReport(ArrayList<String> vehiclesName, String startDate, String endDate, String measurment, int periodeSelection, ArrayList<String> emailTo, String title, String description, String subject);
    /**
     * isTransactionInProgress answers yes or no, while getTotalInProgressTransaction gives the
     * count of requests still open.
     */
    boolean isTransactionInProgress();
    int getTotalInProgressTransaction();
    void checkNetworkConnectivity();
    void logout(String username, String sessionId, String gcmId);
    Operation scopeLogin(String scope);

    /**
     * Four refresh-login variants take no arguments and each returns its own Operation; nothing at
     * this level tells them apart beyond the name suffix.
     */
    Operation refreshLogin_vehicle();

    Operation refreshLogin_export();

    Operation refreshLogin();

    Operation refreshLogin_settings();

    Operation login(String username, String password);
    void getUserInfo();
    void getUserSettings(String username);
    Operation postUserSettings(String username);
    void getUserSettingsInSettings(String username);
    Operation putUserSettings(String username, String settingId, String measurment);
    void getGroups();

}
