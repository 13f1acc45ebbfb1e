/*
 * Robolectric tests for the call announcer switches screen, which has four rows, each with a
 * title, subtitle and switch. Each switch saves its flag at once into the package-named
 * preferences, and the silent and vibrate flags also go into the app_pref_name store. The first
 * switch is a master: turning it off disables and greys the other three rows, and the state is
 * read back when the screen is opened again. Every test starts from a fresh activity after
 * openScreen clears SettingsStore's cached preferences.
 */
package com.lt.callernameannouncer.callannouncer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.widget.Switch;
import android.widget.TextView;

import com.lt.callernameannouncer.callannouncer.activity.CallAnnouncer;
import com.lt.callernameannouncer.callannouncer.settings.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CallAnnouncerTest {
    private CallAnnouncer screen;

    @Before
    public void openScreen() {
        // SettingsStore keeps the preferences of the first context it saw; each test has a new one.
        ReflectionHelpers.setField(SettingsStore.getInstance(), "preferences", null);
        // Built only after the reset, so the activity's SettingsStore picks up this test's
        // context.
        screen = Robolectric.setupActivity(CallAnnouncer.class);
    }

    /**
     * The file the switches write to, named after the package. The receiver and service tests read
     * the same keys from it.
     */
    private SharedPreferences prefs() {
        return screen.getSharedPreferences(screen.getPackageName(), Context.MODE_PRIVATE);
    }

    private Switch switchOf(int id) {
        return screen.findViewById(id);
    }

    @Test
    public void switchesShowDefaultsSaveAtOnceAndShowAgainOnReopen() {
        // Defaults: calls and volume lowering are on, and announcing in silent or vibrate mode is
        // off.
        assertTrue(switchOf(R.id.calistswc1).isChecked());
        assertTrue(switchOf(R.id.calistswc2).isChecked());
        assertFalse(switchOf(R.id.calistswc3).isChecked());
        assertFalse(switchOf(R.id.calistswc4).isChecked());

        switchOf(R.id.calistswc2).performClick();
        switchOf(R.id.calistswc3).performClick();
        switchOf(R.id.calistswc4).performClick();
        // The master switch goes last, so the other three are changed while their rows are still
        // enabled and the final state has the master off.
        switchOf(R.id.calistswc1).performClick();

        assertFalse(prefs().getBoolean("call", true));
        assertFalse(prefs().getBoolean("allowVolumeLower", true));
        assertTrue(prefs().getBoolean("AnnouncewhileSilentMode", false));
        assertTrue(prefs().getBoolean("AnnouncewhileVibrationMode", false));
        // Silent and vibrate are also written to the app_pref_name store. Both files must end up
        // holding the same value.
        SharedPreferences store = screen.getSharedPreferences(screen.getString(R.string.app_pref_name), Context.MODE_PRIVATE);
        assertTrue(store.getBoolean("AnnouncewhileSilentMode", false));
        assertTrue(store.getBoolean("AnnouncewhileVibrationMode", false));

        // A second activity reads only what was saved, so this shows the choices persist and the
        // master-off greying is applied again on open.
        CallAnnouncer reopened = Robolectric.setupActivity(CallAnnouncer.class);
        assertFalse(((Switch) reopened.findViewById(R.id.calistswc1)).isChecked());
        assertFalse(((Switch) reopened.findViewById(R.id.calistswc2)).isChecked());
        assertTrue(((Switch) reopened.findViewById(R.id.calistswc3)).isChecked());
        assertTrue(((Switch) reopened.findViewById(R.id.calistswc4)).isChecked());
        assertFalse(reopened.findViewById(R.id.calist2).isEnabled());
    }

    @Test
    public void masterSwitchGreysOutTheRowsBelowAndRestoresThem() {
        int[] rows = {R.id.calist2, R.id.calist3, R.id.calist4};
        int[] switches = {R.id.calistswc2, R.id.calistswc3, R.id.calistswc4};
        int[] texts = {R.id.calisttit2, R.id.calistsbt2, R.id.calisttit3, R.id.calistsbt3, R.id.calisttit4, R.id.calistsbt4};
        // Text colour of a disabled row, compared against color_listround_3 for an enabled one.
        int gray = ContextCompat.getColor(screen, R.color.gray);
        int enabled = ContextCompat.getColor(screen, R.color.color_listround_3);

        // One click turns the master off from its default of on, and the next click below turns it
        // back on.
        switchOf(R.id.calistswc1).performClick();
        for (int i = 0; i < 3; i++) {
            assertFalse(screen.findViewById(rows[i]).isEnabled());
            assertFalse(switchOf(switches[i]).isEnabled());
        }
        for (int id : texts) assertEquals(gray, ((TextView) screen.findViewById(id)).getCurrentTextColor());

        switchOf(R.id.calistswc1).performClick();
        for (int i = 0; i < 3; i++) {
            assertTrue(screen.findViewById(rows[i]).isEnabled());
            assertTrue(switchOf(switches[i]).isEnabled());
        }
        for (int id : texts) assertEquals(enabled, ((TextView) screen.findViewById(id)).getCurrentTextColor());
    }

    @Test
    public void tappingARowFlipsItsSwitch() {
        // Tapping the row container acts like tapping its switch: the switch flips from off to on
        // and the flag is saved.
        screen.findViewById(R.id.calist3).performClick();
        assertTrue(switchOf(R.id.calistswc3).isChecked());
        assertTrue(prefs().getBoolean("AnnouncewhileSilentMode", false));

        // Row 1 flips the master from its default on to off, and "call" is saved as false.
        screen.findViewById(R.id.calist1).performClick();
        assertFalse(switchOf(R.id.calistswc1).isChecked());
        assertFalse(prefs().getBoolean("call", true));
    }
}
