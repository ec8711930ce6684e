/*
 * Shows a paged list of LSYActivity items loaded by POST. The first load, pull-to-refresh and
 * load-more all end in getActivityResponse, which appends each fetched page to the `activitys`
 * list that the adapter also holds. mIndex is the shared page cursor: refresh resets it to 1,
 * load-more advances it before the request, and failed requests step it back. Tapping a row picks
 * a details screen or a web view from the item's category ID.
 */
package com.obnofen.app.Controller.Mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.obnofen.app.Adapter.LSYActivityAdapter;
import com.obnofen.app.Base.BaseActivity;
import com.obnofen.app.Bean.LSYActivity;
import com.obnofen.app.Config.Parameter;
import com.obnofen.app.Controller.Activity.LSYActivityDetailsActivity;
import com.obnofen.app.R;
import com.obnofen.app.utils.ToastUtil;
import com.obnofen.app.view_utils.LoadListView;
import com.obnofen.app.view_utils.NavView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrowseActivity extends BaseActivity
        implements LoadListView.IXListViewListener, SwipeRefreshLayout.OnRefreshListener {

    private NavView navView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadListView listView;

    private LSYActivityAdapter adapter;
    /**
     * The adapter is built on this same list object, so the code changes its contents (clear,
     * addAll) and never swaps the reference; a new list here would leave the adapter showing stale
     * rows.
     */
    private ArrayList<LSYActivity> activitys = new ArrayList<>();
    /**
     * One-based page number sent as pageIndex; it only drops below its raised value on failure,
     * and never below 1.
     */
    private int mIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse);
        initView();
        initData();
    }

    @Override
    protected void initData() {
        getActivityResponse();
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
        swipeRefreshLayout=(SwipeRefreshLayout) findViewById(R.id.swipeList);
        swipeRefreshLayout.setOnRefreshListener(this);
        listView=(LoadListView) findViewById(R.id.listView);
        // Turns on the load-more footer so that scrolling to the end calls onLoadMore.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        adapter=new LSYActivityAdapter(mContext,activitys);
        listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long arg3) {
                //点击单元项时触发的点击事件
                LSYActivity activityBean=activitys.get(index);
                // Dispatch on category ID: "0" does nothing, "1" and "4" open the details screen,
                // "3" and "5" open the web view, and any other value falls through with no action.
                if(activityBean.getCategoryID().equals("0")){
                    return;
                }else if(activityBean.getCategoryID().equals("1")){
                    Intent intent=new Intent(mContext, LSYActivityDetailsActivity.class);
                    intent.putExtra("act_id",activityBean.getID());
                    intent.putExtra("sh_id", activityBean.getUserGuid());
                    intent.putExtra("sh_name", activityBean.getUserName());
                    intent.putExtra("sh_img", activityBean.getUserImgURL());
                    startActivity(intent);
                }else if(activityBean.getCategoryID().equals("3")){
                    SharedPreferences spf=mContext.getSharedPreferences("user_info",MODE_PRIVATE);
                    // Defaults to an empty string, so without a saved user the URL still ends in
                    // "&userGuid=". For example, href "p?a=1" with guid "g1" gives
                    // "p?a=1&userGuid=g1".
                    String ID=spf.getString("userGuid","");
                    Intent intent=new Intent(mContext,LSYWebViewActivity.class);
                    intent.putExtra("url",activityBean.getTurnHref()+"&userGuid="+ID);
                    startActivity(intent);
                }else if(activityBean.getCategoryID().equals("4")){
                    Intent intent=new Intent(mContext, LSYActivityDetailsActivity.class);
                    // Unlike category "1", the act_id here comes from TurnHref, not from the
                    // item's ID.
                    intent.putExtra("act_id",activityBean.getTurnHref());
                    intent.putExtra("sh_id", activityBean.getUserGuid());
                    intent.putExtra("sh_name", activityBean.getUserName());
                    intent.putExtra("sh_img", activityBean.getUserImgURL());
                    startActivity(intent);
                }else if(activityBean.getCategoryID().equals("5")){
                    Intent intent=new Intent(mContext,LSYWebViewActivity.class);
                    intent.putExtra("url",activityBean.getTurnHref());
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public void onRefresh() {
        // Resets to page 1 and empties the list before fetching, so the refreshed first page
        // replaces the rows instead of being appended after them.
        mIndex = 1;
        activitys.clear();
        // Notifies at once so the list shows empty while the request is in flight.
        adapter.notifyDataSetInvalidated();
        getActivityResponse();
    }

    @Override
    public void onLoadMore() {
        // Advances before the request so it asks for the next page. After page 1 has loaded,
        // mIndex becomes 2 and pageIndex "2" is sent.
        mIndex++;
        getActivityResponse();
    }

    private void getActivityResponse(){

        // Fixed request code "75", category "2" and 10 items per page; the token is built by
        // Parameter from the same code, and the tag reuses it.
        AndroidNetworking.post("http://www.news-service.example/ajax/appInterface.ashx")
                .addBodyParameter("code", "75")
                .addBodyParameter("pageIndex", mIndex + "")
                .addBodyParameter("cateID", "2")
                .addBodyParameter("pageSize", "10")
                .addBodyParameter("userGuid",Parameter.getUserGuid(mContext))
                .addBodyParameter("token",Parameter.getTokenuserguid("75",mContext))
                .setTag("75")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Both indicators stop on every reply, whatever its result, so whichever
                        // gesture started the request ends.
                        swipeRefreshLayout.setRefreshing(false);
                        listView.stopLoadMore();
                        Log.i("interface", "getData" + response);
                        try {
                            // On ResultCode "1", ResultMessage is a JSON array that Gson turns
                            // into LSYActivity objects, which are appended to the shared list.
                            if (response.getString("ResultCode").equals("1")) {
                                JSONArray arr = response.getJSONArray("ResultMessage");
                                List<LSYActivity> dataHouse = new Gson().fromJson(arr.toString(), new TypeToken<ArrayList<LSYActivity>>() {
                                }.getType());
                                activitys.addAll(dataHouse);
                                adapter.notifyDataSetInvalidated();
                                adapter.notifyDataSetChanged();
                            } else {
                                if (mIndex > 1) mIndex--;//这一页没取到，下次还取它
                                // On other codes, ResultMessage holds text rather than an array,
                                // and it is shown as a toast.
                                ToastUtil.toast(mContext,response.getString("ResultMessage"));

                            }
                        } catch (JSONException e) {
                            // A missing or mistyped key only logs the error; the indicators have
                            // already stopped, and mIndex is left as it was.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        swipeRefreshLayout.setRefreshing(false);
                        listView.stopLoadMore();
                        // Same rollback as a failed result code. A failed load of page 3 puts
                        // mIndex back to 2, so the next load-more asks for page 3 again.
                        if (mIndex > 1) mIndex--;
                        Log.i("name", "getMessage==" + anError.getMessage());

                    }
                });
    }
}
