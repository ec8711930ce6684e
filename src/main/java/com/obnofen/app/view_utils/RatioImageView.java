/*
 * ImageView whose height is set from its width at a 3:4 ratio, whatever height the parent asks
 * for.
 */
package com.obnofen.app.view_utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** 高为宽的3/4的图片 */
public class RatioImageView extends ImageView {
    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For example, a width of 1080 gives 810. Integer division truncates, so a width of 1001
        // gives 750.
        setMeasuredDimension(width, width * 3 / 4);
    }
}
