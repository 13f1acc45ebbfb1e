package com.lt.callernameannouncer.callannouncer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;

/** The phone's part in the tests: battery, ringer mode and the phone state broadcasts. */
final class Phone {
    private Phone() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void battery(int level) {
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level));
    }

    static AudioManager audio() {
        return (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
    }

    /** Sends the phone state broadcast as the phone does, and lets the manifest's receiver run. */
    static void state(String state, String number) {
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void ring(String number) {
        state(TelephonyManager.EXTRA_STATE_RINGING, number);
    }
}
