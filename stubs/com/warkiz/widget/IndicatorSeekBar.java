// Stand-in for the IndicatorSeekBar library (com.warkiz.widget), which no registry serves: a real
// slider built on android.widget.SeekBar, with just the members this app calls. A move by the user
// reaches onSeeking, snapped to the nearest tick; setProgress from code does not. Letting go of the
// thumb calls onStopTrackingTouch(seekBar).
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {
    private int tickCount;

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Ticks spread evenly from 0 to max, both ends included; fewer than two leaves it continuous. */
    public void setTickCount(int tickCount) {
        this.tickCount = tickCount;
    }

    public void setOnSeekChangeListener(final OnSeekChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser || listener == null) return;
                if (tickCount > 1) {
                    float step = (float) getMax() / (tickCount - 1);
                    int snapped = Math.round(Math.round(progress / step) * step);
                    if (snapped != progress) {
                        setProgress(snapped);
                    }
                    progress = snapped;
                }
                listener.onSeeking(new SeekParams(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.onStopTrackingTouch(IndicatorSeekBar.this);
            }
        });
    }
}
