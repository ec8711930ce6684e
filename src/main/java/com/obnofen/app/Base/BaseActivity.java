/*
 * Common base for screens. onCreate stores the activity as mContext and creates a LoadingDialog,
 * so subclasses must call super.onCreate before using either. This class does not call initView or
 * initData; each subclass decides when.
 */
package com.obnofen.app.Base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obnofen.app.view_utils.LoadingDialog;

public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    public LoadingDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mDialog = new LoadingDialog(this);
    }

    protected abstract void initView();

    protected abstract void initData();

    protected void hideInput() {
        // Without a focused view there is no window token to hide from, so nothing is done.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
