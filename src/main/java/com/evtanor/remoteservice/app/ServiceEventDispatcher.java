/*
 * Holds an event bus, a handler and at most one service listener. Registering replaces the current
 * listener; both register and unregister change it only while holding the same lock.
 */
package com.evtanor.remoteservice.app;

import android.os.Handler;

import com.evtanor.vbc.api.interfaces.IServiceListener;

import org.greenrobot.eventbus.EventBus;

public class ServiceEventDispatcher {

    private EventBus eventBus;
    private Handler      mUIHandler;
    private IServiceListener mListener;
    private Object           mListenerLock = new Object();
    public ServiceEventDispatcher(EventBus bus){
        eventBus = bus;
        mUIHandler = new Handler();
    }

    public void registerServiceListener(IServiceListener listener){

        synchronized (mListenerLock){
            mListener = listener;
        }

    }

    public void unregisterServiceListener(IServiceListener listener){
        synchronized (mListenerLock){
            // The identity check stops a late unregister from an old listener clearing a newer one
            // that replaced it.
            if (listener == mListener)
                mListener = null;
        }
    }

    private EventBus getEventBus(){

        return eventBus;
    }
}
