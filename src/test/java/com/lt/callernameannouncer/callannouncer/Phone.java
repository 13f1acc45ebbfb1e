/*
 * Test helpers that play the phone's part: the battery level, the ringer mode, phone state
 * broadcasts and the speech engine. state sends the broadcast and runs the main looper so
 * CallReceiver handles it right away. announce starts CallServices and completes the engine's
 * start-up, since the shadow engine never reports it by itself. runUntil and announcerStopped let
 * tests wait for the service to finish speaking and stop.
 */
package com.lt.callernameannouncer.callannouncer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import com.lt.callernameannouncer.callannouncer.broadcast.CallReceiver;
import com.lt.callernameannouncer.callannouncer.services.CallServices;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** The phone's part in the tests: battery, ringer mode, phone state broadcasts and the speech engine. */
final class Phone {
    private Phone() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void battery(int level) {
        // Sticky, so a later query for the battery intent finds this level. Each call replaces the
        // previous level.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level));
    }

    static AudioManager audio() {
        return (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
    }

    /** Sends the phone state broadcast as the phone does, and lets the manifest's receiver run. */
    static void state(String state, String number) {
        // The number may be null, as it is for off-hook and idle in the tests.
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // Without this the receiver has not run yet when the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void ring(String number) {
        state(TelephonyManager.EXTRA_STATE_RINGING, number);
    }

    /** Starts the announcer as the system does, then has the engine report that it is ready. */
    static ServiceController<CallServices> announce(Intent intent) {
        // Creates the service and delivers one start command with flags 0 and start id 1.
        ServiceController<CallServices> service = Robolectric.buildService(CallServices.class, intent).create().startCommand(0, 1);
        // The shadow engine does not initialise on its own, so success is reported by hand and
        // speaking can begin.
        shadowOf(engine()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return service;
    }

    static ServiceController<CallServices> announce(String callerName) {
        // Sets the name directly, as the receiver would on a ring.
        CallReceiver.callerName = callerName;
        return announce(new Intent(app(), CallServices.class));
    }

    static TextToSpeech engine() {
        // The latest engine created, which is the one the service just made.
        return ShadowTextToSpeech.getLastTextToSpeechInstance();
    }

    /** The engine's speech rate or pitch (KEY_PARAM_RATE, KEY_PARAM_PITCH), times 100, as last set. */
    static int engineSetting(String key) {
        // Reads the engine's private parameter bundle, where rate and pitch are kept times 100.
        Bundle settings = ReflectionHelpers.getField(engine(), "mParams");
        return settings.getInt(key);
    }

    /** Runs the main looper, where the engine reports each utterance done, until done holds. */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        // 500 passes of 10 ms each give the 5 s limit named in the failure message.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("not done in 5 s");
    }

    /** Whether the announcer stopped itself; clears what was stopped. */
    static boolean announcerStopped() {
        // Consumes one entry from the stopped-service queue, so a second call returns false unless
        // the service stopped again.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() != null;
    }
}
