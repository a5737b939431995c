package com.beltaza.app.kd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A seek bar with a left and a right thumb (OnRangeChangedListener describes its events).
 */
public class RangeSeekBar extends View {

    public RangeSeekBar(Context context) {
        super(context);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
