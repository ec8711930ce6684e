/*
 * Shows a paged, pull-to-refresh list of News items for one category, fetched from the app's
 * interface endpoint with request code 18. onCreateView builds the views, reads the "tags"
 * argument and requests page 1. onRefresh resets to page 1 and empties the list, onLoadMore
 * advances the page, and both call getClassListResponse again. Each successful response appends
 * its ResultList to the news list that the adapter renders, so pageIndex and news together track
 * how much has been loaded. Tapping an item opens LSYNewsDetailsActivity with a page address built
 * from the item's TurnType, its TurnParamID and the stored userGuid.
 */
package com.obnofen.app.Fragement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.obnofen.app.Adapter.LSYMyNotificationAdapter;
import com.obnofen.app.Bean.News;
import com.obnofen.app.Config.Connector;
import com.obnofen.app.Controller.News.LSYNewsDetailsActivity;
import com.obnofen.app.R;
import com.obnofen.app.Tools.MD5_16_32;
import com.obnofen.app.view_utils.LoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the load-more listener of the LoadListView and the refresh listener of the
 * SwipeRefreshLayout, so both gestures come back into this fragment's paging state.
 */
public class MyNotificationFragement extends Fragment implements LoadListView.IXListViewListener, SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout swipeRefreshLayout;//刷新布局
    private LoadListView listView; //listview
    /**
     * 1-based page number sent as pageIndex. Only onRefresh resets it, and onLoadMore raises it
     * before requesting. A failed request steps it back, so with pages 1 and 2 loaded, load-more
     * sends 3, and if that fails the value returns to 2.
     */
    private int pageIndex = 1;//页码
    private LSYMyNotificationAdapter adapter;
    /**
     * The adapter holds this same list, and responses append to it in place, so it must stay the
     * instance handed to LSYMyNotificationAdapter in initUI.
     */
    private ArrayList<News> news; //数据源
    private RelativeLayout emptyView; //空数据布局
    /**
     * Category sent to the server as cateID. onCreateView replaces the "1" default with the "tags"
     * argument, which the pager adapter sets to position + 1.
     */
    private String tags="1";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_notification_fragement, null);
        // Must run before the first request, because the response callbacks use
        // swipeRefreshLayout, listView, adapter and news.
        initUI(view);
        // Needs arguments that carry a "tags" string; MyNotificationFragmentMangerAdapter always
        // sets one.
        tags = (String) getArguments().get("tags");
        getClassListResponse(tags);
        return view;
    }

    //初始化UI
    private void initUI(View view) {
        // Created before the adapter so that the adapter and the response handlers share this one
        // list.
        news=new ArrayList<News>();
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeList);
        swipeRefreshLayout.setOnRefreshListener(this);
        listView = (LoadListView) view.findViewById(R.id.listView);
        listView.setPullLoadEnable(true);//允许加载更多
        listView.setXListViewListener(this);
        emptyView = (RelativeLayout) view.findViewById(R.id.emptyView);
        adapter = new LSYMyNotificationAdapter(getActivity(), news);
        listView.setAdapter(adapter);
        //点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                try{
                    // Position indexes news directly. Any exception, such as an out-of-range
                    // position or a null TurnType, is caught below and the tap then does nothing.
                    News newsInfo = news.get(position);
                    // Falls back to an empty string when no userGuid is stored, and that empty
                    // value is still put into the address.
                    String userGuid = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("userGuid", "");
                    // TurnType "1", "2" and "3" all open the news page, and any other value opens
                    // the group page. Both addresses carry TurnParamID as id together with the
                    // userGuid.
                    if(newsInfo.getTurnType().equals("1")){
                        //跳转url
                        Intent intent = new Intent(getActivity(), LSYNewsDetailsActivity.class);
                        intent.putExtra("url", "http://www.news-portal.example/Second/news.html?id=" + newsInfo.getTurnParamID() + "&userGuid=" + userGuid);
                        startActivity(intent);
                    }else if(newsInfo.getTurnType().equals("2")){
                        Intent intent = new Intent(getActivity(), LSYNewsDetailsActivity.class);
                        intent.putExtra("url", "http://www.news-portal.example/Second/news.html?id=" + newsInfo.getTurnParamID() + "&userGuid=" + userGuid);
                        startActivity(intent);
                    }else if(newsInfo.getTurnType().equals("3")){
                        Intent intent = new Intent(getActivity(), LSYNewsDetailsActivity.class);
                        intent.putExtra("url", "http://www.news-portal.example/Second/news.html?id=" + newsInfo.getTurnParamID() + "&userGuid=" + userGuid);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(getActivity(), LSYNewsDetailsActivity.class);
                        intent.putExtra("url", "http://www.news-portal.example/Second/group.html?id=" + newsInfo.getTurnParamID() + "&userGuid=" + userGuid);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                }
            }
        });
    }



    /***
     * 获取数据
     */
    private void getClassListResponse(String classID) {
        // userGuid is used twice: as a body parameter and inside the token hash.
        String userGuid = getActivity().getSharedPreferences("user_info",getActivity().MODE_PRIVATE).getString("userGuid","");
        // When the hosting activity's intent has a typeID extra, it is sent as an extra typeID
        // parameter. Otherwise the else branch sends the same request without it, and both
        // branches handle responses the same way.
        if(getActivity().getIntent().hasExtra("typeID")){
            // The token is the MD5 of "18" + userGuid + Connector.Public_key, so its leading code
            // must match the code parameter.
            AndroidNetworking.post("http://www.news-portal.example/ajax/appInterface.ashx")
                    .addBodyParameter("code", "18")
                    .addBodyParameter("pageIndex", ""+pageIndex)
                    .addBodyParameter("pageSize", "10")
                    .addBodyParameter("userGuid",""+userGuid)
                    .addBodyParameter("typeID",getActivity().getIntent().getStringExtra("typeID"))
                    .addBodyParameter("cateID",""+classID)
                    .addBodyParameter("token", MD5_16_32.MD5("18" + userGuid + Connector.Public_key))
                    .setTag("18")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .getAsJSONObject(new JSONObjectRequestListener() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // The reply can arrive after the fragment has been detached.
                            // getActivity() is then null, and the callback returns before touching
                            // views or showing a Toast.
                            if (getActivity() == null) return;
                            // Both indicators are stopped first so that whichever gesture started
                            // the request ends, whatever the outcome.
                            swipeRefreshLayout.setRefreshing(false);
                            listView.stopLoadMore();
                            Log.i("interface","获取通知getData"+response);
                            try {
                                // ResultCode "1" appends the page, and "2" shows ResultMessage as
                                // a toast. Any other code leaves the list unchanged and only the
                                // empty-view check runs.
                                if(response.getString("ResultCode").equals("1")){
                                    JSONArray jsonArray = response.getJSONArray("ResultList");
                                    // Gson maps each ResultList element onto News. With a page
                                    // size of 10, loading page 2 grows news from 10 items to 20.
                                    List<News> be = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<News>>() {}.getType());
                                    news.addAll(be);
                                    adapter.notifyDataSetChanged();
                                }else if(response.getString("ResultCode").equals("2")){
                                    Toast.makeText(getActivity(), response.getString("ResultMessage"), Toast.LENGTH_SHORT).show();

                                }
                            // Checks the whole accumulated list, not the latest page, so an empty
                            // later page still leaves earlier items on screen.
                            if (news.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                        }catch (JSONException e) {
                            e.printStackTrace();
                            }
                        }
                        @Override
                        public void onError(ANError error) {
                            swipeRefreshLayout.setRefreshing(false);
                            listView.stopLoadMore();
                            // Undoes the increment from onLoadMore so the failed page is asked for
                            // again next time. At page 1 nothing is subtracted.
                            if (pageIndex > 1) pageIndex--;
                            Log.i("name", "getMessage==" + error.getMessage());
                        }
                    });
        }else{
        //获取数据
        AndroidNetworking.post("http://www.news-portal.example/ajax/appInterface.ashx")
                .addBodyParameter("code", "18")
                .addBodyParameter("pageIndex", ""+pageIndex)
                .addBodyParameter("pageSize", "10")
                .addBodyParameter("userGuid",""+userGuid)
                .addBodyParameter("cateID",""+classID)
                .addBodyParameter("token", MD5_16_32.MD5("18" + userGuid + Connector.Public_key))
                .setTag("18")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Same handling as the typeID branch above: skip if detached, stop
                        // indicators, append on ResultCode "1".
                        if (getActivity() == null) return;
                        swipeRefreshLayout.setRefreshing(false);
                        listView.stopLoadMore();
                        Log.i("interface","获取通知getData"+response);
                        try {
                            if(response.getString("ResultCode").equals("1")){
                                JSONArray jsonArray = response.getJSONArray("ResultList");
                                List<News> be = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<News>>() {}.getType());
                                news.addAll(be);
                                adapter.notifyDataSetChanged();
                            }else if(response.getString("ResultCode").equals("2")){
                                Toast.makeText(getActivity(), response.getString("ResultMessage"), Toast.LENGTH_SHORT).show();

                            }
                            if (news.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        swipeRefreshLayout.setRefreshing(false);
                        listView.stopLoadMore();
                        if (pageIndex > 1) pageIndex--;
                        Log.i("name", "getMessage==" + error.getMessage());
                    }
                });
    }
    }

    @Override
    public void onRefresh() {
        // Resetting the page and emptying the list before the request makes the reply replace the
        // old items instead of extending them.
        pageIndex = 1;
        news.clear();
        // Tells the list its current data is no longer valid while the new first page loads.
        adapter.notifyDataSetInvalidated();
        getClassListResponse(tags);
    }

    @Override
    public void onLoadMore() {
        // Raised before the request so it sends the next page number. onError lowers it again on
        // failure.
        this.pageIndex++;
        getClassListResponse(tags);
    }

}
