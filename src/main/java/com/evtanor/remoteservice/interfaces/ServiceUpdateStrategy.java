/*
 * Contract for a strategy that is set up, handles intents and is destroyed; its listener interface
 * declares no methods.
 */
package com.evtanor.remoteservice.interfaces;

import android.content.Intent;

public interface ServiceUpdateStrategy {
    interface UpdateStrategyListener{

    }
    void setupStrategy();
    void setListener(UpdateStrategyListener listener);
    void destroy();
    void onHandle(Intent intent);
}
