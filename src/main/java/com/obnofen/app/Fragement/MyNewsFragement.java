/*
 * Shows one news channel as a pull-to-refresh list topped by a header that holds an image carousel
 * and a grid of shortcut cells. Every request is a POST to one app endpoint and carries the
 * channel id taken from the fragment arguments. onCreateView builds the header and list, which
 * also starts the carousel request, then loads the first list page and the shortcut grid. Swipe
 * refresh and load-more both advance shared page counters and call getClassListResponse. That
 * method puts refresh pages at the top and load-more pages at the end of the one news list the
 * adapter displays. Each page response is cached by its request parameters and replayed when a
 * request fails while offline. Taps on grid cells, slides and rows open detail, web, circle or
 * activity screens chosen by a turn type.
 */
package com.obnofen.app.Fragement;

import android.content.Intent;
import android.content.SharedPreferences;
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
import com.obnofen.app.Bean.ADbean;
import com.obnofen.app.Bean.News;
import com.obnofen.app.Config.ACache;
import com.obnofen.app.Config.Connector;
import com.obnofen.app.Config.Parameter;
import com.obnofen.app.Controller.Activity.ActiveOtherActivity;
import com.obnofen.app.Controller.Activity.LSYActivityDetailsActivity;
import com.obnofen.app.Controller.Circle.CircleHomeActivity;
import com.obnofen.app.Controller.Mine.WebActivity;
import com.obnofen.app.Controller.News.LSYNewsDetailsActivity;
import com.obnofen.app.Controller.Topic.view.NewTopTypeView;
import com.obnofen.app.R;
import com.obnofen.app.Tools.MD5_16_32;
import com.obnofen.app.utils.LogUtil;
import com.obnofen.app.utils.NetworkUtil;
import com.obnofen.app.utils.SharePreUtil;
import com.obnofen.app.utils.ToastUtil;
import com.obnofen.app.view_utils.GlideImageLoader;
import com.obnofen.app.view_utils.ItemViewActionListener;
import com.obnofen.app.view_utils.LoadListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyNewsFragement extends Fragment implements LoadListView.IXListViewListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Backing list shared with the adapter; it is only changed in place (clear, set, remove,
     * addAll) and followed by a notify call, so the adapter keeps seeing the same instance.
     */
    private List<News> news = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadListView listView;
    /**
     * Page number sent by refresh requests; logic() resets it to 1, and every refresh and every
     * load-more adds one, so both gestures move it forward.
     */
    private int pageIndex = 1;//下拉刷新paange
    /**
     * Page number sent by load-more requests; it rises together with pageIndex on both gestures
     * but logic() does not reset it.
     */
    private int pageUPIndex = 1;//上拉刷新page
    /**
     * Upper bound checked only for refresh requests; it stays 10 until a successful response
     * carries its own maxPageIndex.
     */
    private int maxPageIndex = 10;//总共多少页
    /**
     * Channel id from the "newsID" argument; it is sent as classID on every request and is part of
     * the list token and the page cache key.
     */
    private String newsID;
    /**
     * Page chosen for the request being built; each call overwrites it, so callbacks use the final
     * copy taken at request time instead.
     */
    private int currentPage = 1;

    private Banner banner;
    /**
     * Carousel beans, kept in the same order as the image URL list given to the Banner widget, so
     * a slide position indexes straight into this list.
     */
    private List<com.obnofen.app.Bean.Banner> banners;
    private LSYMyNewsAdapter adapter;

    private NewTopTypeView typeView;
    /**
     * Shortcut-grid beans; getType replaces the whole list, and grid click positions index into
     * whatever list is current.
     */
    private List<ADbean> mDataType = new ArrayList<>();

    private View headerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout params from the XML are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.tab01_news_fragement, null);
        // Arguments must be present and "newsID" must hold a String; otherwise this line throws a
        // NullPointerException or ClassCastException.
        newsID = (String) getArguments().get("newsID");
        // initUI must run first because logic() and getType use swipeRefreshLayout, listView,
        // adapter and typeView, which are only assigned there.
        initUI(view);
        logic();
        getType();
        return view;
    }

    private void initUI(View view) {

        // The header holds both the grid and the carousel and is added to the list as a header, so
        // it scrolls away with the rows.
        headerView = View.inflate(getContext(), R.layout.banner_headerview, null);
        typeView = (NewTopTypeView) headerView.findViewById(R.id.gridTyeView);
        //新闻，商家，活动跳转
        typeView.setItemViewActionListener(new ItemViewActionListener() {
            @Override
            public void onItemClick(int position, Object itemView) {
                // The click position is used directly as an index into mDataType, so it must match
                // the order handed to updateView.
                ADbean bean = mDataType.get(position);
                // Turn types: 6 opens TurnHref in the web screen, 8 opens the circle home with
                // TurnHref as circle id, 1 opens a news detail built from TurnHref, 7 a
                // shop-category page built from the bean ID, 4 an activity detail, 9 a group page
                // and 17 a topic page built from the bean ID. Any other value does nothing.
                if (bean.getTurnType() == 6) {
                    Intent mIntent = new Intent(getActivity(), WebActivity.class);
                    mIntent.putExtra("url", bean.getTurnHref());
                    mIntent.putExtra("title", bean.getTitle());
                    startActivity(mIntent);
                } else if (bean.getTurnType() == 8) {
                    Intent intent = new Intent(getActivity(), CircleHomeActivity.class);
                    intent.putExtra("Circle_ID", bean.getTurnHref());
                    startActivity(intent);
                } else if (bean.getTurnType() == 1) {
                    Intent intent = new Intent(getActivity(), LSYNewsDetailsActivity.class);
                    // url and shareurl get the same address; the user guid here comes from
                    // SharePreUtil rather than the "user_info" preferences the list rows read.
                    intent.putExtra("url", "http://www.newsportal.example/Second/news.html?id=" + bean.getTurnHref() + "&userGuid=" + SharePreUtil.get("userGuid"));
                    intent.putExtra("shareurl", "http://www.newsportal.example/Second/news.html?id=" + bean.getTurnHref() + "&userGuid=" + SharePreUtil.get("userGuid"));
                    intent.putExtra("remark", "");
                    intent.putExtra("title", bean.getTitle());
                    getActivity().startActivity(intent);
                } else if (bean.getTurnType() == 7) {
                    Intent mIntent = new Intent(getActivity(), WebActivity.class);
                    // The query carries the bean ID as classID plus the stored longitude and
                    // latitude strings exactly as saved, with IsIOS=1 added.
                    mIntent.putExtra("url", "http://www.newsportal.example/Second/shopsChild.html?classID=" + bean.getID() + "&userGuid=" + SharePreUtil.get("userGuid") + "&IsIOS=1"+
                            "&lonCode=" + SharePreUtil.get("lonCode") + "&latCode=" + SharePreUtil.get("latCode")
                    );
                    mIntent.putExtra("title", bean.getTitle());
                    startActivity(mIntent);
                } else if (bean.getTurnType() == 4) {
                    Intent mIntent = new Intent(getActivity(), LSYActivityDetailsActivity.class);
                    // act_id takes the bean ID while sh_id takes TurnHref; sh_name is sent empty.
                    mIntent.putExtra("act_id", bean.getID());
                    mIntent.putExtra("sh_id", bean.getTurnHref());
                    mIntent.putExtra("sh_name", "");
                    mIntent.putExtra("sh_img", bean.getImgURL());
                    startActivity(mIntent);
                } else if (bean.getTurnType() == 9) {
                    Intent intent = new Intent(getActivity(), LSYNewsDetailsActivity.class);
                    // The user guid for group pages comes from Parameter.getUserGuid, a different
                    // helper from the SharePreUtil lookup in the other branches.
                    intent.putExtra("url", "http://www.newsportal.example/Second/group.html?userGuid=" + Parameter.getUserGuid(getActivity()) + "&id=" + bean.getTurnHref());
                    intent.putExtra("shareurl", "http://www.newsportal.example/Second/group.html?userGuid=" + Parameter.getUserGuid(getActivity()) + "&id=" + bean.getTurnHref());
                    intent.putExtra("remark", bean.getTitle());
                    intent.putExtra("id", bean.getTurnHref());
                    intent.putExtra("title", bean.getTitle());
                    startActivity(intent);
                } else if (bean.getTurnType() == 17) {//资讯文章跳转
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("url", "http://www.newsportal.example/Second/topic.html?userGuid=" + SharePreUtil.get("userGuid") + "&id=" + bean.getID());
                    intent.putExtra("title", bean.getTitle());
                    startActivity(intent);
                }
            }

            // Action clicks on grid cells are ignored.
            @Override
            public void onActionClick(ActionTypeEnum actionType, int position, Object viewHolder, Object itemView) {

            }
        });

        // The carousel starts with an empty list so the widget and its image loader are ready
        // before getBanner supplies URL strings.
        banners = new ArrayList<>();
        banner = (Banner) headerView.findViewById(R.id.banner);
        banner.setImages(banners).setImageLoader(new GlideImageLoader()).start();


        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeList);
        swipeRefreshLayout.setOnRefreshListener(this);
        listView = (LoadListView) view.findViewById(R.id.listView);
        // Load-more stays enabled for good; only refresh requests are checked against
        // maxPageIndex.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.addHeaderView(headerView);
        // The carousel request starts here, before the adapter exists; its callback touches only
        // the banner fields.
        getBanner();

        // The adapter wraps the same news instance that getClassListResponse changes, which is why
        // later notify calls are enough to refresh rows.
        adapter = new LSYMyNewsAdapter(getActivity(), news);
        listView.setAdapter(adapter);
        adapter.setItemViewActionListener(new ItemViewActionListener() {
            @Override
            public void onItemClick(int position, Object itemView) {
                // When offline the tap only shows a toast, so the row is neither marked read nor
                // opened.
                if (!NetworkUtil.IsNetWorkEnable(getActivity())) {
                    ToastUtil.toast(getActivity(), "请检查网络");
                    return;
                }
                News newsl = news.get(position);
                // The row is marked read with "2" and the adapter is notified so the row redraws
                // before the detail screen opens.
                newsl.setIsRead("2");
                news.set(position, newsl);
                adapter.notifyDataSetChanged();
                String newsid = newsl.getID();
                // Guid from the "user_info" preferences, empty when not stored; it is appended to
                // the page addresses below.
                SharedPreferences sh = getActivity().getSharedPreferences("user_info", 0);
                String tag_str = sh.getString("userGuid", "");
                Intent mIntent = new Intent(getActivity(), LSYNewsDetailsActivity.class);
                mIntent.putExtra("id", newsid);
                // Row turn types: "2" opens the news page with a backtop flag, "9" a group page,
                // "3" the news page, "4" an ad handled by category, "5" a group page with a
                // separate share address, and anything else the news page. So "2", "3" and the
                // fallback load the same address.
                if (newsl.getTurnType().equals("2")) {
                    mIntent.putExtra("url", "http://www.newsportal.example/Second/news.html?id=" + newsid + "&userGuid=" + tag_str);
                    mIntent.putExtra("backtop", true);
                } else if (newsl.getTurnType().equals("9")) {
                    mIntent.putExtra("url", "http://www.newsportal.example/Second/group.html?id=" + newsid + "&userGuid=" + SharePreUtil.get("userGuid"));

                } else if (newsl.getTurnType().equals("3")) {
                    mIntent.putExtra("url", "http://www.newsportal.example/Second/news.html?id=" + newsid + "&userGuid=" + tag_str);
                } else if (newsl.getTurnType().equals("4")) {
                    // The ad tap is reported before the category check, so even a category "0"
                    // tap, which opens nothing, is counted.
                    ADtongji(newsl.getID());
                    // Category "0" opens nothing, "3" opens an activity detail using Remark as
                    // activity id and the author fields as shop info, and "1" or any other value
                    // opens Remark as the page address.
                    if (newsl.getCategoryID().equals("0")) {
                        return;
                    } else if (newsl.getCategoryID().equals("1")) {
                        // For Remark addresses on the app's own site the guid is appended with
                        // '&', which joins an existing query string; other addresses pass
                        // unchanged.
                        if (newsl.getRemark().contains("http://www.newsportal.example/")) {
                            mIntent.putExtra("url", newsl.getRemark() + "&userGuid=" + tag_str);
                        } else {
                            mIntent.putExtra("url", newsl.getRemark());
                        }
                    } else if (newsl.getCategoryID().equals("3")) {
                        Intent intent = new Intent(getActivity(), LSYActivityDetailsActivity.class);
                        intent.putExtra("act_id", newsl.getRemark());
                        intent.putExtra("sh_id", newsl.getUserGuid());
                        intent.putExtra("sh_name", newsl.getUserName());
                        intent.putExtra("sh_img", newsl.getUserImgURL());
                        getActivity().startActivity(intent);
                        // Returning here skips the shared extras below, and the prepared mIntent
                        // is never started.
                        return;
                    } else {
                        if (newsl.getRemark().contains("http://www.newsportal.example/")) {
                            mIntent.putExtra("url", newsl.getRemark() + "&userGuid=" + tag_str);
                        } else {
                            mIntent.putExtra("url", newsl.getRemark());
                        }
                    }
                } else if (newsl.getTurnType().equals("5")) {
                    mIntent.putExtra("url", "http://www.newsportal.example/Second/group.html?id=" + newsid + "&userGuid=" + tag_str);
                    // "shareUrl" is a different key from the "shareurl" set below, so this intent
                    // carries both keys.
                    mIntent.putExtra("shareUrl", "http://www.newsportal.example/Second/shareGroup.html?id=" + newsid);
                } else {
                    mIntent.putExtra("url", "http://www.newsportal.example/Second/news.html?id=" + newsid + "&userGuid=" + tag_str);
                }
                // Extras common to every path that reaches this point; none of the branches above
                // set these keys.
                mIntent.putExtra("shareurl", newsl.getShareHref());
                mIntent.putExtra("remark", newsl.getAboutRemark());
                mIntent.putExtra("title", newsl.getTitle());
                // getImgs must not be null; when it has entries, the "ImgURL" value of the first
                // map is passed as the cover image and must be a String.
                if (newsl.getImgs().size() > 0) {
                    mIntent.putExtra("imgs", (String) newsl.getImgs().get(0).get("ImgURL"));
                }
                getActivity().startActivity(mIntent);
            }

            @Override
            public void onActionClick(ActionTypeEnum actionType, int itId, Object itemPosition, Object itemView) {
            }
        });
    }

    /**
     * The first load counts as a refresh: page 1, an emptied list, cate "1".
     */
    private void logic() {
        pageIndex = 1;
        news.clear();
        getClassListResponse("1");
    }

    /**
     * @description:轮播图的接口
     */
    private void getBanner() {
        Log.i("interface", "newsID" + newsID);
        // Cleared before each request so a repeated call does not duplicate slides; the callback
        // refills it.
        banners.clear();
        // The token is the MD5 of the banner code, "1" and the public key, so classID is not part
        // of it.
        AndroidNetworking.post("http://www.newsportal.example/ajax/appInterface.ashx")
                .addBodyParameter("code", Connector.GetBanner)
                .addBodyParameter("classType", "1")
                .addBodyParameter("classID", newsID)
                .addBodyParameter("token", MD5_16_32.MD5(Connector.GetBanner + "1" + Connector.Public_key))
                .setTag(Connector.GetBanner)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("interface", "getBanner获取轮播图" + response);
                        try {
                            // ResultCode "1" fills the carousel and any other code hides it; a
                            // missing field throws JSONException, which is caught below and leaves
                            // the carousel unchanged.
                            if (response.getString("ResultCode").equals("1")) {
                                Log.i("name", "22lunbotuqqqresponse==" + response.toString());
                                JSONArray jsonArray = response.getJSONArray("TurnImgList");
                                Gson gson = new Gson();
                                // TurnImgList is parsed by Gson into beans and appended to the
                                // cleared banners list.
                                List<com.obnofen.app.Bean.Banner> list = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<com.obnofen.app.Bean.Banner>>() {
                                }.getType());
                                banners.addAll(list);
                                List<String> list1 = new ArrayList<>();
                                // URLs are copied in order, so slide position p maps back to
                                // banners.get(p) in the click listener.
                                for (int i = 0; i < banners.size(); i++) {
                                    list1.add(banners.get(i).getImgURL());
                                }
                                // An empty slide list hides the carousel instead of showing a
                                // blank strip.
                                if (list1.size() == 0) {
                                    banner.setVisibility(View.GONE);
                                } else {
                                    banner.setVisibility(View.VISIBLE);
                                    banner.setOnBannerListener(new OnBannerListener() {
                                        @Override
                                        public void OnBannerClick(int position) {
                                            Log.i("interface", "setOnBannerClickListener" + position);
                                            SharedPreferences sh = getActivity().getSharedPreferences("user_info", 0);
                                            String tag_str = sh.getString("userGuid", "");
                                            // The slide position indexes banners, which holds the
                                            // beans behind the current images.
                                            final com.obnofen.app.Bean.Banner bbean = banners.get(position);
                                            // Slide types "1", "2" and "3" all open the same news
                                            // detail built from TurnID with empty share, remark
                                            // and title; "4" opens an activity detail with only
                                            // act_id; "5" a group page; "6" TurnHref as is; "10"
                                            // ActiveOtherActivity by classID; "17" a topic page.
                                            // Any other type does nothing.
                                            switch (bbean.getTurnType()) {
                                                case "1":
                                                    Intent intent1 = new Intent(getActivity(), LSYNewsDetailsActivity.class);
                                                    intent1.putExtra("url", "http://www.newsportal.example/Second/news.html?id=" + bbean.getTurnID() + "&userGuid=" + tag_str);
                                                    intent1.putExtra("shareurl", "");
                                                    intent1.putExtra("remark", "");
                                                    intent1.putExtra("title", "");
                                                    getActivity().startActivity(intent1);
                                                    break;
                                                case "2":
                                                    Intent intent2 = new Intent(getActivity(), LSYNewsDetailsActivity.class);
                                                    intent2.putExtra("url", "http://www.newsportal.example/Second/news.html?id=" + bbean.getTurnID() + "&userGuid=" + tag_str);
                                                    intent2.putExtra("shareurl", "");
                                                    intent2.putExtra("remark", "");
                                                    intent2.putExtra("title", "");
                                                    getActivity().startActivity(intent2);
                                                    break;
                                                case "3":
                                                    Intent intent3 = new Intent(getActivity(), LSYNewsDetailsActivity.class);
                                                    intent3.putExtra("url", "http://www.newsportal.example/Second/news.html?id=" + bbean.getTurnID() + "&userGuid=" + tag_str);
                                                    intent3.putExtra("shareurl", "");
                                                    intent3.putExtra("remark", "");
                                                    intent3.putExtra("title", "");
                                                    getActivity().startActivity(intent3);
                                                    break;
                                                case "4":
                                                    Intent intent4 = new Intent(getActivity(), LSYActivityDetailsActivity.class);
                                                    intent4.putExtra("act_id", bbean.getTurnID());
                                                    getActivity().startActivity(intent4);
                                                    break;
                                                case "5":
                                                    // As in the list's type "5" branch, the share
                                                    // address goes under "shareUrl" and no title or
                                                    // remark is set.
                                                    Intent intent = new Intent(getActivity(), LSYNewsDetailsActivity.class);
                                                    intent.putExtra("url", "http://www.newsportal.example/Second/group.html?id=" + bbean.getTurnID() + "&userGuid=" + tag_str);
                                                    intent.putExtra("shareUrl", "http://www.newsportal.example/Second/shareGroup.html?id=" + bbean.getTurnID());
                                                    getActivity().startActivity(intent);
                                                    break;
                                                case "6":
                                                    Intent intent5 = new Intent(getActivity(), LSYNewsDetailsActivity.class);
                                                    intent5.putExtra("url", bbean.getTurnHref());
                                                    intent5.putExtra("shareurl", "");
                                                    intent5.putExtra("remark", "");
                                                    intent5.putExtra("title", "");
                                                    getActivity().startActivity(intent5);
                                                    break;
                                                case "10":
                                                    Intent intent6 = new Intent(getActivity(), ActiveOtherActivity.class);
                                                    intent6.putExtra("classID", bbean.getTurnID());
                                                    getActivity().startActivity(intent6);
                                                    break;
                                                case "17":
                                                    Intent intent7 = new Intent(getActivity(), WebActivity.class);//资讯
                                                    intent7.putExtra("url", "http://www.newsportal.example/Second/topic.html?userGuid=" + SharePreUtil.get("userGuid") + "&id=" + bbean.getTurnID());
                                                    intent7.putExtra("title", "");
                                                    // Started through the fragment, while the other
                                                    // slide types start through the host activity.
                                                    startActivity(intent7);
                                                    break;
                                            }
                                        }
                                    });
                                    // Replaces the initial empty image list with the URL strings
                                    // and restarts the carousel.
                                    banner.setImages(list1).setImageLoader(new GlideImageLoader()).start();
                                }
                            } else {
                                banner.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Network errors are only logged; the carousel keeps its previous state
                        // and visibility.
                        Log.i("name", "getMessage==" + anError.getMessage());
                    }
                });
    }

    //获取类型
    public void getType() {

        // The grid request sends no token, only the code and classID.
        AndroidNetworking.post("http://www.newsportal.example/ajax/appInterface.ashx")
                .addBodyParameter("code", Connector.getNewstypeCode)
                .addBodyParameter("classID", newsID)
                .setTag(Connector.getNewstypeCode)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The response may arrive after the fragment is detached; with no
                        // activity, toasts and view updates are skipped.
                        if (getActivity() == null) return;

                        LogUtil.output("newsType", response.toString());
                        try {
                            // A non-success code shows the server message but parsing still goes
                            // on; a missing TurnList then throws and is caught below.
                            if (!response.getString("ResultCode").equals("1")) {
                                ToastUtil.toast(getActivity(), response.getString("ResultMessage"));
                            }
                            Type type = new TypeToken<List<ADbean>>() {
                            }.getType();
                            // Replaces mDataType outright, so grid clicks from now on index the
                            // new list.
                            mDataType = new Gson().fromJson(response.getString("TurnList").toString(), type);
                            typeView.updateView(mDataType, true);
                            // A null or empty list hides the grid so the header shows no blank
                            // area.
                            if (mDataType == null || mDataType.size() == 0) {
                                typeView.setVisibility(View.GONE);
                            } else {
                                typeView.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception e) {
                            // Every exception is caught here, so a bad payload leaves whatever
                            // grid was shown before.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {

                    }
                });
    }

    /**
     * cate "1" means refresh and any other value means load-more; it picks the page, posts the
     * request and merges the resulting rows into news.
     */
    private void getClassListResponse(final String cate) {
//1：新闻接口
        SharedPreferences sh = getActivity().getSharedPreferences("user_info", 0);
        String tag_str = sh.getString("userGuid", "");
        // currentPage is reset first, then chosen below from the counter that matches the gesture.
        currentPage = 1;
        if (cate.equals("1")) {//下拉刷新
            currentPage = pageIndex;
            // Example: with maxPageIndex 10, the refresh that raises pageIndex to 10 still
            // requests page 10; the next raises it to 11, shows the no-new-content toast, stops
            // both animations and sends nothing.
            if (currentPage > maxPageIndex) {//判断是否是最大页数
                Toast.makeText(getActivity(), "暂无新内容", Toast.LENGTH_LONG).show();
                //取消刷新和加载动画
                swipeRefreshLayout.setRefreshing(false);
                listView.stopLoadMore();
                return;
            }
        } else {//上拉加载
            // Load-more is never checked against maxPageIndex.
            currentPage = pageUPIndex;
        }
        // The request timestamp is formatted with the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss");
        String timeDate = sdf.format(new Date(System.currentTimeMillis()));
        // Taken as a final copy so the callbacks build the cache key from the page actually
        // requested.
        final int page = currentPage;
        // The token is the MD5 of the list code, newsID and the public key, so page and cate are
        // not part of it.
        AndroidNetworking.post("http://www.newsportal.example/ajax/appInterface.ashx")
                .addBodyParameter("code", Connector.GetNewsList)
                .addBodyParameter("classType", "1")
                .addBodyParameter("cateID", cate)
                .addBodyParameter("classID", newsID)
                .addBodyParameter("pageIndex", "" + currentPage)
                .addBodyParameter("pageSize", "10")
                .addBodyParameter("timeDate", timeDate)
                .addBodyParameter("userGuid", "" + tag_str)
                .addBodyParameter("token", MD5_16_32.MD5(Connector.GetNewsList + newsID + Connector.Public_key))
                .setTag(Connector.GetNewsList)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Skips all work when the fragment has been detached before the response
                        // arrived.
                        if (getActivity() == null) return;
                        Log.e("akuy_news", response.toString());
                        // The whole response is cached before ResultCode is checked; onError
                        // rebuilds this exact key, so both strings must change together.
                        ACache.get(getActivity()).put("8classType=1&cateID=" + cate + "&classID=" + newsID + "&pageIndex=" + page, response);
                        //取消刷新和加载动画
                        swipeRefreshLayout.setRefreshing(false);
                        listView.stopLoadMore();
                        try {
                            if (response.getString("ResultCode").equals("1")) {

                                Log.i("name", "11qqqresponse==" + response.toString());
                                // Before a refresh beyond page 1 is merged, every row whose IsTop
                                // is not "0" is removed, so no pinned rows from earlier loads
                                // remain next to the new page's rows.
                                if (pageIndex != 1 && cate.equals("1")) {
                                    // Decrementing i after a removal re-checks the row that
                                    // shifted into index i; with [top, top, plain] both top rows
                                    // go and plain stays.
                                    for (int i = 0; i < news.size(); i++) {
                                        if (!news.get(i).getIsTop().equals("0")) {
                                            news.remove(i);
                                            i--;
                                        }
                                    }
                                    adapter.notifyDataSetInvalidated();
                                }

                                JSONArray jsonArray = response.getJSONArray("ResultList");

                                if (response.has("maxPageIndex")) {
                                    // The server sends maxPageIndex as a string, which is parsed
                                    // here and then bounds later refresh pages.
                                    maxPageIndex = Integer.valueOf(response.getString("maxPageIndex"));
                                }

                                Gson gson = new Gson();
                                List<News> list = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<News>>() {
                                }.getType());
                                // Refresh pages go to the top in their own order and load-more
                                // pages go to the end: [A,B] with refresh [C,D] gives [C,D,A,B],
                                // then load-more [E] gives [C,D,A,B,E].
                                if (cate.equals("1")) {
                                    news.addAll(0, list);
                                } else {
                                    news.addAll(list);
                                }
                                adapter.notifyDataSetChanged();
                            } else if (response.getString("ResultCode").equals("2")) {

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (getActivity() == null) return;
                        // Animations stop first so a failed request never leaves a spinner
                        // running.
                        swipeRefreshLayout.setRefreshing(false);
                        listView.stopLoadMore();
                        // Cached pages are replayed only when the device is offline; other
                        // failures show nothing.
                        if (!NetworkUtil.IsNetWorkEnable(getActivity())) {
                            try {
                                // The key matches the one written in onResponse for the same cate,
                                // channel and page; when nothing is found, only a network toast is
                                // shown.
                                JSONObject response = ACache.get(getActivity()).getAsJSONObject("8classType=1&cateID=" + cate + "&classID=" + newsID + "&pageIndex=" + page);
                                if (response == null || response.equals("")) {
                                    ToastUtil.toast(getActivity(), "请检查网络");
                                    return;
                                }
                                // Replays the same merge steps as onResponse, so a change to one
                                // must be copied to the other.
                                if (response.getString("ResultCode").equals("1")) {

                                    if (pageIndex != 1 && cate.equals("1")) {
                                        for (int i = 0; i < news.size(); i++) {
                                            if (!news.get(i).getIsTop().equals("0")) {
                                                news.remove(i);
                                                i--;
                                            }
                                        }
                                        adapter.notifyDataSetInvalidated();
                                    }

                                    JSONArray jsonArray = response.getJSONArray("ResultList");

                                    if (response.has("maxPageIndex")) {
                                        maxPageIndex = Integer.valueOf(response.getString("maxPageIndex"));
                                    }

                                    Gson gson = new Gson();
                                    List<News> list = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<News>>() {
                                    }.getType());
                                    if (cate.equals("1")) {
                                        news.addAll(0, list);
                                    } else {
                                        news.addAll(list);
                                    }
                                    adapter.notifyDataSetChanged();
                                } else if (response.getString("ResultCode").equals("2")) {

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    //广告位数据统计
    private void ADtongji(String id) {
        Log.i("name", "newsID==" + id);
        SharedPreferences sh = getActivity().getSharedPreferences("user_info", 0);
        String tag_str = sh.getString("userGuid", "");
        AndroidNetworking.post("http://www.newsportal.example/ajax/appInterface.ashx")
                .addBodyParameter("code", Connector.ADTongji)
                .addBodyParameter("id", "" + id)
                .addBodyParameter("userGuid", "" + tag_str)
                .addBodyParameter("token", MD5_16_32.MD5(Connector.ADTongji + id + Connector.Public_key))
                .setTag("8")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }

                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }

    /**
     * Offline refreshes stop the spinner and leave both counters unchanged; otherwise both
     * counters advance before the refresh request.
     */
    @Override
    public void onRefresh() {
        if (!NetworkUtil.IsNetWorkEnable(getActivity())) {
            ToastUtil.toast(getActivity(), "请检查网络");
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        pageIndex++;
        pageUPIndex++;
        getClassListResponse("1");
    }

    /**
     * Load-more does no offline check and also advances pageIndex: after three load-mores from 1
     * both counters are 4, so the next refresh asks for page 5.
     */
    @Override
    public void onLoadMore() {
        pageIndex++;
        pageUPIndex++;
        getClassListResponse("2");
    }


    /**
     * Only calls the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Only calls the superclass.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

}
