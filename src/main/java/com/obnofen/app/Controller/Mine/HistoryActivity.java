/*
 * Shows a single MySccircleFragement, built by CollectionActivity.newSccircle with the tag "1",
 * inside the content container. The left nav icon closes the screen, and any other nav button
 * opens BrowseActivity.
 */
package com.obnofen.app.Controller.Mine;

import android.content.Intent;
import android.os.Bundle;

import com.obnofen.app.Base.BaseActivity;
import com.obnofen.app.R;
import com.obnofen.app.view_utils.NavView;

public class HistoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        NavView navView = (NavView) findViewById(R.id.NavView);
        navView.setOnNavListener(new NavView.OnNavListener() {
            @Override
            public void onClick(NavView.NavBtnType type) {
                if (type == NavView.NavBtnType.LeftBtnIcon) {
                    finish();
                } else {
                    // Every button type other than the left icon reaches this branch, not only a
                    // right-hand button.
                    startActivity(new Intent(mContext, BrowseActivity.class));
                }
            }
        });
    }

    @Override
    protected void initData() {
        // commit() only schedules the transaction, so the fragment is attached after onCreate has
        // returned, not during this call.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content, CollectionActivity.newSccircle("1"))
                .commit();
    }
}
