// Stand-in for AMap's com.amap.api.maps.model.BitmapDescriptorFactory (the AMap SDK does not run on a JVM):
// makes marker images from bitmaps and drawable resources.
package com.amap.api.maps.model;

import android.app.AppGlobals;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromResource(int resId) {
        Application app = AppGlobals.getInitialApplication();
        Bitmap bitmap = null;
        if (app != null) {
            try {
                bitmap = BitmapFactory.decodeResource(app.getResources(), resId);
            } catch (RuntimeException e) {
                bitmap = null;
            }
        }
        return new BitmapDescriptor(bitmap);
    }
}
