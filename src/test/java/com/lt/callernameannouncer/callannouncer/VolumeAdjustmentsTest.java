package com.lt.callernameannouncer.callannouncer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lt.callernameannouncer.callannouncer.activity.MainActivity;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VolumeAdjustmentsTest {

    @Test
    public void eachSliderShowsItsStreamAndSetsOnlyThatStreamWhenMoved() {
        AudioManager audio = Phone.audio();
        int[] streams = {AudioManager.STREAM_RING, AudioManager.STREAM_MUSIC, AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_ALARM};
        int[] sliders = {R.id.ringtonevolume, R.id.mediavolume, R.id.notificationvolume, R.id.alarmvolume};
        for (int i = 0; i < 4; i++) audio.setStreamVolume(streams[i], i + 1, 0);

        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        Touch.tapRow(home.findViewById(R.id.home_grid), 3);
        VolumeAdjustments screen = Robolectric.buildActivity(VolumeAdjustments.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        for (int i = 0; i < 4; i++) {
            IndicatorSeekBar slider = screen.findViewById(sliders[i]);
            int max = audio.getStreamMaxVolume(streams[i]);
            assertEquals(i + 1, slider.getProgress());
            assertEquals(max, slider.getMax());
            assertEquals(max + 1, (int) ReflectionHelpers.getField(slider, "tickCount"));
        }
        for (int i = 0; i < 4; i++) {
            Touch.drag((IndicatorSeekBar) screen.findViewById(sliders[i]), 6);
            for (int j = 0; j < 4; j++) assertEquals(j <= i ? 6 : j + 1, audio.getStreamVolume(streams[j]));
        }

        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.natcontainervolad)).getChildCount());
        assertEquals(View.GONE, screen.findViewById(R.id.adViewvolad).getVisibility());
    }
}
