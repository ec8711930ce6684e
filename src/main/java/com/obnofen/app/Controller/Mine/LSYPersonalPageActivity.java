/*
 * Shows a user's profile page in the inherited web view. getUrl appends the "userID" extra to
 * Connector.userInfo, and the title depends on the "isSelf" extra, which defaults to false.
 */
package com.obnofen.app.Controller.Mine;

import com.obnofen.app.Config.Connector;
import com.obnofen.app.Controller.News.LSYNewsDetailsActivity;

public class LSYPersonalPageActivity extends LSYNewsDetailsActivity {
    @Override
    protected void initData() {
        super.initData();
        // Runs after super.initData, so this title replaces any title set from the "title" extra.
        navView.setNavTitle(getIntent().getBooleanExtra("isSelf", false) ? "我的主页" : "个人主页");
    }

    @Override
    protected String getUrl() {
        return Connector.userInfo + getIntent().getStringExtra("userID");
    }
}
