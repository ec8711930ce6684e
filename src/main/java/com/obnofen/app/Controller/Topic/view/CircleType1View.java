/*
 * A grid identical to CircleTypeView, adding only its two constructors so a layout can declare it
 * under its own class name.
 */
package com.obnofen.app.Controller.Topic.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 商家页的圈子分类网格，同CircleTypeView
 */
public class CircleType1View extends CircleTypeView {
    public CircleType1View(Context context) {
        super(context);
    }

    public CircleType1View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
