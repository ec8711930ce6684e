/*
 * Shows the entries of one voting activity in a grid. onCreate builds the views and an empty list
 * already bound to the adapter, reads the activity id from the launching intent, then posts one
 * request for the first page of up to 20 entries. On a success code the parsed entries are
 * appended to that same list and the adapter is told to redraw. initView has to run before the
 * request, so that the list and the adapter exist when the response arrives.
 */
package com.obnofen.app.Controller.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.obnofen.app.Adapter.LSYTouPiaoActivityAdapter;
import com.obnofen.app.Bean.LSYTouPIaoRen;
import com.obnofen.app.Config.Connector;
import com.obnofen.app.R;
import com.obnofen.app.Tools.MD5_16_32;
import com.obnofen.app.view_utils.ViewUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LSYTouPiaoDetailsActivity extends AppCompatActivity {

    private GridView gridView;
    /**
     * Shared with the adapter by reference: responses add to this list in place, so the adapter
     * sees them without being replaced.
     */
    ArrayList<LSYTouPIaoRen> activities;
    private LSYTouPiaoActivityAdapter adapter;
    /**
     * Read from the intent extra act_id. If the extra is absent it is null, and the request then
     * sends and signs the text null in its place.
     */
    private String act_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lsytou_piao_details);
        ViewUtils.setStatusBar(this);
        initView();
        // Read after initView but before the request, because getActivityResponse uses it both in
        // the body and in the token.
        act_id = getIntent().getStringExtra("act_id");
        getActivityResponse();
    }

    private void initView() {


        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RelativeLayout bottom = (RelativeLayout) findViewById(R.id.bottom);
        bottom.setVisibility(View.GONE);
        bottom.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {

                                      }
                                  }
        );

        gridView = (GridView) findViewById(R.id.gridview);
        activities = new ArrayList<>();
        adapter = new LSYTouPiaoActivityAdapter(this, activities);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


            }
        });


    }

    // 获取投票活动详情的Response
    private void getActivityResponse() {
        SharedPreferences sharedPreferences = getSharedPreferences("user_info", MODE_PRIVATE); //存在则打开它，否则创建新的Preferences
        // Falls back to an empty string when no user is stored, so the request still goes out with
        // an empty userGuid.
        String userGuid = sharedPreferences.getString("userGuid", "");
        // The request below asks for page 1 with 20 items. It is signed with the MD5 of the
        // request code, the activity id and the public key, joined in that order; userGuid and the
        // paging values are not part of that hash.
        Log.i("interface", "获取活动ID" + act_id);
        // 请求投票列表的信息
        AndroidNetworking.post(Connector.Url)
                .addBodyParameter("code", Connector.GetTouPiaoActDetails)
                .addBodyParameter("activityID", act_id + "")
                .addBodyParameter("userGuid", userGuid + "")
                .addBodyParameter("pageIndex", "1")
                .addBodyParameter("pageSize", "20")
                .addBodyParameter("token", MD5_16_32.MD5(Connector.GetTouPiaoActDetails + act_id + Connector.Public_key))
                .setTag(Connector.GetTouPiaoActDetails) // 请求标签
                .setPriority(Priority.MEDIUM) // 请求优先级
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject getData) {
                // 获取活动详情
                Log.i("interface", "获取活动详情getData" + getData);
                try {
                    // Only ResultCode "1" counts as success, and any other code is dropped
                    // silently. A missing ResultCode or VoteList raises JSONException, which is
                    // only printed.
                    if (getData.getString("ResultCode").equals("1")) {
                        JSONArray  newsArray = getData.getJSONArray("VoteList");

                        // Gson maps the VoteList array into entry objects; the anonymous TypeToken
                        // subclass keeps the generic element type for it.
                        List<LSYTouPIaoRen> result = new Gson().fromJson(newsArray.toString(), new TypeToken<ArrayList<LSYTouPIaoRen>>() {
                        }.getType());
                        // Appends rather than replaces, so the list would grow if this ran again;
                        // here it runs once per onCreate.
                        activities.addAll(result);
                        adapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network or server errors are only logged, and the grid stays as it was.
            @Override
            public void onError(ANError anError) {
                // 请求异常
                Log.i("name", "getMessage==" + anError.getMessage());
            }
        });
    }



}
