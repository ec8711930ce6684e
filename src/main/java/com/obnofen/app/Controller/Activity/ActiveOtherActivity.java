/*
 * Lists activities of the class given by the "classID" extra and opens the details screen for a
 * tapped row. initView wires the back button, the adapter over activitys, and the row click.
 * initData runs from every onResume, so the list reloads each time the screen returns to the
 * front. A success code replaces the list contents and refreshes the adapter; any other code
 * toasts ResultMessage, and a network error shows a fixed toast.
 */
package com.obnofen.app.Controller.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obnofen.app.Adapter.LSYActivityAdapter;
import com.obnofen.app.Base.BaseActivity;
import com.obnofen.app.Bean.LSYActivity;
import com.obnofen.app.Config.Connector;
import com.obnofen.app.Config.Parameter;
import com.obnofen.app.R;
import com.obnofen.app.utils.ToastUtil;
import com.obnofen.app.view_utils.NavView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ActiveOtherActivity extends BaseActivity {
    /**
     * This list object is shared with the adapter, so it is cleared and refilled, never replaced.
     */
    private ArrayList<LSYActivity> activitys = new ArrayList<>();
    private LSYActivityAdapter adapter;
    /**
     * Protected, like request, so a subclass can reach the navigation bar or override request to
     * load a different list into the same screen.
     */
    protected NavView navView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_other);
        // initData is left to onResume, which follows onCreate, so the first load happens there.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        adapter = new LSYActivityAdapter(mContext, activitys);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, LSYActivityDetailsActivity.class);
                // Sends the row's ID as the string extra "act_id"; the details screen turns it
                // back into a string with String.valueOf.
                intent.putExtra("act_id", activitys.get(position).getID());
                startActivity(intent);
            }
        });
    }

    /** 本页活动列表的请求：classID 类别的活动 */
    protected ANRequest request() {
        // Always asks for page 1 with page size 20 and an empty search word, so only that first
        // page is requested. The token is computed from the request code alone.
        return AndroidNetworking.post(Connector.Url)
                .addBodyParameter("code", Connector.GetActList)
                .addBodyParameter("classID", getIntent().getStringExtra("classID"))
                .addBodyParameter("searchWord", "")
                .addBodyParameter("pageIndex", "1")
                .addBodyParameter("pageSize", "20")
                .addBodyParameter("token", Parameter.getToken(Connector.GetActList))
                .setTag(Connector.GetActList)
                .setPriority(Priority.MEDIUM)
                .build();
    }

    @Override
    protected void initData() {
        request().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // getString throws if ResultCode is missing; the catch below logs it, and the
                    // list keeps its old contents.
                    if (response.getString("ResultCode").equals("1")) {
                        // Gson maps each element of ActivityList onto LSYActivity by field name;
                        // the TypeToken preserves the generic element type.
                        List<LSYActivity> list = new Gson().fromJson(response.getJSONArray("ActivityList").toString(),
                                new TypeToken<ArrayList<LSYActivity>>() {
                                }.getType());
                        activitys.clear();
                        activitys.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A non-success code leaves the current list untouched and only shows the
                        // server's message.
                        ToastUtil.toast(mContext, response.getString("ResultMessage"));
                    }
                } catch (Exception e) {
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
