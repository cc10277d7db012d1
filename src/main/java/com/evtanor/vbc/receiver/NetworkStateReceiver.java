package com.evtanor.vbc.receiver;

/**
 * Network state changes; screens that follow them (IDPLoginActivity) implement its listener.
 */
public class NetworkStateReceiver {

    public interface NetworkStateReceiverListener {

        void networkAvailable();

        void networkUnavailable();
    }
}
