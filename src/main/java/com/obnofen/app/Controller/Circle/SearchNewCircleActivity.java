/*
 * Searches circles by a typed keyword and lists the results; tapping one opens CircleHomeActivity
 * with its ID. The search runs only from the navigation bar's non-left button, which first hides
 * the keyboard, and each successful response replaces the whole list.
 */
package com.obnofen.app.Controller.Circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obnofen.app.Base.BaseActivity;
import com.obnofen.app.Bean.CircleBean;
import com.obnofen.app.Config.Connector;
import com.obnofen.app.Config.Parameter;
import com.obnofen.app.Controller.Mine.CircleAdapter;
import com.obnofen.app.R;
import com.obnofen.app.utils.ToastUtil;
import com.obnofen.app.view_utils.NavView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SearchNewCircleActivity extends BaseActivity {
    private EditText searchEdit;
    /**
     * Shared with the adapter, so results are swapped in with clear and addAll rather than by
     * reassigning the field.
     */
    private List<CircleBean> circles = new ArrayList<>();
    private CircleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_new_circle);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        NavView navView = (NavView) findViewById(R.id.NavView);
        navView.setOnNavListener(new NavView.OnNavListener() {
            @Override
            public void onClick(NavView.NavBtnType type) {
                if (type == NavView.NavBtnType.LeftBtnIcon) {
                    finish();
                } else {
                    hideInput();
                    search();
                }
            }
        });
        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new CircleAdapter(mContext, circles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, CircleHomeActivity.class);
                intent.putExtra("Circle_ID", circles.get(position).getID());
                startActivity(intent);
            }
        });
    }

    /**
     * Nothing loads on open; the list stays empty until the first search.
     */
    @Override
    protected void initData() {
    }

    private void search() {
        // The keyword is trimmed and sent even when empty; only page 1 with size 20 is requested.
        AndroidNetworking.post(Connector.Url)
                .addBodyParameter("code", Connector.AllCircleListCode)
                .addBodyParameter("searchWord", searchEdit.getText().toString().trim())
                .addBodyParameter("pageIndex", "1")
                .addBodyParameter("pageSize", "20")
                .addBodyParameter("token", Parameter.getToken(Connector.AllCircleListCode))
                .setTag(Connector.AllCircleListCode)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getString("ResultCode").equals("1")) {
                                // As with the category list, the results come as a JSON string in
                                // ResultMessage, not as a ResultList array.
                                List<CircleBean> list = new Gson().fromJson(response.getString("ResultMessage"),
                                        new TypeToken<List<CircleBean>>() {
                                        }.getType());
                                // Clearing before adding keeps a new search from mixing with
                                // earlier results.
                                circles.clear();
                                circles.addAll(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                // A failed result code empties the list before the server's
                                // message is shown, so results from an earlier search do not stay
                                // visible.
                                circles.clear();
                                adapter.notifyDataSetChanged();
                                ToastUtil.toast(mContext, response.getString("ResultMessage"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A network error leaves the previous results on screen.
                        ToastUtil.toast(mContext, "网络错误请重试！");
                    }
                });
    }
}
