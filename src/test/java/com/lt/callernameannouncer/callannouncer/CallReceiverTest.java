/*
 * Robolectric tests for CallReceiver, which handles phone state broadcasts sent through Phone. On
 * ringing it looks the number up in FakeContactsProvider and stores the name in the static
 * CallReceiver.callerName. It starts CallServices only when the battery, ringer mode and in-call
 * flags allow. On answering or hanging up it stops a running announcer and records the call status
 * in the package-named preferences. setUp puts every test in a state where a ring from the known
 * number is announced.
 */
package com.lt.callernameannouncer.callannouncer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.lt.callernameannouncer.callannouncer.broadcast.CallReceiver;
import com.lt.callernameannouncer.callannouncer.services.CallServices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CallReceiverTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        // One contact. Battery 50 is above the default threshold and the ringer is normal, so only
        // the setting under test blocks the announcer.
        FakeContactsProvider.install("5550100", "Ada Lovelace");
        Phone.battery(50);
        Phone.audio().setRingerMode(AudioManager.RINGER_MODE_NORMAL);
    }

    /** Whether the last broadcast started the announcer; clears what was started. */
    private boolean announcerStarted() {
        // The started-service queue is read and then cleared, so each check sees only the
        // broadcast just before it.
        Intent started = shadowOf(app).getNextStartedService();
        shadowOf(app).clearStartedServices();
        // Null means no service was started by that broadcast.
        return started != null && started.getComponent().getClassName().equals(CallServices.class.getName());
    }

    @Test
    public void ringFromAContactStartsTheAnnouncerWithItsName() {
        Phone.ring("5550100");
        assertEquals("Ada Lovelace", CallReceiver.callerName);
        assertTrue(announcerStarted());
        // In normal ringer mode the receiver writes sound_off as false. The default of true here
        // makes a missing write fail the check.
        assertFalse(prefs.getBoolean("sound_off", true));
    }

    @Test
    public void ringFromANumberNotInContactsIsUnknown() {
        Phone.ring("5550199");
        // A number with no row in the contacts cursor is stored as "Unknown", and the announcer is
        // still started.
        assertEquals("Unknown", CallReceiver.callerName);
        assertTrue(announcerStarted());
    }

    @Test
    public void announcesOnlyAboveTheBatteryThreshold() {
        // With the default threshold of 15, level 15 is not announced and 16 is, so the level must
        // be strictly above the threshold.
        Phone.battery(15);
        Phone.ring("5550100");
        assertFalse(announcerStarted());
        Phone.battery(16);
        Phone.ring("5550100");
        assertTrue(announcerStarted());
    }

    @Test
    public void silentAndVibrateAnnounceOnlyWhenTheirSwitchIsOn() {
        int[] modes = {AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE};
        String[] keys = {"AnnouncewhileSilentMode", "AnnouncewhileVibrationMode"};
        // Pass 0 checks silent mode and pass 1 checks vibrate. Each pass resets sound_off to false
        // so the second ring's write can be seen.
        for (int i = 0; i < 2; i++) {
            Phone.audio().setRingerMode(modes[i]);
            prefs.edit().putBoolean("sound_off", false).commit();
            Phone.ring("5550100");
            // With its switch off, the ring is ignored and sound_off is left as it was.
            assertFalse(announcerStarted());
            assertFalse(prefs.getBoolean("sound_off", false));

            prefs.edit().putBoolean(keys[i], true).commit();
            Phone.ring("5550100");
            assertTrue(announcerStarted());
            // With its switch on, the announcer starts and sound_off records that the ringer is
            // not sounding.
            assertTrue(prefs.getBoolean("sound_off", false));
        }
    }

    @Test
    public void ringDuringACallStartsOnlyWhenAnnounceWhenCallReceivedIsOn() {
        // CALL_STATUS true stands for a call already in progress, and a ring alone then starts
        // nothing.
        prefs.edit().putBoolean("CALL_STATUS", true).commit();
        Phone.ring("5550100");
        assertFalse(announcerStarted());

        prefs.edit().putBoolean("announceWhenCallReceived", true).commit();
        // Battery 5 is under the threshold, yet the announcer starts, so the in-call path does not
        // check the battery.
        Phone.battery(5);
        Phone.ring("5550100");
        assertTrue(announcerStarted());
    }

    @Test
    public void answeringAndHangingUpStopTheAnnouncerAndSetTheCallStatus() {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, CallServices.class);
        // Makes ActivityManager report CallServices as running. The receiver stops it only then,
        // as the last test shows.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        String announcer = CallServices.class.getName();

        // Off-hook stops the announcer, marks a call in progress and sets sound_off.
        Phone.state(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        assertEquals(announcer, shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(prefs.getBoolean("CALL_STATUS", false));
        assertTrue(prefs.getBoolean("sound_off", false));

        // Idle stops the announcer again and clears the call status.
        Phone.state(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertEquals(announcer, shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertFalse(prefs.getBoolean("CALL_STATUS", true));

        Phone.ring("5550100");
        Phone.state("OTHER", null);
        // Any state other than ringing, off-hook or idle clears the stored caller name to empty.
        assertEquals("", CallReceiver.callerName);
    }

    @Test
    public void stopsNothingWhenTheAnnouncerIsNotRunning() {
        Phone.state(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertNull(shadowOf(app).getNextStoppedService());
    }
}
