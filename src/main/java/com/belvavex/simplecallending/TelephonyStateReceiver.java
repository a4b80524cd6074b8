/*
 * Listens for call-state changes through one process-wide listener, which it registers on the
 * first broadcast it receives. When a call goes off-hook and the flag is enabled, an
 * elapsed-realtime wakeup alarm is set for the stored timeout and aimed at CallTimeOutReceiver.
 * When the phone returns to idle, that alarm is cancelled. setAlarm and cancelAlarm build an equal
 * PendingIntent, so both address the same alarm.
 */
package com.belvavex.simplecallending;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class TelephonyStateReceiver extends BroadcastReceiver {

    public static final String TAG = TelephonyStateReceiver.class.getSimpleName();

    private static MyPhoneStateListener phoneListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The static field stops later broadcasts from registering duplicate listeners for as long
        // as the process lives.
        if (phoneListener == null) {
            // The application context is stored because the listener outlives this onReceive call.
            phoneListener = new MyPhoneStateListener(context.getApplicationContext());
            telephony.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    public void setAlarm(Context context) {
        AlarmManager am =(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = getPendingIntent(context);
        // Any pending alarm is cancelled first, so only one countdown exists and it is measured
        // from now.
        am.cancel(pi);
        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + getCurrentMillis(), pi);
    }

    public void cancelAlarm(Context context) {
        AlarmManager am =(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = getPendingIntent(context);
        am.cancel(pi);
    }

    private PendingIntent getPendingIntent(Context context) {
        Intent intent = new Intent(context, CallTimeOutReceiver.class);
        // Request code 0 and no flags make every call yield a matching PendingIntent, so
        // cancelAlarm finds the one that setAlarm scheduled.
        return PendingIntent.getBroadcast(context, 0, intent, 0);
    }

    private int getCurrentMillis() {
        return Preferences.getCurrentMillis();
    }

    public class MyPhoneStateListener extends PhoneStateListener {

        private final Context context;

        public MyPhoneStateListener(Context context) {
            this.context = context;
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    // called when someone is ringing to this phone
                    Log.d(TAG, "CALL_STATE_RINGING " + incomingNumber);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (Preferences.getEnabled())
                        setAlarm(context);
                    Log.d(TAG, "CALL_STATE_OFFHOOK");
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.d(TAG, "CALL_STATE_IDLE");
                    // The alarm is cancelled even when the flag is disabled, so an alarm set
                    // earlier is cleared whenever a call ends.
                    cancelAlarm(context);
                    break;
            }
        }
    }
}
