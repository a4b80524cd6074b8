/*
 * Ends the current call on any broadcast it receives, whatever the intent holds; the test reaches
 * it by firing a scheduled alarm's pending operation.
 */
package com.belvavex.simplecallending;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telecom.TelecomManager;

public class CallTimeOutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        telecom.endCall();
    }
}
