/*
 * Robolectric tests for CallServices, the service that speaks the caller's name through
 * TextToSpeech. The service reads its texts, language, rate, pitch, repeat count, delay and volume
 * flags from the package-named preferences, and takes the name from CallReceiver.callerName. It
 * repeats the phrase, lowers the ring volume while speaking, puts the volume back and stops
 * itself. Phone drives the service and completes the engine's start-up, and setUp removes the
 * pause between repeats and sets a known ring volume.
 */
package com.lt.callernameannouncer.callannouncer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;

import com.lt.callernameannouncer.callannouncer.services.CallServices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CallServicesTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = Phone.app().getSharedPreferences(Phone.app().getPackageName(), Context.MODE_PRIVATE);
        // No wait between repeats, so the test need not sleep through the default 2 s.
        prefs.edit().putInt("DelayInMilliSeconds", 0).commit();
        // English must be reported as available, or the service speaks nothing with its default
        // language.
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        // Ring volume 5 is the baseline the volume tests compare against.
        Phone.audio().setStreamVolume(AudioManager.STREAM_RING, 5, 0);
    }

    @Test
    public void aRingFromAContactIsSpokenRepeatedAndThenTheServiceStops() throws Exception {
        FakeContactsProvider.install("5550100", "Ada Lovelace");
        Phone.battery(50);
        Phone.audio().setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // RepeatSpeakCount 2 means the phrase is spoken once and then repeated twice, which gives
        // the 3 utterances counted below.
        prefs.edit().putInt("RepeatSpeakCount", 2).commit();
        Phone.ring("5550100");

        // Starts the service with the very intent the receiver sent.
        Phone.announce(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        TextToSpeech tts = Phone.engine();
        // With no stored texts, the default before and after texts surround the contact's name.
        assertEquals("Hello !Ada Lovelace is calling you", shadowOf(tts).getLastSpokenText());
        // Waits for the service to stop itself once the repeats are done.
        Phone.runUntil(Phone::announcerStopped);
        assertEquals(3, shadowOf(tts).getSpokenTextList().size());
        for (String spoken : shadowOf(tts).getSpokenTextList()) assertEquals("Hello !Ada Lovelace is calling you", spoken);
    }

    @Test
    public void theForegroundNotificationIsOnTheRegisteredChannelWithAnIcon() {
        ServiceController<CallServices> service = Phone.announce("Ada Lovelace");
        NotificationManager manager = (NotificationManager) Phone.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel must be registered before the foreground notification uses it.
        assertNotNull(manager.getNotificationChannel("my_channel_01"));
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("my_channel_01", notification.getChannelId());
        assertNotNull(notification.getSmallIcon());
    }

    @Test
    public void anUnknownCallerIsSpokenAsTheUnknownPhraseWithTheStoredTexts() {
        // Stored texts replace both defaults, and the caller "Unknown" is spoken as "an unknown
        // caller" between them.
        prefs.edit().putString("Before_announcment_pref", "Listen, ").putString("After_announcment_pref", "rings").commit();
        Phone.announce("Unknown");
        TextToSpeech tts = Phone.engine();
        assertEquals("Listen, an unknown caller rings", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void speaksNothingWhenCallsAreOffOrTheLanguageIsNotSupported() {
        // With calls turned off, nothing is spoken.
        prefs.edit().putBoolean("call", false).commit();
        Phone.announce("Ada Lovelace");
        assertNull(shadowOf(Phone.engine()).getLastSpokenText());

        // "fra" was not made available in this test, so the language is refused and nothing is
        // spoken.
        prefs.edit().putBoolean("call", true).putString("key1", "fra").commit();
        Phone.announce("Ada Lovelace");
        assertNull(shadowOf(Phone.engine()).getLastSpokenText());
    }

    @Test
    public void speaksInTheStoredLanguageRateAndPitch() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRENCH);
        // The engine keeps rate and pitch times 100, so 1.4 becomes 140 and 2.0 becomes 200.
        prefs.edit().putString("key1", "fra").putFloat("rate", 1.4f).putFloat("pitch", 2.0f).commit();
        Phone.announce("Ada Lovelace");
        TextToSpeech tts = Phone.engine();
        assertEquals("fra", shadowOf(tts).getCurrentLanguage().getLanguage());
        assertEquals(140, Phone.engineSetting(TextToSpeech.Engine.KEY_PARAM_RATE));
        assertEquals(200, Phone.engineSetting(TextToSpeech.Engine.KEY_PARAM_PITCH));
    }

    @Test
    public void ringVolumeDropsWhileSpeakingAndIsPutBackAfterwards() throws Exception {
        // With a repeat count of 0 the phrase is spoken once. The ring volume drops from 5 to 1
        // while it plays.
        prefs.edit().putInt("RepeatSpeakCount", 0).commit();
        ServiceController<CallServices> service = Phone.announce("Ada Lovelace");
        assertEquals(1, Phone.audio().getStreamVolume(AudioManager.STREAM_RING));
        Phone.runUntil(Phone::announcerStopped);
        service.destroy();
        // The volume may be put back on a later looper turn, so this polls until it is 5 again.
        Phone.runUntil(() -> Phone.audio().getStreamVolume(AudioManager.STREAM_RING) == 5);
    }

    @Test
    public void ringVolumeIsLeftAloneWhenTheRingerIsOffOrLoweringIsOffEvenOnASpeechError() {
        // With sound_off true, the volume is not touched.
        prefs.edit().putBoolean("sound_off", true).commit();
        Phone.announce("Ada Lovelace");
        assertEquals(5, Phone.audio().getStreamVolume(AudioManager.STREAM_RING));

        // With lowering turned off, the volume stays at 5, and a speech error does not change it
        // either.
        prefs.edit().putBoolean("sound_off", false).putBoolean("allowVolumeLower", false).commit();
        Phone.announce("Ada Lovelace");
        assertEquals(5, Phone.audio().getStreamVolume(AudioManager.STREAM_RING));
        shadowOf(Phone.engine()).getUtteranceProgressListener().onError("utteranceID");
        assertEquals(5, Phone.audio().getStreamVolume(AudioManager.STREAM_RING));
    }
}
