/*
 * Declares a contract for reporting location events (a JSON array) and login events (a JSON
 * object), logging logout events and logging out, plus registering and unregistering operation
 * listeners; only the two update calls return an Operation.
 */
package com.evtanor.vbc.app.services.interfaces;

import com.evtanor.vbc.api.Operation;
import com.evtanor.vbc.api.interfaces.IOperationListener;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IAdapterMBFAApiService {
    void registerOperationListener(IOperationListener operationListener);
    void unregisterOperationListener(IOperationListener operationListener);
    void logout(String refreshToken, String scope, String userName);

    Operation updateLocationEvents(JSONArray jsonArray);

    Operation updateLoginEvent(JSONObject jsonObject);

    void logLogoutEvent(JSONObject jsonObject);
}
