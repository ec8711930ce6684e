/*
 * Lists topic titles. When the screen opens it requests the first page of up to 20 topics, parses
 * ResultMessage into a list of TopicBean, and adds each title to the adapter in list order.
 * Tapping row n sends topics.get(n) as the "topic" extra to TopictDetailsActivity. This only works
 * while the adapter rows and the topics list stay aligned by index.
 */
package com.obnofen.app.Controller.Topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obnofen.app.Base.BaseActivity;
import com.obnofen.app.Bean.TopicBean;
import com.obnofen.app.Config.Connector;
import com.obnofen.app.Config.Parameter;
import com.obnofen.app.R;
import com.obnofen.app.utils.ToastUtil;
import com.obnofen.app.view_utils.NavView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class MoreTopicActivity extends BaseActivity {
    /**
     * Replaced with the parsed list on success. Row positions match these indexes because titles
     * are added in list order and nothing else adds rows.
     */
    private List<TopicBean> topics = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_topic);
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
        ListView listView = (ListView) findViewById(R.id.listView);
        // Starts empty; the built-in simple_list_item_1 layout shows each string in a single
        // TextView.
        adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, TopictDetailsActivity.class);
                // TopictDetailsActivity reads this extra with getSerializableExtra and casts it,
                // so TopicBean must stay Serializable.
                intent.putExtra("topic", topics.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        AndroidNetworking.post(Connector.Url)
                .addBodyParameter("code", Connector.HUATITYPECode)
                .addBodyParameter("pageIndex", "1")
                .addBodyParameter("pageSize", "20")
                .addBodyParameter("token", Parameter.getToken(Connector.HUATITYPECode))
                .setTag(Connector.HUATITYPECode)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("ResultCode").equals("1")) {
                                // On success, ResultMessage holds the JSON array as a string, and
                                // Gson parses it; on failure, the same key holds the error text
                                // shown below. For example, a two-element array gives two topics
                                // and two rows.
                                topics = new Gson().fromJson(response.getString("ResultMessage"),
                                        new TypeToken<List<TopicBean>>() {
                                        }.getType());
                                for (TopicBean topic : topics) {
                                    // ArrayAdapter.add notifies the ListView by default, so each
                                    // row appears as it is added.
                                    adapter.add(topic.getTitle());
                                }
                            } else {
                                ToastUtil.toast(mContext, response.getString("ResultMessage"));
                            }
                        } catch (Exception e) {
                            // A parse failure throws before topics is reassigned, so the list and
                            // the adapter both stay empty.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        ToastUtil.toast(mContext, "网络错误请重试！");
                    }
                });
    }
}
