/*
 * Callbacks for an API operation's lifecycle; TransactionProcessor calls only onOperationSuccess
 * and onOperationError.
 */
package com.evtanor.vbc.api.interfaces;

import com.evtanor.vbc.api.ApiError;
import com.evtanor.vbc.api.Operation;

public interface IOperationListener {
    void onOperationStart();

    void onServiceRunning(Operation operation);

    void onOperationSuccess(Operation operation, String responseBody);

    void onOperationError(Operation operation, ApiError apiError);

    void onOperationCompleted();
}
