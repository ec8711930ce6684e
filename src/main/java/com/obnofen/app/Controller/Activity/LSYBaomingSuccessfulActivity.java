/*
 * Screen that shows a fixed layout, loads no data, and closes when the navigation bar's left icon
 * is tapped.
 */
package com.obnofen.app.Controller.Activity;

import android.os.Bundle;

import com.obnofen.app.Base.BaseActivity;
import com.obnofen.app.R;
import com.obnofen.app.view_utils.NavView;

public class LSYBaomingSuccessfulActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baoming_successful);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        NavView navView = (NavView) findViewById(R.id.NavView);
        // Only the left icon is handled; any other navigation button type is ignored, so this
        // screen has no second action.
        navView.setOnNavListener(new NavView.OnNavListener() {
            @Override
            public void onClick(NavView.NavBtnType type) {
                if (type == NavView.NavBtnType.LeftBtnIcon) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
    }
}
