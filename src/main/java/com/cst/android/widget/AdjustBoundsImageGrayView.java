package com.cst.android.widget;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that keeps its picture's aspect ratio (adjustViewBounds) and can show the picture
 * in grey, e.g. for a car without a bound device.
 */
public class AdjustBoundsImageGrayView extends ImageView {

    public AdjustBoundsImageGrayView(Context context) {
        this(context, null);
    }

    public AdjustBoundsImageGrayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
    }

    public void setGray(boolean gray) {
        if (gray) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            setColorFilter(new ColorMatrixColorFilter(matrix));
        } else {
            clearColorFilter();
        }
    }
}
