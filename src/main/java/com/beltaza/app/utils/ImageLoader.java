/*
 * Loads images into ImageView targets through Glide, with a default image as the fallback for each
 * call. Every entry point first checks for an empty path, a null file or a non-positive resource
 * id, and in that case sets the default image directly. Otherwise it builds a Glide request on the
 * stored application context, with a placeholder and an optional crop, rounded-corner, circle or
 * color-filter transform. init must run before any load call, because every request is built from
 * the static context it stores. The asset-icon helpers resolve a name to either a cached file or
 * an asset URL, then hand off to the load overloads.
 */
package com.beltaza.app.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obvezo.utils.Ln;

import java.io.File;

import jp.wasabeef.glide.transformations.ColorFilterTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 图片加载工具类，封装Glide
 */
public class ImageLoader {
    /**
     * The lint warning on a static Context is suppressed; only the application context is kept
     * here, set by init and read by every request builder.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    private ImageLoader() {

    }

    /**
     * Call once before any load method. Storing getApplicationContext ties Glide requests to the
     * application rather than to one activity's lifecycle.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * No transform is set here, unlike the resource-id String overload, so Glide's default
     * handling for the view applies.
     */
    public static void load(ImageView imageView, Drawable defImage, String urlOrPath) {
        if (TextUtils.isEmpty(urlOrPath)) {
            imageView.setImageDrawable(defImage);
        } else {
            Glide.with(sContext).load(urlOrPath).asBitmap()
                    .placeholder(defImage).listener(new ImageLoadListener<>())
                    .into(imageView);
        }
    }

    /**
     * Radius 0 and margin 0 still go through CenterCrop and RoundedCornersTransformation, so the
     * image is center-cropped with square corners rather than left untransformed.
     */
    public static void load(ImageView imageView, @DrawableRes int defImage, String urlOrPath) {
        load(imageView, defImage, urlOrPath, 0, 0);
    }

    /**
     * CenterCrop runs before the corner rounding, so corners are cut on the already cropped
     * bitmap; margin insets the rounded shape from the edges.
     */
    public static void load(ImageView imageView, @DrawableRes int defImage, String urlOrPath, int radius, int margin) {
        if (TextUtils.isEmpty(urlOrPath)) {
            imageView.setImageResource(defImage);
        } else {
            Glide.with(sContext).load(urlOrPath).asBitmap()
                    .transform(new CenterCrop(sContext), new RoundedCornersTransformation(sContext, radius, margin))
                    .placeholder(defImage).listener(new ImageLoadListener<>())
                    .into(imageView);
        }
    }

    /**
     * Only null is checked; a file that does not exist is still handed to Glide, and the failure
     * is reported through ImageLoadListener.
     */
    public static void load(ImageView imageView, Drawable defImage, File file) {
        if (file == null) {
            imageView.setImageDrawable(defImage);
        } else {
            Glide.with(sContext).load(file).asBitmap().placeholder(defImage).listener(new ImageLoadListener<>())
                    .into(imageView);
        }
    }

    public static void load(ImageView imageView, @DrawableRes int defImage, File file, int radius, int margin) {
        if (file == null) {
            imageView.setImageResource(defImage);
        } else {
            Glide.with(sContext).load(file).asBitmap()
                    .transform(new CenterCrop(sContext), new RoundedCornersTransformation(sContext, radius, margin))
                    .placeholder(defImage).listener(new ImageLoadListener<>())
                    .into(imageView);
        }
    }

    /**
     * bitmapTransform sets the color filter as the only transform, so this variant applies no
     * center crop and no corner rounding.
     */
    public static void load(ImageView imageView, int defImage, File file, int color) {
        if (file == null) {
            imageView.setImageResource(defImage);
        } else {
            Glide.with(sContext).load(file).bitmapTransform(new ColorFilterTransformation(sContext, color))
                    .placeholder(defImage).listener(new ImageLoadListener<>())
                    .into(imageView);
        }
    }

    public static void load(ImageView imageView, @DrawableRes int defImage, String urlOrPath, int color) {
        if (TextUtils.isEmpty(urlOrPath)) {
            imageView.setImageResource(defImage);
        } else {
            Glide.with(sContext).load(urlOrPath)
                    .bitmapTransform(new ColorFilterTransformation(sContext, color))
                    .placeholder(defImage).listener(new ImageLoadListener<>())
                    .into(imageView);
        }
    }

    /**
     * Resolves to the radius overload with 0, 0, then to the six-argument form with default image
     * 0 and a null color, which takes the rounded-corner branch.
     */
    public static void loadAssertIcon(ImageView imageView, String fileName) {
        loadAssertIcon(imageView, fileName, 0, 0);
    }

    /**
     * A null color here falls through to the same rounded-corner path as the color-less overloads.
     */
    public static void loadAssertIcon(ImageView imageView, String fileName, Integer color) {
        loadAssertIcon(imageView, fileName, color, 0 , 0);
    }

    public static void loadAssertIcon(ImageView imageView, String fileName, int radius, int margin) {
        loadAssertIcon(imageView, 0, fileName, null, radius, margin);
    }

    public static void loadAssertIcon(ImageView imageView, String fileName, Integer color, int radius, int margin) {
        loadAssertIcon(imageView, 0, fileName, color, radius, margin);
    }

    public static void loadAssertIcon(ImageView imageView, @DrawableRes int defImg, String fileName) {
        loadAssertIcon(imageView, defImg, fileName, 0, 0);
    }

    public static void loadAssertIcon(ImageView imageView, @DrawableRes int defImg, String fileName, int radius, int margin) {
        if (TextUtils.isEmpty(fileName)) {
            imageView.setImageResource(defImg);
        } else {
            // The test is contains rather than startsWith, so a name such as "a/icon/x.png" is
            // left unchanged and is not prefixed.
            if (!fileName.contains("icon/")) {
                fileName = "icon/" + fileName;
            }
            File iconFile = new File(JsonConfig.getCacheConfigDir(), fileName);
            // isFile excludes a directory with the same name, which would otherwise be passed to
            // Glide as the image.
            if (iconFile.exists() && iconFile.isFile()) {
                load(imageView, defImg, iconFile, radius, margin);
            } else {
                load(imageView, defImg, "file:///android_asset/" + fileName, radius, margin);
            }
        }
    }

    /**
     * This uses the same name resolution as the color-less variant. A non-null color selects the
     * color-filter overloads, which ignore radius and margin.
     */
    public static void loadAssertIcon(ImageView imageView, @DrawableRes int defImg, String fileName, Integer color, int radius, int margin) {
        if (TextUtils.isEmpty(fileName)) {
            imageView.setImageResource(defImg);
        } else {
            if (!fileName.contains("icon/")) {
                fileName = "icon/" + fileName;
            }
            File iconFile = new File(JsonConfig.getCacheConfigDir(), fileName);
            if (iconFile.exists() && iconFile.isFile()) {
                if (color != null) {
                    load(imageView, defImg, iconFile, color);
                } else {
                    load(imageView, defImg, iconFile, radius, margin);
                }
            } else {
                if (color != null) {
                    load(imageView, defImg, "file:///android_asset/" + fileName, color);
                } else {
                    load(imageView, defImg, "file:///android_asset/" + fileName, radius, margin);
                }
            }
        }
    }

    /**
     * The radius and circle helpers attach no listener, so their load failures are not logged
     * through Ln.
     */
    public static void loadAsRadius(ImageView imageView, int defImage, int radius, String urlOrPath) {
        if (TextUtils.isEmpty(urlOrPath)) {
            imageView.setImageResource(defImage);
        } else {
            // Unlike the rounded-corner load overloads, this applies only
            // RoundedCornersTransformation with margin 0, with no CenterCrop before it.
            Glide.with(sContext).load(urlOrPath)
                    .bitmapTransform(new RoundedCornersTransformation(sContext, radius, 0))
                    .placeholder(defImage)
                    .into(imageView);
        }
    }

    public static void loadAsRadius(ImageView imageView, int defImage, int radius, File file) {
        if (file == null) {
            imageView.setImageResource(defImage);
        } else {
            Glide.with(sContext).load(file)
                    .bitmapTransform(new RoundedCornersTransformation(sContext, radius, 0))
                    .placeholder(defImage)
                    .into(imageView);
        }
    }

    /**
     * A resId of zero or below counts as absent and shows defImage instead of starting a request.
     */
    public static void loadAsRadius(ImageView imageView, int defImage, int radius, @DrawableRes int resId) {
        if (resId <= 0) {
            imageView.setImageResource(defImage);
        } else {
            Glide.with(sContext).load(resId)
                    .bitmapTransform(new RoundedCornersTransformation(sContext, radius, 0))
                    .placeholder(defImage)
                    .into(imageView);
        }
    }

    public static void loadAsCircle(ImageView imageView, int defImage, String urlOrPath) {
        if (TextUtils.isEmpty(urlOrPath)) {
            imageView.setImageResource(defImage);
        } else {
            Glide.with(sContext).load(urlOrPath)
                    .bitmapTransform(new CropCircleTransformation(sContext))
                    .placeholder(defImage)
                    .into(imageView);
        }
    }

    public static void loadAsCircle(ImageView imageView, int defImage, File file) {
        if (file == null) {
            imageView.setImageResource(defImage);
        } else {
            Glide.with(sContext).load(file)
                    .bitmapTransform(new CropCircleTransformation(sContext))
                    .placeholder(defImage)
                    .into(imageView);
        }
    }

    /**
     * The same non-positive resId rule applies as in loadAsRadius; a valid resource is cropped to
     * a circle by CropCircleTransformation.
     */
    public static void loadAsCircle(ImageView imageView, int defImage, @DrawableRes int resId) {
        if (resId <= 0) {
            imageView.setImageResource(defImage);
        } else {
            Glide.with(sContext).load(resId)
                    .bitmapTransform(new CropCircleTransformation(sContext))
                    .placeholder(defImage)
                    .into(imageView);
        }
    }

    /**
     * Shared by the load overloads so that request failures are logged; it is generic only to
     * match RequestListener's type parameters.
     */
    private static class ImageLoadListener<T, V> implements RequestListener<T, V> {

        @Override
        public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
            Ln.e(e);
            // Returning false leaves Glide to apply its normal failure handling to the target
            // instead of treating the event as consumed.
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
            // Returning false lets Glide set the loaded resource on the ImageView itself.
            return false;
        }
    }

}
