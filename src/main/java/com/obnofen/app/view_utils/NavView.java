/*
 * Title bar that inflates view_nav into itself, reads the initial title and right-side text from
 * XML attributes, and reports taps on the back icon and the right text to one listener as a
 * NavBtnType. The right text hides itself when empty, so screens without a right action only need
 * to omit the attribute.
 */
package com.obnofen.app.view_utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnofen.app.R;

/** 标题栏：左返回图标、标题、右侧文字 */
public class NavView extends LinearLayout {
    /**
     * LeftBtnIcon is reported for the back icon and RightBtnTxt for the right text.
     */
    public enum NavBtnType { LeftBtnIcon, RightBtnTxt }

    public interface OnNavListener {
        void onClick(NavBtnType type);
    }

    private TextView titleTxt;
    private TextView rightTxt;
    private OnNavListener listener;

    public NavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot set to true, view_nav's views become children of this layout, which is
        // why the findViewById calls right below find them.
        LayoutInflater.from(context).inflate(R.layout.view_nav, this, true);
        titleTxt = (TextView) findViewById(R.id.nav_title);
        rightTxt = (TextView) findViewById(R.id.nav_right);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavView);
        // getString gives null for an attribute left out, and setRightTxt turns null into a hidden
        // right text.
        setNavTitle(a.getString(R.styleable.NavView_navTitle));
        setRightTxt(a.getString(R.styleable.NavView_rightTxt));
        // A TypedArray must be recycled once read, so every attribute is read before this line.
        a.recycle();
        findViewById(R.id.nav_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before setOnNavListener are ignored; the bar itself does not close the
                // screen.
                if (listener != null) listener.onClick(NavBtnType.LeftBtnIcon);
            }
        });
        rightTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(NavBtnType.RightBtnTxt);
            }
        });
    }

    public void setNavTitle(String title) {
        titleTxt.setText(title);
    }

    public void setRightTxt(String txt) {
        rightTxt.setText(txt);
        // For example, null or "" hides the right text, while "保存" shows it.
        rightTxt.setVisibility(txt == null || txt.isEmpty() ? GONE : VISIBLE);
    }

    public void setOnNavListener(OnNavListener listener) {
        this.listener = listener;
    }
}
