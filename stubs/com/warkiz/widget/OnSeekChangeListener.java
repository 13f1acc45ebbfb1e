// Stand-in for the IndicatorSeekBar library's listener (see IndicatorSeekBar.java).
package com.warkiz.widget;

public interface OnSeekChangeListener {
    /** The user moved the slider. */
    void onSeeking(SeekParams seekParams);

    /** The user let go of the slider. */
    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
