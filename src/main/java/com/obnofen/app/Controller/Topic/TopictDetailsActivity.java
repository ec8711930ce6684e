/*
 * Shows the posts for one topic. It reads a TopicBean from the "topic" extra, sets it as the nav
 * title, and requests the first page of up to 20 items for that topic's title. On ResultCode "1"
 * the GroupNews array is parsed into a list of News and passed to CircleListView.updateView. Any
 * other result shows the server's ResultMessage, a network failure shows a retry toast, and only
 * the left nav icon reacts, closing the screen.
 */
package com.obnofen.app.Controller.Topic;

import android.os.Bundle;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obnofen.app.Base.BaseActivity;
import com.obnofen.app.Bean.News;
import com.obnofen.app.Bean.TopicBean;
import com.obnofen.app.Config.Connector;
import com.obnofen.app.Config.Parameter;
import com.obnofen.app.Fragement.views.CircleListView;
import com.obnofen.app.R;
import com.obnofen.app.utils.ToastUtil;
import com.obnofen.app.view_utils.NavView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TopictDetailsActivity extends BaseActivity {
    private NavView navView;
    private CircleListView listView;
    /**
     * Filled in from the Intent in initData. If the launch had no "topic" extra,
     * getSerializableExtra returns null and the next call throws NullPointerException.
     */
    private TopicBean topic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_details);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        navView = (NavView) findViewById(R.id.NavView);
        navView.setOnNavListener(new NavView.OnNavListener() {
            @Override
            public void onClick(NavView.NavBtnType type) {
                if (type == NavView.NavBtnType.LeftBtnIcon) {
                    finish();
                }
            }
        });
        listView = (CircleListView) findViewById(R.id.listView);
    }

    @Override
    protected void initData() {
        // The extra must be a TopicBean, otherwise the cast throws; MoreTopicActivity puts it
        // there.
        topic = (TopicBean) getIntent().getSerializableExtra("topic");
        navView.setNavTitle(topic.getTitle());
        // The topic is identified to the server only by its title string, together with a fixed
        // first page of 20.
        AndroidNetworking.post(Connector.Url)
                .addBodyParameter("code", Connector.HUATIDtailsCode)
                .addBodyParameter("title", topic.getTitle())
                .addBodyParameter("pageIndex", "1")
                .addBodyParameter("pageSize", "20")
                .addBodyParameter("token", Parameter.getToken(Connector.HUATIDtailsCode))
                .setTag(Connector.HUATIDtailsCode)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("ResultCode").equals("1")) {
                                // GroupNews is read as a JSONArray and turned back into a string
                                // for Gson. A missing key, or one that is not an array, throws and
                                // is caught below.
                                List<News> list = new Gson().fromJson(response.getJSONArray("GroupNews").toString(),
                                        new TypeToken<ArrayList<News>>() {
                                        }.getType());
                                // The whole first page is passed in a single call, together with
                                // the flag true.
                                listView.updateView(list, true);
                            } else {
                                ToastUtil.toast(mContext, response.getString("ResultMessage"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // The list is left as it was, and no retry is made automatically.
                        ToastUtil.toast(mContext, "网络错误请重试！");
                    }
                });
    }
}
