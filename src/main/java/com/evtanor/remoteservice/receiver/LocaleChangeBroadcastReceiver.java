/*
 * On each broadcast, calls getOSLanguage on the application object and discards the result; the
 * application context must be a VBCApplication or the cast throws.
 */
package com.evtanor.remoteservice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evtanor.vbc.app.VBCApplication;

public class LocaleChangeBroadcastReceiver extends BroadcastReceiver {
    private static String[] mLanguagesCode;

    @Override
    public void onReceive(Context context, Intent intent) {
        ((VBCApplication) context.getApplicationContext()).getOSLanguage();
    }
}
