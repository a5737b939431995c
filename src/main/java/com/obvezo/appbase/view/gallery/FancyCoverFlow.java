package com.obvezo.appbase.view.gallery;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A cover flow: a Gallery whose items shrink, turn, fade and lose colour the farther they are
 * from the centre. An item at the action distance from the centre (by default half the widths of
 * the flow and the item) gets the full "unselected" effect.
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

    /** Action distance meaning: worked out from the widths. */
    public static final int ACTION_DISTANCE_AUTO = Integer.MAX_VALUE;

    private float mUnselectedAlpha = 1.0f;
    private float mUnselectedSaturation = 1.0f;
    private float mUnselectedScale = 0.75f;
    private int mMaxRotation = 75;
    private float mScaleDownGravity = 1.0f;
    private int mActionDistance = ACTION_DISTANCE_AUTO;
    private final Camera mCamera = new Camera();
    private final Map<View, Float> mSaturations = new WeakHashMap<>();

    public FancyCoverFlow(Context context) {
        super(context);
        init();
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setStaticTransformationsEnabled(true);
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public void setUnselectedAlpha(float unselectedAlpha) {
        super.setUnselectedAlpha(unselectedAlpha);
        mUnselectedAlpha = unselectedAlpha;
    }

    /** 1 keeps the colours, 0 turns far items grey. */
    public void setUnselectedSaturation(float unselectedSaturation) {
        mUnselectedSaturation = unselectedSaturation;
    }

    public void setUnselectedScale(float unselectedScale) {
        mUnselectedScale = unselectedScale;
    }

    /** The turn (degrees about the vertical axis) of an item at the action distance. */
    public void setMaxRotation(int maxRotation) {
        mMaxRotation = maxRotation;
    }

    /** Where items shrink towards: 0 top, 0.5 middle, 1 bottom. */
    public void setScaleDownGravity(float scaleDownGravity) {
        mScaleDownGravity = scaleDownGravity;
    }

    public void setActionDistance(int actionDistance) {
        mActionDistance = actionDistance;
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int width = child.getWidth();
        int height = child.getHeight();
        int childCenter = child.getLeft() + width / 2;
        int flowCenter = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
        float distance = mActionDistance == ACTION_DISTANCE_AUTO
                ? (getWidth() + width) / 2f : mActionDistance;
        float effect = distance <= 0 ? 0 : Math.max(-1f, Math.min(1f, (childCenter - flowCenter) / distance));
        float amount = Math.abs(effect);

        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        t.setAlpha(1f - amount * (1f - mUnselectedAlpha));

        Matrix matrix = t.getMatrix();
        if (mMaxRotation != 0) {
            mCamera.save();
            mCamera.rotateY(-effect * mMaxRotation);
            mCamera.getMatrix(matrix);
            mCamera.restore();
            matrix.preTranslate(-width / 2f, -height / 2f);
            matrix.postTranslate(width / 2f, height / 2f);
        }
        float scale = 1f - amount * (1f - mUnselectedScale);
        if (scale != 1f) {
            matrix.postScale(scale, scale, width / 2f, height * mScaleDownGravity);
        }

        // the layer is only changed when the rounded saturation changes, as changing it redraws
        float saturation = Math.round((1f - amount * (1f - mUnselectedSaturation)) * 20) / 20f;
        Float applied = mSaturations.get(child);
        if (applied == null || applied != saturation) {
            mSaturations.put(child, saturation);
            if (saturation < 1f) {
                ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(saturation);
                Paint paint = new Paint();
                paint.setColorFilter(new ColorMatrixColorFilter(cm));
                child.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
            } else {
                child.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
        return true;
    }
}
