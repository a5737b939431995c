// Part of the replacement of jp.wasabeef:glide-transformations (the served 1.0.6 takes BitmapPool
// constructors and has no MaskTransformation; this code passes a Context): shared helpers.
package jp.wasabeef.glide.transformations;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

final class Bitmaps {

    private Bitmaps() {
    }

    /** A bitmap of the size from the pool, or a new one. */
    static Bitmap obtain(BitmapPool pool, int width, int height) {
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }
}
