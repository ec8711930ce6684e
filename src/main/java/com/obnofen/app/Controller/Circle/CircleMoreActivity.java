/*
 * Lists circles grouped by category. initData fetches the categories, shows them in cateView and
 * loads the circles of the first one. Tapping a category highlights it and reloads the circle list
 * for that category, and tapping a circle opens CircleHomeActivity with its ID. The circles list
 * is shared with the adapter, so it is only cleared and refilled, never replaced.
 */
package com.obnofen.app.Controller.Circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obnofen.app.Base.BaseActivity;
import com.obnofen.app.Bean.CateBean;
import com.obnofen.app.Bean.CircleBean;
import com.obnofen.app.Config.Connector;
import com.obnofen.app.Config.Parameter;
import com.obnofen.app.Controller.Circle.view.CateView;
import com.obnofen.app.Controller.Mine.CircleAdapter;
import com.obnofen.app.R;
import com.obnofen.app.utils.ToastUtil;
import com.obnofen.app.view_utils.NavView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CircleMoreActivity extends BaseActivity {
    private CateView cateView;
    /**
     * Replaced whole by the category response; positions from cateView clicks index into it, so it
     * must match what cateView was last given.
     */
    private List<CateBean> cates = new ArrayList<>();
    /**
     * The same list object the adapter was built with; reassigning this field would leave the
     * adapter showing the old list.
     */
    private List<CircleBean> circles = new ArrayList<>();
    private CircleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_more);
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
        cateView = (CateView) findViewById(R.id.cateView);
        cateView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlights the tapped category before loading, so the selection changes even if
                // the request then fails.
                cateView.changeSelected(position);
                getCircles(cates.get(position).getID());
            }
        });
        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new CircleAdapter(mContext, circles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, CircleHomeActivity.class);
                // The circle ID goes in Circle_ID, the extra CircleHomeActivity reads on create.
                intent.putExtra("Circle_ID", circles.get(position).getID());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // The category and circle requests build their token from the request code alone, with no
        // user ID.
        AndroidNetworking.post(Connector.Url)
                .addBodyParameter("code", Connector.CircleSortCode)
                .addBodyParameter("token", Parameter.getToken(Connector.CircleSortCode))
                .setTag(Connector.CircleSortCode)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("ResultCode").equals("1")) {
                                // The category list arrives as a JSON string inside ResultMessage
                                // rather than as a ResultList array, so it is parsed from that
                                // string.
                                cates = new Gson().fromJson(response.getString("ResultMessage"),
                                        new TypeToken<List<CateBean>>() {
                                        }.getType());
                                cateView.updateView(cates);
                                // With no categories nothing more loads and the circle list stays
                                // empty; otherwise the first category's circles load.
                                if (cates.size() > 0) {
                                    getCircles(cates.get(0).getID());
                                }
                            } else {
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

    private void getCircles(String cateID) {
        // Clearing and notifying before the request empties the list at once, so the previous
        // category's circles are not shown while the new ones load.
        circles.clear();
        adapter.notifyDataSetChanged();
        // Each category request asks only for page 1 with 20 circles; no further pages are
        // fetched.
        AndroidNetworking.post(Connector.Url)
                .addBodyParameter("code", Connector.CircleMoreCode)
                .addBodyParameter("cateID", cateID)
                .addBodyParameter("pageIndex", "1")
                .addBodyParameter("pageSize", "20")
                .addBodyParameter("token", Parameter.getToken(Connector.CircleMoreCode))
                .setTag(Connector.CircleMoreCode)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("ResultCode").equals("1")) {
                                List<CircleBean> list = new Gson().fromJson(response.getJSONArray("ResultList").toString(),
                                        new TypeToken<List<CircleBean>>() {
                                        }.getType());
                                // Appends to the list cleared at the start of this call.
                                circles.addAll(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                // On a failed result code the list stays empty and the server's
                                // message is shown.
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
