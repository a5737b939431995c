// Replacement of jp.wasabeef:glide-transformations' CropSquareTransformation (the served 1.0.6 takes a
// BitmapPool; this code passes a Context): crops the centre square of the image.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

public class CropSquareTransformation extends BitmapTransformation {

    public CropSquareTransformation(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int size = Math.min(source.getWidth(), source.getHeight());
        return TransformationUtils.centerCrop(pool.get(size, size, Bitmap.Config.ARGB_8888), source, size, size);
    }

    @Override
    public String getId() {
        return "CropSquareTransformation()";
    }
}
