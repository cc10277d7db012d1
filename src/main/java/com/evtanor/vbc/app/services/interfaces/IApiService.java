package com.evtanor.vbc.app.services.interfaces;

import com.evtanor.vbc.api.Operation;
import com.evtanor.vbc.api.interfaces.IOperationListener;

import java.util.ArrayList;

public interface IApiService {
    void registerOperationListener(IOperationListener operationListener);
    void unregisterOperationListener(IOperationListener operationListener);

    Operation getSummaryReport(ArrayList<String> vins, String startDate, String endDate, String fleetName,
                               String period, String vehiclePage, int operationAction, boolean displayDialog);

    /**
     * exportReportVehicle and exportReport take the same parameters in the same order. Only the
     * method name decides which export runs.
     */
    Operation exportReportVehicle(ArrayList<String> vins, String startDate, String endDate, String fleetName, int periodMode, ArrayList<String> sections, String language, String email, String vehiclePage);

    Operation exportReport(ArrayList<String> vins, String startDate, String endDate, String fleetName, int periodMode, ArrayList<String> sections, String language, String email,String vehiclePage);
    boolean isTransactionInProgress();
    int getTotalInProgressTransaction();
    void checkNetworkConnectivity();
    void logout(String refreshToken, String scope, String userName);
    Operation scopeLogin(String scope);

    /**
     * These refresh variants take no arguments, so any token they use has to be stored already.
     */
    Operation refreshLogin_vehicle();

    Operation refreshLogin_export();

    Operation refreshLogin();

    Operation refreshLogin_settings();

    Operation login(String username, String password);
    /**
     * These calls return void. Their outcome cannot be read from the call itself, unlike the
     * Operation-returning methods.
     */
    void getUserInfo();
    void getUserSettings(String type);
    Operation postUserSettings(String userSettings);
    void getUserSettingsInSettings(String type);
    Operation putUserSettings(String updatedUserSettings, String language, String username);
    void getGroups();

}
