// Stand-in for the IndicatorSeekBar library's seek event (see IndicatorSeekBar.java).
package com.warkiz.widget;

public class SeekParams {
    /** The progress the user moved the slider to. */
    public int progress;

    SeekParams(int progress) {
        this.progress = progress;
    }
}
