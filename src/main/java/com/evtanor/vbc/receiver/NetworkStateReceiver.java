package com.evtanor.vbc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evtanor.vbc.utils.SystemProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * Connectivity change receiver: on each broadcast it tells its listeners whether a network is
 * available.
 */
public class NetworkStateReceiver extends BroadcastReceiver {

    private final List<NetworkStateReceiverListener> mListeners = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isAvailable = SystemProperties.IsNetworkAvailable(context);
        for (NetworkStateReceiverListener listener : mListeners) {
            if (isAvailable) {
                listener.networkAvailable();
            } else {
                listener.networkUnavailable();
            }
        }
    }

    public void addListener(NetworkStateReceiverListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(NetworkStateReceiverListener listener) {
        mListeners.remove(listener);
    }

    public interface NetworkStateReceiverListener {

        void networkAvailable();

        void networkUnavailable();
    }
}
