/*
 * Contract for components that let callers attach and detach a service listener.
 */
package com.evtanor.remoteservice.interfaces;

import com.evtanor.vbc.api.interfaces.IServiceListener;

public interface IPushServiceListener {

    void registerServiceListener(IServiceListener listener);
    void unregisterServiceListener(IServiceListener listener);
}
