/*
 * Reuses the parent activity's list screen and changes only its title and the request that fills
 * it. The request sends this user's ID and a user-bound token under the Mycollection code.
 */
package com.obnofen.app.Controller.Activity;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.obnofen.app.Config.Connector;
import com.obnofen.app.Config.Parameter;

/** 收藏的活动：与 ActiveOtherActivity 同样的列表，取我收藏的活动 */
public class LSYMyCollectionActActivity extends ActiveOtherActivity {

    @Override
    protected void initView() {
        // The parent setup runs first, so the title set on the next line replaces any title
        // already shown on the inherited navView.
        super.initView();
        navView.setNavTitle("收藏的活动");
    }

    @Override
    protected ANRequest request() {
        // The request always asks for page 1 with size 20, so it asks for no more than the first
        // twenty entries.
        return AndroidNetworking.post(Connector.Url)
                .addBodyParameter("code", Connector.Mycollection)
                .addBodyParameter("userGuid", Parameter.getUserGuid(mContext))
                .addBodyParameter("pageIndex", "1")
                .addBodyParameter("pageSize", "20")
                .addBodyParameter("token", Parameter.getTokenuserguid(Connector.Mycollection, mContext))
                .setTag(Connector.Mycollection)
                .setPriority(Priority.MEDIUM)
                .build();
    }
}
