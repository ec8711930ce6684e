/*
 * Shows the user's level page in the inherited web view, with a fixed title and a URL made by
 * appending the user guid to Connector.my_level.
 */
package com.obnofen.app.Controller.Mine;

import com.obnofen.app.Config.Connector;
import com.obnofen.app.Config.Parameter;
import com.obnofen.app.Controller.News.LSYNewsDetailsActivity;

public class LevelActivity extends LSYNewsDetailsActivity {
    @Override
    protected void initData() {
        super.initData();
        // Runs after super.initData, so this fixed title replaces any title given in the "title"
        // extra.
        navView.setNavTitle("我的等级");
    }

    @Override
    protected String getUrl() {
        return Connector.my_level + Parameter.getUserGuid(this);
    }
}
