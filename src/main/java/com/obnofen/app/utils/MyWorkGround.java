/*
 * Keeps an activity's content above the soft keyboard by watching layout passes and setting the
 * root child's height to the visible bottom.
 */
package com.obnofen.app.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

//全屏时软键盘遮挡输入框：按可见区域调整内容高度
public class MyWorkGround {
    /**
     * Call after setContentView; it takes the first child of the content frame, so an empty frame
     * throws.
     */
    public static void assistActivity(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        final View child = content.getChildAt(0);
        final ViewGroup.LayoutParams params = child.getLayoutParams();
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int usableHeightPrevious;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                child.getWindowVisibleDisplayFrame(r);
                int usableHeightNow = r.bottom;
                // Reacts only when the visible bottom changes, so repeated layout passes do not
                // loop on requestLayout.
                if (usableHeightNow != usableHeightPrevious) {
                    int heightSansKeyboard = child.getRootView().getHeight();
                    // A loss of over a quarter of the root height counts as the keyboard; e.g.
                    // root 2000 px with visible bottom 1200 gives 800 > 500, so the height becomes
                    // 1200, while a 100 px bar keeps MATCH_PARENT.
                    if (heightSansKeyboard - usableHeightNow > heightSansKeyboard / 4) {
                        params.height = usableHeightNow;
                    } else {
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    child.requestLayout();
                    usableHeightPrevious = usableHeightNow;
                }
            }
        });
    }
}
