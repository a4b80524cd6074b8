package com.belvavex.simplecallending;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telecom.TelecomManager;
import android.util.Log;

public class CallTimeOutReceiver extends BroadcastReceiver {

    public static final String TAG = CallTimeOutReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        Log.d(TAG, "endCall " + telecom.endCall());
    }
}
