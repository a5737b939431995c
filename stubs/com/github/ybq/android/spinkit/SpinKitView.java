// Stand-in for Android-SpinKit's com.github.ybq.android.spinkit.SpinKitView (SpinKit is not served): a
// loading indicator, here the platform's indeterminate ProgressBar (the XML style attributes are not read).
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
