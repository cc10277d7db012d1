/*
 * Callbacks a session refresher takes: the bound API service, each finished token refresh, and a
 * start signal.
 */
package com.evtanor.remoteservice.interfaces;

import com.evtanor.vbc.api.Operation;
import com.evtanor.vbc.app.services.interfaces.IApiService;

public interface IRefreshSessionID {
    void onApiServiceBound(IApiService apiService);
    void onTokenRefreshCompleted(Operation operation);
    void start();
}
