// Stand-in for AMap's com.amap.api.maps.TextureMapView (the AMap SDK does not run on a JVM; the map is a renderer):
// a real View, so layouts can inflate it; the work is in BaseMapView and AMap.
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends BaseMapView {

    public TextureMapView(Context context) {
        super(context, null, 0);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextureMapView(Context context, AMapOptions options) {
        super(context, null, 0);
    }
}
