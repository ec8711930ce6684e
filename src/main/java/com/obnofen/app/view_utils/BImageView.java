/*
 * Draws an ImageView and, when setV has flagged it, paints a filled circle with a centred white V
 * in the bottom-right corner, sized from the view width.
 */
package com.obnofen.app.view_utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/** 头像，会员（UserVipType不为"0"）时右下角带V标 */
public class BImageView extends ImageView {
    private boolean vip;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setV(String vipType) {
        // Any value other than "0" or empty counts as set, including null.
        vip = !"0".equals(vipType) && !"".equals(vipType);
        // invalidate makes onDraw run again, so the badge appears or disappears.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!vip) {
            return;
        }
        // The radius is an eighth of the width and the circle touches the right and bottom edges;
        // e.g. a 96 px view gets r 12 centred at (84, height minus 12), and the baseline is
        // lowered by r/2 to roughly centre the 16.8 px glyph.
        float r = getWidth() / 8f;
        float cx = getWidth() - r, cy = getHeight() - r;
        paint.setColor(Color.parseColor("#F5A623"));
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(r * 1.4f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("V", cx, cy + r / 2, paint);
    }
}
