/*
 * Notification screen: a TabLayout bound to a ViewPager whose pages come from
 * MyNotificationFragmentMangerAdapter, which is given three tab titles in order. It shares the
 * activity_message layout with CollectionActivity, and only the left nav icon reacts, closing the
 * screen.
 */
package com.obnofen.app.Controller.Mine;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.obnofen.app.Base.BaseActivity;
import com.obnofen.app.Fragement.MyNotificationFragmentMangerAdapter;
import com.obnofen.app.R;
import com.obnofen.app.view_utils.NavView;

public class MessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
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
                }
            }
        });
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The adapter must be set before setupWithViewPager on the next line, because the tabs are
        // built from the adapter's pages at that point.
        viewPager.setAdapter(new MyNotificationFragmentMangerAdapter(getSupportFragmentManager(), new String[]{"系统通知", "评论", "点赞"}));
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }

    @Override
    protected void initData() {

    }
}
