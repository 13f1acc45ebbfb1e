/*
 * Robolectric test of the home grid: it checks the four tile titles in order and that tapping each
 * tile starts the screen at the same index. The test depends on MainActivity's tile list and
 * SCREENS array keeping that order.
 */
package com.lt.callernameannouncer.callannouncer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lt.callernameannouncer.callannouncer.activity.CallAnnouncer;
import com.lt.callernameannouncer.callannouncer.activity.MainActivity;
import com.lt.callernameannouncer.callannouncer.activity.SettingActivity;
import com.lt.callernameannouncer.callannouncer.activity.VoiceSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsFourTilesAndEachTapOpensItsScreen() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Runs pending layout so the RecyclerView has built its four children.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.home_grid);
        String[] titles = {"Call Announcer", "Voice Settings", "Settings", "Volume Adjustments"};
        Class<?>[] screens = {CallAnnouncer.class, VoiceSettingActivity.class, SettingActivity.class, VolumeAdjustments.class};
        assertEquals(4, grid.getChildCount());
        for (int i = 0; i < 4; i++) {
            RecyclerView.ViewHolder tile = grid.findViewHolderForAdapterPosition(i);
            assertEquals(titles[i], ((TextView) tile.itemView.findViewById(R.id.home_list_title)).getText().toString());
            // getNextStartedActivity consumes the intent, so each pass sees only the screen that
            // its own tap opened.
            tile.itemView.performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }
}
