/*
 * Shows a given layout in a dialog without a title bar and routes its taps. The constructor
 * inflates the layout and sets it as content, then walks the whole view tree. Every view that is
 * already clickable and has an id gets a click handler that reports the dialog and that id to the
 * one listener passed in. Nothing in this class dismisses the dialog; the listener has to do that.
 */
package com.obnofen.app.view_utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/** 显示给定布局的对话框；布局中可点击的控件把自己的id报给监听 */
public class CustomDialog extends Dialog {

    public interface OnCloseListener {
        void onClick(Dialog dialog, int viewId);
    }

    private final OnCloseListener mListener;

    public CustomDialog(int layoutId, Context context, OnCloseListener listener) {
        super(context);
        mListener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        setContentView(view);
        bind(view);
    }

    private void bind(View view) {
        // Only views already clickable (from XML, or by default as Buttons are) and carrying an id
        // are wired. Calling setOnClickListener would make any view clickable, so checking first
        // keeps plain labels silent.
        if (view.isClickable() && view.getId() != View.NO_ID) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onClick(CustomDialog.this, v.getId());
                }
            });
        }
        // Recursing into every container reaches nested controls at any depth. A clickable
        // container with an id is wired as well as its children.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bind(group.getChildAt(i));
            }
        }
    }
}
