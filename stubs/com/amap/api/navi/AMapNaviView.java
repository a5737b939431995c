// Stand-in for AMap's com.amap.api.navi.AMapNaviView (navigation is a device; the AMap SDK does not run on a
// JVM): a real View (a blank FrameLayout) so layouts can inflate it; it reports itself loaded after its
// first layout and keeps the screen on when the options ask for it.
package com.amap.api.navi;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AMapNaviView extends FrameLayout {

    private AMapNaviViewListener mListener;
    private boolean mLoaded;

    public AMapNaviView(Context context) {
        this(context, null);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0x30, 0x34, 0x41));
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mListener = null;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        mListener = listener;
    }

    public void setViewOptions(AMapNaviViewOptions options) {
        setKeepScreenOn(options.isScreenAlwaysBright());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!mLoaded && right > left && bottom > top) {
            mLoaded = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onNaviViewLoaded();
                    }
                }
            });
        }
    }
}
