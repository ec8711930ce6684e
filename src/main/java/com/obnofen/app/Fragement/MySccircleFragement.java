/*
 * Shows one of several paged News lists, chosen by the "tags" argument. "0" requests
 * Connector.GetCollectionList, "1" requests GetHistoryList with cateID "1", "*1" requests
 * getcircleScCode, and any other value requests GetHistoryList with cateID "4". The same
 * tags-to-request mapping is repeated in onCreateView, onRefresh and onLoadMore, so all three must
 * change together. Responses append to the news list shown by LSYMyNewsAdapter, and pageIndex
 * holds the page to fetch. Taps open WebCurrencyActivity for "*1" lists, or LSYNewsDetailsActivity
 * with an address chosen by the item's TurnType.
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
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.obnofen.app.Adapter.LSYMyNewsAdapter;
import com.obnofen.app.Bean.News;
import com.obnofen.app.Config.Connector;
import com.obnofen.app.Controller.News.LSYNewsDetailsActivity;
import com.obnofen.app.Controller.WebCurrencyActivity;
import com.obnofen.app.R;
import com.obnofen.app.Tools.MD5_16_32;
import com.obnofen.app.utils.SharePreUtil;
import com.obnofen.app.view_utils.ItemViewActionListener;
import com.obnofen.app.view_utils.LoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySccircleFragement extends Fragment implements LoadListView.IXListViewListener, SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;//下拉刷新topView
    private LoadListView listView;//加载更多listView
    /**
     * Starts at 1, is reset by onRefresh and is raised by onLoadMore. onError leaves it unchanged,
     * so after a failed load-more the next load-more asks for the following page.
     */
    private int pageIndex = 1;//页码
    private LSYMyNewsAdapter adapter;//适配器
    private ArrayList<News> news;//news数据集合
    /**
     * Read once in onCreateView and checked again on every refresh, load-more and tap, so it must
     * be set before any of those run.
     */
    private String tags;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the notification layout, so it relies on the same swipeList and listView ids. The
        // layout's empty view is not looked up here.
        View view = inflater.inflate(R.layout.my_notification_fragement, null);
        //加载控件
        initUI(view);
        tags = (String) getArguments().get("tags");
        if(tags.equals("0")){
            getClassListResponse(Connector.GetCollectionList,"");
        }else if(tags.equals("1")){
            getClassListResponse(Connector.GetHistoryList,"1");
        }else if(tags.equals("*1")){
            getClassListResponse(Connector.getcircleScCode,"");
        }else{
            getClassListResponse(Connector.GetHistoryList,"4");
        }
        return view;
    }

    //加载控件
    private void initUI(View view) {
        // Created before the adapter so that the adapter and the response handler share the same
        // list.
        news = new ArrayList<News>();
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeList);
        swipeRefreshLayout.setOnRefreshListener(this);
        listView = (LoadListView) view.findViewById(R.id.listView);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        adapter = new LSYMyNewsAdapter(getActivity(), news);
        listView.setAdapter(adapter);

        // Taps arrive through the adapter's ItemViewActionListener, not the ListView's item click
        // listener. onActionClick is empty, so action clicks do nothing here.
        adapter.setItemViewActionListener(new ItemViewActionListener() {
            @Override
            public void onActionClick(ActionTypeEnum actionId, int position, Object actionValue, Object actionParam) {

            }
            @Override
            public void onItemClick(int position, Object param) {
                News newsInfos;
                // Circle items open WebCurrencyActivity. The title also serves as the remark, no
                // images are passed, and the group page for the item's ID is both the share and
                // display address. Here userGuid comes from SharePreUtil.
                if (tags.equals("*1")){
                    newsInfos = news.get(position);
                    Intent intent=new Intent(getActivity(), WebCurrencyActivity.class);
                    intent.putExtra("remark",newsInfos.getTitle());
                    intent.putExtra("title",newsInfos.getTitle());
                    intent.putExtra("imgs","");
                    intent.putExtra("shareurl","http://www.news-portal.example/Second/group.html?id=" +newsInfos.getID()+ "&userGuid="+SharePreUtil.get("userGuid"));
                    intent.putExtra("url", "http://www.news-portal.example/Second/group.html?id=" +newsInfos.getID()+ "&userGuid="+SharePreUtil.get("userGuid"));
                    startActivity(intent);
                }else {
                    newsInfos = news.get(position);
                    // Other lists use the item's ID. TurnType "2", "3" and unmatched values open
                    // the news page, "9" opens the group page, and "4" uses the item's Remark as
                    // the address. Only "2" also sets backtop to true.
                    String id = newsInfos.getID();
                    String userGuid = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("userGuid", "");
                    Intent intent = new Intent(getActivity(), LSYNewsDetailsActivity.class);
                    intent.putExtra("id", id);
                    if (newsInfos.getTurnType().equals("2")) {
                        intent.putExtra("url", "http://www.news-portal.example/Second/news.html?id=" + id + "&userGuid=" + userGuid);
                        intent.putExtra("backtop", true);
                    } else if (newsInfos.getTurnType().equals("9")) {
                        intent.putExtra("url", "http://www.news-portal.example/Second/group.html?id=" + id + "&userGuid=" + userGuid);
                    } else if (newsInfos.getTurnType().equals("3")) {
                        intent.putExtra("url", "http://www.news-portal.example/Second/news.html?id=" + id + "&userGuid=" + userGuid);
                    } else if (newsInfos.getTurnType().equals("4")) {
                        intent.putExtra("url", newsInfos.getRemark());
                    } else {
                        intent.putExtra("url", "http://www.news-portal.example/Second/news.html?id=" + id + "&userGuid=" + userGuid);
                    }
                    // Share address, about-remark and title are passed whatever the TurnType is.
                    intent.putExtra("shareurl", newsInfos.getShareHref());
                    intent.putExtra("remark", newsInfos.getAboutRemark());
                    intent.putExtra("title", newsInfos.getTitle());
                    startActivity(intent);
                }
            }
        });
    }


    /***
     * 网络获取数据
     */

    private void getClassListResponse(String code,String id) {
        // Here userGuid is read from the "user_info" preferences, while the latitude and longitude
        // below come through SharePreUtil.
        String userGuid = getActivity().getSharedPreferences("user_info", getActivity().MODE_PRIVATE).getString("userGuid", "");
        // The request code is also used as the request tag and as the first part of the token,
        // MD5(code + userGuid + Public_key). id is sent as cateID and is empty for the collection
        // and circle lists.
        AndroidNetworking.post("http://www.news-portal.example/ajax/appInterface.ashx")
                .addBodyParameter("code", "" + code)
                .addBodyParameter("pageIndex", "" + pageIndex)
                .addBodyParameter("cateID", ""+id)
                .addBodyParameter("latCode",SharePreUtil.get("latitude"))
                .addBodyParameter("lonCode",SharePreUtil.get("longitude"))
                .addBodyParameter("pageSize", "10")
                .addBodyParameter("userGuid", "" + userGuid)
                .addBodyParameter("token", MD5_16_32.MD5(code + userGuid + Connector.Public_key))
                .setTag(code)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Both indicators are stopped before parsing, so either gesture ends
                        // whether or not the reply is usable.
                        swipeRefreshLayout.setRefreshing(false);
                        listView.stopLoadMore();
                        Log.i("interface", "getData" + response);
                        try {
                            // ResultCode "1" appends ResultList to news, and "2" shows
                            // ResultMessage. Any other code leaves the list as it was.
                            if (response.getString("ResultCode").equals("1")) {
                                JSONArray jsonArray = response.getJSONArray("ResultList");
                                // With a page size of 10, a second page grows the list from 10
                                // items to 20.
                                List<News> bean = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<News>>() {}.getType());
                                news.addAll(bean);
                                adapter.notifyDataSetChanged();
                            } else if (response.getString("ResultCode").equals("2")) {
                                Toast.makeText(getActivity(), response.getString("ResultMessage"), Toast.LENGTH_SHORT).show();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        swipeRefreshLayout.setRefreshing(false);
                        listView.stopLoadMore();
                        Log.i("name", "getMessage==" + error.getMessage());
                    }
                });
    }


    @Override
    public void onRefresh() {
        // Resetting the page and emptying the list first makes the reply replace the old items
        // instead of extending them.
        pageIndex = 1;
        news.clear();
        adapter.notifyDataSetInvalidated();
        // Same mapping as onCreateView, checked in a different order. The tags values are
        // distinct, so the order does not change which request is sent.
        if (tags.equals("0")) {
            getClassListResponse(Connector.GetCollectionList,"");
        } else if (tags.equals("*1")) {
            getClassListResponse(Connector.getcircleScCode,"");
        }  else if (tags.equals("1")) {
            getClassListResponse(Connector.GetHistoryList,"1");
        } else {
            getClassListResponse(Connector.GetHistoryList,"4");
        }

    }


    @Override
    public void onLoadMore() {
        // Raised before the request so the call asks for the next page with the same code and
        // cateID as the first load.
        this.pageIndex++;
        if (tags.equals("0")) {
            getClassListResponse(Connector.GetCollectionList,"");
        } else if (tags.equals("*1")) {
            getClassListResponse(Connector.getcircleScCode,"");
        } else if (tags.equals("1")) {
            getClassListResponse(Connector.GetHistoryList,"1");
        } else {
            getClassListResponse(Connector.GetHistoryList,"4");
        }
    }
}
