/*
 * Phone-call confirmation dialog that reuses CustomDialog's id-reporting taps and then writes the
 * number into phoneTxt, which the layout must therefore contain.
 */
package com.obnofen.app.view_utils;

import android.content.Context;
import android.widget.TextView;

import com.obnofen.app.R;

/** 拨号确认对话框：显示号码，text1取消、text2呼叫 */
public class CustomDialogPhone extends CustomDialog {

    public CustomDialogPhone(int layoutId, Context context, OnCloseListener listener, String phone) {
        super(layoutId, context, listener);
        ((TextView) findViewById(R.id.phoneTxt)).setText(phone);
    }
}
