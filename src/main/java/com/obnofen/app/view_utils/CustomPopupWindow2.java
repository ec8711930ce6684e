/*
 * Bottom popup with five optional choice rows and a cancel button. Callers reveal rows by setting
 * their text through the setters, each of which maps to a fixed slot in items. Every row and the
 * cancel button forward taps to one optional listener, which tells them apart by view id.
 * Dismissing hides all five rows again, so each showing must set its texts afresh.
 */
package com.obnofen.app.view_utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obnofen.app.R;

/** 底部选择弹窗：地图（oneTxt/twoTxt/threeTxt）或支付方式（zhifubaoTxt/weixinTxt），只显示设置了文字的项 */
public class CustomPopupWindow2 extends PopupWindow implements View.OnClickListener {

    public interface OnItemClickListener {
        void setOnItemClick(View v);
    }

    private OnItemClickListener mListener;
    private final TextView[] items;

    public CustomPopupWindow2(Context context) {
        // The width fills the parent, the height wraps the content, and the final true makes the
        // window focusable.
        super(LayoutInflater.from(context).inflate(R.layout.popup_custom2, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        // This order fixes the indices the setters use: 0 oneTxt, 1 twoTxt, 2 threeTxt, 3
        // zhifubaoTxt, 4 weixinTxt.
        items = new TextView[]{(TextView) view.findViewById(R.id.oneTxt), (TextView) view.findViewById(R.id.twoTxt),
                (TextView) view.findViewById(R.id.threeTxt), (TextView) view.findViewById(R.id.zhifubaoTxt),
                (TextView) view.findViewById(R.id.weixinTxt)};
        for (TextView item : items) {
            item.setOnClickListener(this);
        }
        view.findViewById(R.id.id_btn_cancelo).setOnClickListener(this);
        // Color 0 is fully transparent, so the window gets a background drawable without painting
        // anything behind the layout.
        setBackgroundDrawable(new ColorDrawable(0));
        // Resetting on dismiss keeps rows set for one use (for example the map choices) from
        // showing on the next use (for example payment).
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                for (TextView item : items) {
                    item.setVisibility(View.GONE);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * For example, setZfbTxt("支付宝") calls show(3, …), so zhifubaoTxt gets the text and becomes
     * visible.
     */
    private void show(int index, String text) {
        items[index].setText(text);
        items[index].setVisibility(View.VISIBLE);
    }

    public void setOneTxt(String text) {
        show(0, text);
    }

    public void setTwoTxt(String text) {
        show(1, text);
    }

    public void setThreeTxt(String text) {
        show(2, text);
    }

    public void setZfbTxt(String text) {
        show(3, text);
    }

    public void setWXTxt(String text) {
        show(4, text);
    }

    @Override
    public void onClick(View v) {
        // Taps before a listener is set are ignored. The cancel button also lands here, and the
        // popup does not dismiss itself on any tap, so the listener must handle id_btn_cancelo
        // itself.
        if (mListener != null) {
            mListener.setOnItemClick(v);
        }
    }
}
