/*
 * Robolectric tests for the settings list, whose rows are battery threshold (0), text before the
 * name (1), text after it (2), delay (3), repeat count (4) and reset (5). Each test taps a row,
 * works the dialog it opens, then checks what was saved in the package-named preferences. Several
 * tests go further and check the effect through the receiver or through CallServices, using Phone
 * and FakeContactsProvider. A fresh screen is built before each test.
 */
package com.lt.callernameannouncer.callannouncer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lt.callernameannouncer.callannouncer.activity.MainActivity;
import com.lt.callernameannouncer.callannouncer.activity.SettingActivity;
import com.lt.callernameannouncer.callannouncer.services.CallServices;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private SettingActivity screen;
    private SharedPreferences prefs;

    @Before
    public void openScreen() {
        screen = Robolectric.setupActivity(SettingActivity.class);
        prefs = screen.getSharedPreferences(screen.getPackageName(), Context.MODE_PRIVATE);
    }

    private void tapRow(int position) {
        // Row positions are listed in the overview.
        Touch.tapRow(screen.findViewById(R.id.newsettings), position);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    // Battery row

    @Test
    public void batteryThresholdSetOnTheSliderIsWhatTheReceiverAnnouncesAbove() {
        tapRow(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        IndicatorSeekBar slider = dialog.findViewById(R.id.batterySeekbar);
        // The threshold defaults to 15 on a slider whose maximum is 90.
        assertEquals("15%", text(dialog, R.id.batteryPercentCount));
        assertEquals("Announcement will be off When Battery on less than 15%", text(dialog, R.id.mybattry_txt));
        assertEquals(90, slider.getMax());
        assertEquals(15, slider.getProgress());

        Touch.drag(slider, 40);
        // After a drag the label is written with a space before the percent sign, unlike the label
        // shown when the dialog opens.
        assertEquals("40 %", text(dialog, R.id.batteryPercentCount));
        assertEquals("Announcement will be off When Battery on less than 40%", text(dialog, R.id.mybattry_txt));
        // The value is saved while dragging, before OK is pressed.
        assertEquals(40, prefs.getInt("battry_precent_pref", 15));
        dialog.findViewById(R.id.positiveBtn).performClick();
        assertFalse(dialog.isShowing());

        // With no contacts, the ring is announced as an unknown caller, which is enough to see
        // whether the announcer starts.
        FakeContactsProvider.install();
        Phone.audio().setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        Phone.battery(40);
        // Battery 40 equals the new threshold and is not announced, while 41 below is.
        Phone.ring("5550100");
        assertNull(shadowOf(screen.getApplication()).getNextStartedService());
        Phone.battery(41);
        Phone.ring("5550100");
        assertEquals(CallServices.class.getName(), shadowOf(screen.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void batterySliderNeverGoesBelowTen() {
        tapRow(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        IndicatorSeekBar slider = dialog.findViewById(R.id.batterySeekbar);
        // Dragging to 4 is held at 10, and 10 is what gets saved.
        Touch.drag(slider, 4);
        assertEquals(10, slider.getProgress());
        assertEquals("10 %", text(dialog, R.id.batteryPercentCount));
        assertEquals(10, prefs.getInt("battry_precent_pref", 15));
    }

    // Text before and after the name

    @Test
    public void textsBeforeAndAfterTheNameAreWhatTheAnnouncerSpeaks() {
        tapRow(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Text to Announce before Caller Name", text(dialog, R.id.title));
        assertEquals("Text Before Caller Name Annoucement", text(dialog, R.id.message));
        // The field starts with the default text before the name.
        assertEquals("Hello !", text(dialog, R.id.packname));
        assertEquals("Ok", text(dialog, R.id.positiveBtn));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.negativeBtn).getVisibility());
        ((EditText) dialog.findViewById(R.id.packname)).setText("Listen: ");
        dialog.findViewById(R.id.positiveBtn).performClick();
        assertFalse(dialog.isShowing());
        // OK saves the edited text and closes the dialog.
        assertEquals("Listen: ", prefs.getString("Before_announcment_pref", null));

        tapRow(2);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Text to Announce after Caller Name", text(dialog, R.id.title));
        // The after-name field starts with its default text.
        assertEquals("is calling you", text(dialog, R.id.packname));
        ((EditText) dialog.findViewById(R.id.packname)).setText("rings");
        dialog.findViewById(R.id.positiveBtn).performClick();
        assertEquals("rings", prefs.getString("After_announcment_pref", null));

        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        Phone.announce("Ada Lovelace");
        // The service speaks the before text, the name and the after text, in that order.
        assertEquals("Listen: Ada Lovelace rings", shadowOf(Phone.engine()).getLastSpokenText());
    }

    @Test
    public void emptyTextKeepsTheDialogOpenAndCancelSavesNothing() {
        tapRow(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.packname)).setText("");
        // OK on empty text shows a toast and keeps the dialog open, and nothing is saved.
        dialog.findViewById(R.id.positiveBtn).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("No Text Found", ShadowToast.getTextOfLatestToast());

        ((EditText) dialog.findViewById(R.id.packname)).setText("Listen: ");
        // Cancel closes the dialog and drops the typed text.
        dialog.findViewById(R.id.negativeBtn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(prefs.contains("Before_announcment_pref"));
    }

    // Delay and repeat count

    private AlertDialog choose(int row, int item) {
        tapRow(row);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Picking an item saves it and closes the dialog.
        shadowOf(dialog).clickOnItem(item);
        return dialog;
    }

    @Test
    public void noDelayAndOneRepeatAreHowTheAnnouncerRepeats() throws Exception {
        tapRow(3);
        // The delay list opens on item 1, which is the default.
        assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
        assertFalse(choose(3, 0).isShowing());
        assertEquals(0, prefs.getInt("DelaySpeakingOption", 1));
        // Item 0 means no delay, stored as 0 ms.
        assertEquals(0, prefs.getInt("DelayInMilliSeconds", 2000));

        tapRow(4);
        // The repeat list opens on item 3, which is the default.
        assertEquals(3, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
        assertFalse(choose(4, 1).isShowing());
        assertEquals(1, prefs.getInt("RepeatSpeakingOption", 3));
        // Item 1 stores a count of 1.
        assertEquals(1, prefs.getInt("RepeatSpeakCount", 3));

        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        Phone.announce("Ada Lovelace");
        Phone.runUntil(Phone::announcerStopped);
        // A count of 1 gives the first utterance plus one repeat, 2 in all.
        assertEquals(2, shadowOf(Phone.engine()).getSpokenTextList().size());
    }

    @Test
    public void eachDelayAndRepeatRowStoresItsValueAndIsCheckedOnReopening() {
        // Delay item index to stored milliseconds: item 0 is 0 ms and item 1 is 2000 ms.
        int[] delays = {0, 2000, 3000, 4000, 5000, 6000};
        for (int item = 0; item < delays.length; item++) {
            choose(3, item);
            assertEquals(delays[item], prefs.getInt("DelayInMilliSeconds", -1));
            tapRow(3);
            assertEquals(item, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
        }
        // Repeat item index to stored count. The list is not in order: item 0 stores 100 and item
        // 1 stores 1.
        int[] repeats = {100, 1, 2, 4, 5, 8, 10};
        for (int item = 0; item < repeats.length; item++) {
            choose(4, item);
            assertEquals(repeats[item], prefs.getInt("RepeatSpeakCount", -1));
            tapRow(4);
            assertEquals(item, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
        }
    }

    // Reset

    @Test
    public void resetAsksFirstThenClearsTheSettingsAndBringsUpHome() {
        // A non-default value, so the reset has something visible to clear.
        prefs.edit().putInt("battry_precent_pref", 40).commit();
        tapRow(5);
        // The negative button leaves every setting as it was.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(40, prefs.getInt("battry_precent_pref", 15));

        tapRow(5);
        // The positive button clears the settings, starts MainActivity and finishes this screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.contains("battry_precent_pref"));
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
