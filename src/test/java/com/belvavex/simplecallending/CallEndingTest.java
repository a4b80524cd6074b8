/*
 * Robolectric tests cover the call limit flow: an alarm is scheduled when the call goes offhook
 * with the switch on, the call ends when the alarm fires, and the alarm is cancelled when the
 * phone goes idle. They also check that the settings screen saves its values.
 */
package com.belvavex.simplecallending;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallEndingTest.EndCallShadow.class)
public class CallEndingTest {

    /**
     * Replaces TelecomManager.endCall so the test can see that the call was ended; the flag is
     * static and never reset.
     */
    @Implements(TelecomManager.class)
    public static class EndCallShadow extends ShadowTelecomManager {
        static boolean ended;

        @Override
        public boolean endCall() {
            return ended = true;
        }
    }

    @Test
    public void endsCallOnceLimitPasses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // With the switch still off, going offhook must schedule no alarm, yet the receiver logs
        // two entries under its tag.
        for (int i = 0; i < 2; i++)
            app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        ShadowLooper.idleMainLooper();
        telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals(2, ShadowLog.getLogsForTag(TelephonyStateReceiver.TAG).size());

        Preferences.setEnabled(true);
        telephony.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
        // The default limit is 300000 ms, counted on the elapsed realtime clock with a wakeup
        // alarm.
        assertEquals(SystemClock.elapsedRealtime() + 300000, alarm.getTriggerAtMs());
        // Sending the alarm's pending intent and draining the main looper delivers it to the
        // receiver that ends the call.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        assertTrue(EndCallShadow.ended);

        // Going idle must cancel the pending alarm.
        telephony.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void settingsScreenSavesSwitchAndLimit() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText minutes = activity.findViewById(R.id.minutes);
        // The default 300000 ms limit shows as 5 minutes.
        assertEquals("5", minutes.getText().toString());
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        // Clicking turns the unchecked default on, so save stores true.
        activity.findViewById(R.id.enabled).performClick();
        minutes.setText("2");
        activity.findViewById(R.id.save).performClick();
        assertTrue(Preferences.getEnabled());
        assertEquals(120000, Preferences.getCurrentMillis());

        // A blank field leaves the earlier 120000 in place.
        minutes.setText("");
        activity.findViewById(R.id.save).performClick();
        assertEquals(120000, Preferences.getCurrentMillis());
    }
}
