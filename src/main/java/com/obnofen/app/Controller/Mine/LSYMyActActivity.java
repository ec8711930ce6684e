/*
 * Reuses ActiveOtherActivity's screen and changes only the nav bar and the request. The title is
 * set to the released-activities label, a right-hand text button opens LSYReleaseActActivity, and
 * request() builds a query for the activities this user has released.
 */
package com.obnofen.app.Controller.Mine;

import android.content.Intent;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.obnofen.app.Config.Connector;
import com.obnofen.app.Config.Parameter;
import com.obnofen.app.Controller.Activity.ActiveOtherActivity;
import com.obnofen.app.Controller.Activity.LSYReleaseActActivity;
import com.obnofen.app.view_utils.NavView;

/** 我发布的活动：与 ActiveOtherActivity 同样的列表；右上“发布”去发布活动 */
public class LSYMyActActivity extends ActiveOtherActivity {

    @Override
    protected void initView() {
        // The parent setup runs first, so the title, right-hand text and listener set below are
        // applied after it.
        super.initView();
        navView.setNavTitle("我发布的活动");
        navView.setRightTxt("发布");
        navView.setOnNavListener(new NavView.OnNavListener() {
            @Override
            public void onClick(NavView.NavBtnType type) {
                if (type == NavView.NavBtnType.LeftBtnIcon) {
                    finish();
                } else {
                    // Any nav button other than the left icon opens the release screen.
                    startActivity(new Intent(mContext, LSYReleaseActActivity.class));
                }
            }
        });
    }

    @Override
    protected ANRequest request() {
        // Only builds the request and does not execute it. pageIndex and pageSize are fixed
        // strings, so this request only ever covers the first page of up to 20 items.
        return AndroidNetworking.post(Connector.Url)
                .addBodyParameter("code", Connector.GetMyReleaseActList)
                .addBodyParameter("userGuid", Parameter.getUserGuid(mContext))
                .addBodyParameter("pageIndex", "1")
                .addBodyParameter("pageSize", "20")
                .addBodyParameter("token", Parameter.getTokenuserguid(Connector.GetMyReleaseActList, mContext))
                .setTag(Connector.GetMyReleaseActList)
                .setPriority(Priority.MEDIUM)
                .build();
    }
}
