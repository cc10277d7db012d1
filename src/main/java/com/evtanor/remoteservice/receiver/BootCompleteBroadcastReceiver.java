/*
 * Broadcast receiver whose only action is to log an info message under the "service" tag for each
 * broadcast.
 */
package com.evtanor.remoteservice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootCompleteBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.i("service", "on receive is called ");

    }
}
