/*
 * Shrinks an image file into a JPEG of quality 80 in two passes. A bounds-only decode picks a
 * power-of-two sample size so the decoder already drops most pixels, and an exact scale then
 * brings the result within the limit. A file that cannot be decoded raises IOException, and the
 * bitmap is recycled after it is written.
 */
package com.obvezo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmap helpers.
 */
public class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Decodes the image at path, shrinks it (keeping its aspect ratio) until it fits in limit, and
     * writes it to dest as a JPEG of quality 80. A null limit keeps the image size.
     */
    public static void compress(String path, File dest, Size limit) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A bounds-only decode reads just the size, and a size that is not positive means the file
        // could not be decoded.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("cannot decode " + path);
        }
        int sample = 1;
        if (limit != null) {
            // The sample doubles while both halved sides still reach the limit, so the decode
            // never drops below it. For example, 4000x3000 with a limit of 1000x1000 stops at
            // sample 2, because 3000/4 = 750 is under 1000, and decodes about 2000x1500.
            while (options.outWidth / (sample * 2) >= limit.getWidth()
                    && options.outHeight / (sample * 2) >= limit.getHeight()) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        if (limit != null && (bitmap.getWidth() > limit.getWidth() || bitmap.getHeight() > limit.getHeight())) {
            // The smaller ratio makes both sides fit, so 2000x1500 gets a scale of 0.5 and becomes
            // 1000x750.
            float scale = Math.min(limit.getWidth() / (float) bitmap.getWidth(),
                    limit.getHeight() / (float) bitmap.getHeight());
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap may hand back the same bitmap, which must not be recycled here.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        OutputStream out = new FileOutputStream(dest);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
        } finally {
            out.close();
            bitmap.recycle();
        }
    }
}
