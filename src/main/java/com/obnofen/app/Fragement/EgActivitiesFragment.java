/*
 * Shows a scrolling activity list whose header holds an image carousel and a grid of category
 * tiles, and opens a detail screen for whichever entry is tapped. Three POST requests to the same
 * endpoint fill the view: carousel items into banners, categories into temp and ActiveAdapter, and
 * pages of ten activities appended to activitys. Swipe-to-refresh resets the page counter and
 * list, and load-more advances it. The category and activity requests cache each successful
 * response, and when a request fails while the device is offline they replay that cache.
 */
package com.obnofen.app.Fragement;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.obnofen.app.Adapter.LSYActivityAdapter;
import com.obnofen.app.Bean.ActiveBean;
import com.obnofen.app.Bean.Banner;
import com.obnofen.app.Bean.LSYActivity;
import com.obnofen.app.Config.ACache;
import com.obnofen.app.Config.AppConfig;
import com.obnofen.app.Config.Connector;
import com.obnofen.app.Controller.Activity.ActiveOtherActivity;
import com.obnofen.app.Controller.Activity.LSYActivityDetailsActivity;
import com.obnofen.app.Controller.Mine.LSYWebViewActivity;
import com.obnofen.app.Controller.Mine.WebActivity;
import com.obnofen.app.Controller.News.LSYNewsDetailsActivity;
import com.obnofen.app.Controller.News.LSYSearchActiveActivity;
import com.obnofen.app.MyApplication;
import com.obnofen.app.R;
import com.obnofen.app.Tools.MD5_16_32;
import com.obnofen.app.utils.ImgLoad;
import com.obnofen.app.utils.NetworkUtil;
import com.obnofen.app.utils.ScreenUtil;
import com.obnofen.app.utils.SharePreUtil;
import com.obnofen.app.utils.ToastUtil;
import com.obnofen.app.view_utils.LoadListView;
import com.obnofen.app.view_utils.MyGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens both to LoadListView for load-more and to SwipeRefreshLayout for pull-down refresh, so
 * it can drive the paging state itself.
 */
public class EgActivitiesFragment extends Fragment implements LoadListView.IXListViewListener, SwipeRefreshLayout.OnRefreshListener {

    private LoadListView listView;
    private LSYActivityAdapter adapter;
    /**
     * Backing list shared with LSYActivityAdapter; pages are appended here and onRefresh clears
     * it, so the adapter must be notified after every change.
     */
    private ArrayList<LSYActivity> activitys = new ArrayList<>();
    /**
     * One-based page number sent as pageIndex; it is also part of the cache key, and it is rolled
     * back when a load fails.
     */
    private int mIndex = 1;

    private BGABanner banner;
    private List<String> bannerlist;
    /**
     * Carousel entries in display order; a carousel click position indexes this list directly, so
     * it must stay in the same order as the image URLs passed to the banner.
     */
    private List<Banner> banners = new ArrayList<Banner>();

    private View headerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    private ImageView searchImg;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The container argument is not used as the parent, so the layout is inflated with no
        // root.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tab_03, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initUI must run first, since the requests started below write into the adapters and
        // views it creates.
        initUI(getView());
        initEvents();
        getBanner();
        getActChannel();
        // On API 23 and above, location is requested only when both fine and coarse access are
        // denied, and the request asks only for fine access with code 100. Below API 23 neither
        // branch runs here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    && getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                ActivityCompat.requestPermissions(getActivity(), permissions, 100);
            } else {
                // At least one location permission is already held, so the location lookup can
                // start at once.
                MyApplication.getLocaltion();
            }
        }
    }

    /**
     * Category list from the last successful or cached category response; grid clicks look up the
     * tapped tile here by position, so it has to match what ActiveAdapter shows.
     */
    private List<ActiveBean> temp;
    private ActiveAdapter activeAdapter;
    private MyGridView cateView;

    private void initUI(View view) {

        searchImg = (ImageView) view.findViewById(R.id.searchImg);
        searchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LSYSearchActiveActivity.class);
                startActivity(intent);
            }
        });

        // The header scrolls with the list and holds both the category grid and the carousel.
        headerView = View.inflate(getContext(), R.layout.act_headerview, null);

        cateView = (MyGridView) headerView.findViewById(R.id.gridview);
        cateView.setFocusable(false);


        banner = (BGABanner) headerView.findViewById(R.id.numBanner);
        // Gives the carousel a 2:1 shape from the screen width, e.g. a 1080-pixel-wide screen
        // gives a 1080×540 banner.
        int width = ScreenUtil.getScreenWidth(getContext());
        int height = width / 2;
        //设置高和宽
        FrameLayout.LayoutParams parames;
        parames = (FrameLayout.LayoutParams) banner.getLayoutParams();
        parames.width = width;
        parames.height = height;

        banner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {

                // Read from the "user_info" preferences and appended to the built URLs; it is an
                // empty string when no user is stored.
                String userGuid = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("userGuid", "");

                Banner bean = banners.get(position);
                Log.i("interface", "getTurnType" + bean.getTurnType());
                Log.i("interface", "getImgURL" + bean.getImgURL());

                // TurnType is a string code: 1, 2 and 3 build the same news URL from TurnID, 4 and
                // 10 pass TurnID to native screens, 5 opens TurnHref unchanged, 6 builds a shop
                // URL, and any other value does nothing.
                switch (bean.getTurnType()) {
                    case "1": {//详情 banner.getTurnID()
                        Intent intent = new Intent(getActivity(), LSYNewsDetailsActivity.class);
                        intent.putExtra("url", "http://www.news-portal.example/Second/news.html?id=" + bean.getTurnID() + "&userGuid=" + userGuid);
                        intent.putExtra("shareurl", "");
                        intent.putExtra("remark", "");
                        intent.putExtra("title", "");
                        getActivity().startActivity(intent);
                    }
                    break;
                    case "2": {//推荐banner.getTurnID()
                        Intent intent = new Intent(getActivity(), LSYNewsDetailsActivity.class);
                        intent.putExtra("url", "http://www.news-portal.example/Second/news.html?id=" + bean.getTurnID() + "&userGuid=" + userGuid);
                        intent.putExtra("shareurl", "");
                        intent.putExtra("remark", "");
                        intent.putExtra("title", "");
                        getActivity().startActivity(intent);
                    }
                    break;
                    case "3": {//鲜享 banner.getTurnID()
                        Intent intent = new Intent(getActivity(), LSYNewsDetailsActivity.class);
                        intent.putExtra("url", "http://www.news-portal.example/Second/news.html?id=" + bean.getTurnID() + "&userGuid=" + userGuid);
                        intent.putExtra("shareurl", "");
                        intent.putExtra("remark", "");
                        intent.putExtra("title", "");
                        getActivity().startActivity(intent);
                    }
                    break;
                    // Unlike the URL cases, only the id is passed and the detail screen builds its
                    // own content.
                    case "4": {//活动 banner.getTurnID()
                        Intent intent = new Intent(getActivity(), LSYActivityDetailsActivity.class);
                        intent.putExtra("act_id", bean.getTurnID());
                        getActivity().startActivity(intent);
                    }
                    break;
                    // TurnHref is used as a full URL, so no id or user is appended.
                    case "5": {//红人圈 banner.getTurnHref()
                        Intent intent = new Intent(getActivity(), LSYNewsDetailsActivity.class);
                        intent.putExtra("url", bean.getTurnHref());
                        intent.putExtra("shareurl", "");
                        intent.putExtra("remark", "");
                        intent.putExtra("title", "");
                        getActivity().startActivity(intent);
                    }
                    break;
                    // Takes the user and coordinates from SharePreUtil rather than the "user_info"
                    // preferences used above, and adds IsIOS=1 as well.
                    case "6": {//折扣详情 banner.getTurnID()
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("url", "http://www.news-portal.example/Second/shopInfo.html?id=" + bean.getTurnID() + "&userGuid=" + SharePreUtil.get("userGuid") + "&IsIOS=1&lonCode=" + SharePreUtil.get("lonCode") + "&latCode=" + SharePreUtil.get("latCode"));
                        intent.putExtra("title", "");
                        getActivity().startActivity(intent);
                    }
                    break;
                    case "10": {//活动其他列表 banner.getTurnID()
                        Intent intent = new Intent(getActivity(), ActiveOtherActivity.class);
                        intent.putExtra("classID", bean.getTurnID());
                        getActivity().startActivity(intent);
                    }
                    break;

                    default: {
                    }
                    break;
                }
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeList);
        swipeRefreshLayout.setOnRefreshListener(this);

        listView = (LoadListView) view.findViewById(R.id.listView);
        // The header is added before setAdapter, which shifts every adapter row down by one list
        // position.
        listView.addHeaderView(headerView);
        // Lets the list ask for the next page; LoadListView calls back onLoadMore on this
        // fragment.
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);

        adapter = new LSYActivityAdapter(getActivity(), activitys);
        listView.setAdapter(adapter);

        activeAdapter = new ActiveAdapter();
        cateView.setAdapter(activeAdapter);

        cateView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored offline, with a toast, even though the grid itself may have
                // been filled from cache.
                if (!NetworkUtil.IsNetWorkEnable(getActivity())) {
                    ToastUtil.toast(getActivity(), "请检查网络");
                    return;
                }
                Intent intent = new Intent(getActivity(), ActiveOtherActivity.class);
                // The grid position maps one-to-one onto temp because ActiveAdapter was filled
                // from the same list.
                intent.putExtra("classID", temp.get(position).getID());
                getActivity().startActivity(intent);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (!NetworkUtil.IsNetWorkEnable(getActivity())) {
                    ToastUtil.toast(getActivity(), "请检查网络");
                    return;
                }
                // position 0 is the header view
                LSYActivity lsyactivity = activitys.get(position - 1);
                // CategoryID picks the target: 1 opens activity details by ID, 4 opens the same
                // screen with TurnHref as the id, 3 opens TurnHref with the user appended, 5 opens
                // TurnHref as is, and 0 or any other value does nothing.
                if (lsyactivity.getCategoryID().equals("0")) {
                } else if (lsyactivity.getCategoryID().equals("1")) {
                    Intent intent = new Intent(getActivity(), LSYActivityDetailsActivity.class);
                    intent.putExtra("act_id", lsyactivity.getID());
                    intent.putExtra("sh_id", lsyactivity.getUserGuid());
                    intent.putExtra("sh_name", lsyactivity.getUserName());
                    intent.putExtra("sh_img", lsyactivity.getUserImgURL());
                    startActivity(intent);
                } else if (lsyactivity.getCategoryID().equals("3")) {
                    String userGuid = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("userGuid", "");
                    Intent intent = new Intent(getActivity(), LSYWebViewActivity.class);
                    // Assumes TurnHref already carries a query string, because the user is added
                    // with "&" and not "?".
                    intent.putExtra("url", lsyactivity.getTurnHref() + "&userGuid=" + userGuid);
                    startActivity(intent);
                } else if (lsyactivity.getCategoryID().equals("4")) {
                    Intent intent = new Intent(getActivity(), LSYActivityDetailsActivity.class);
                    intent.putExtra("act_id", lsyactivity.getTurnHref());
                    intent.putExtra("sh_id", lsyactivity.getUserGuid());
                    intent.putExtra("sh_name", lsyactivity.getUserName());
                    intent.putExtra("sh_img", lsyactivity.getUserImgURL());
                    startActivity(intent);
                } else if (lsyactivity.getCategoryID().equals("5")) {
                    Intent intent = new Intent(getActivity(), LSYWebViewActivity.class);
                    intent.putExtra("url", lsyactivity.getTurnHref());
                    startActivity(intent);
                }
            }
        });
    }

    private void initEvents() {
        // Loads the first page; mIndex is still 1 at this point.
        getActivityResponse();
    }

    // 设置广告
    public void UpAd() {
        // Rebuilt from banners on every call so each image URL sits at the same index as its
        // Banner entry, which the click handler depends on.
        bannerlist = new ArrayList<String>();
        for (int i = 0; i < banners.size(); i++) {
            bannerlist.add(banners.get(i).getImgURL());
        }
        BGABanner.Adapter<ImageView, String> adapter = new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                // FIT_XY stretches each image to the fixed 2:1 banner size.
                itemView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImgLoad.LoadImgSquare(model, itemView);
            }
        };
        banner.setAdapter(adapter);
        // The tip list always has three empty strings, whatever the number of images.
        banner.setData(bannerlist, Arrays.asList("", "", ""));
    }

    @Override
    public void onRefresh() {
        // When offline, the refresh spinner is stopped and the current list is kept, so the list
        // is never cleared without a way to reload it.
        if (!NetworkUtil.IsNetWorkEnable(getActivity())) {
            ToastUtil.toast(getActivity(), "请检查网络");
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Resets to page 1 and empties the list before the request, so the response replaces the
        // old content rather than adding to it.
        mIndex = 1;
        activitys.clear();
        adapter.notifyDataSetInvalidated();
        getActivityResponse();
    }

    @Override
    public void onLoadMore() {
        // Advances the page before the request; the error path undoes this if no page arrives.
        mIndex++;
        getActivityResponse();
    }

    // 分类
    private void getActChannel() {

        // The token is an MD5 of the request code followed by the public key; the banner request
        // also puts its classType value between them.
        AndroidNetworking
                .post("http://www.news-portal.example/ajax/appInterface.ashx")
                .addBodyParameter("code", Connector.GetActChannel)
                .addBodyParameter("token", MD5_16_32.MD5(Connector.GetActChannel + Connector.Public_key))
                .setTag(Connector.GetActChannel)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The response can arrive after the fragment has detached, when there is
                        // no context for the cache or the views.
                        if (getActivity() == null) return;
                        // Caches the whole response, so onError can rebuild the grid from it when
                        // offline.
                        ACache.get(getActivity()).put("52", response);

                        Log.i("interface", "getActChannel" + response);

                        try {
                            // Only ResultCode "1" is taken as success; any other code leaves the
                            // grid as it was.
                            if (response.getString("ResultCode").equals("1")) {

                                JSONArray array = response.getJSONArray("ResultMessage");
                                Gson gson = new Gson();
                                temp = gson.fromJson(array.toString(), new TypeToken<ArrayList<ActiveBean>>() {
                                }.getType());
                                activeAdapter.updateData(temp);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Falls back to the cache only when the device reports no network; other
                        // failures leave the grid unchanged.
                        if (getActivity() == null) return;
                        if (!NetworkUtil.IsNetWorkEnable(getActivity())) {
                            try {
                                JSONObject object = ACache.get(getActivity()).getAsJSONObject("52");
                                if (object != null && object.getString("ResultCode").equals("1")) {

                                    JSONArray array = object.getJSONArray("ResultMessage");
                                    Gson gson = new Gson();
                                    temp = gson.fromJson(array.toString(), new TypeToken<ArrayList<ActiveBean>>() {
                                    }.getType());
                                    activeAdapter.updateData(temp);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 轮播图
     */
    private void getBanner() {

        // Asks for carousel items with classType "3", which is also part of the hashed token.
        AndroidNetworking
                .post("http://www.news-portal.example/ajax/appInterface.ashx")
                .addBodyParameter("code", Connector.GetBanner)
                .addBodyParameter("classType", "3")
                .addBodyParameter("token", MD5_16_32.MD5(Connector.GetBanner + "3" + Connector.Public_key))
                .setTag(Connector.GetBanner)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("interface", "getBanner" + response);

                        try {
                            if (response.getString("ResultCode").equals("1")) {
                                JSONArray TurnImgList = response.getJSONArray("TurnImgList");

                                List<Banner> list = new Gson().fromJson(TurnImgList.toString(), new TypeToken<ArrayList<Banner>>() {
                                }.getType());

                                // Entries are appended, not replaced; this request runs once, from
                                // onActivityCreated.
                                banners.addAll(list);
                                // An empty result hides the banner, but UpAd still runs with an
                                // empty list.
                                if (banners.size() == 0) {
                                    banner.setVisibility(View.GONE);
                                }
                                UpAd();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.i("name", "getMessage==" + anError.getMessage());
                    }
                });
    }


    /**
     * Sends the current mIndex page of ten recommended activities, with the stored coordinates
     * when they are usable.
     */
    private void getActivityResponse() {

        String latFinal = SharePreUtil.get("latCode");
        // The empty check reads the preference again rather than reusing latFinal; an empty value
        // is sent as an empty string.
        if (SharePreUtil.get("latCode").isEmpty()) {
            latFinal = "";
        }
        String lonFinal = SharePreUtil.get("lonCode");
        // Besides an empty value, the exact string "4.9E-324" also leads to an empty longitude
        // being sent.
        if (SharePreUtil.get("lonCode").isEmpty() || SharePreUtil.get("lonCode").equals("4.9E-324")) {
            lonFinal = "";
        }

        Log.i("interface12111", "getData" + lonFinal);

        AndroidNetworking
                .post("http://www.news-portal.example/ajax/appInterface.ashx")
                .addBodyParameter("code", Connector.GetActList)
                .addBodyParameter("searchWord", "")
                .addBodyParameter("pageIndex", "" + mIndex)
                .addBodyParameter("pageSize", "10")
                .addBodyParameter("isCommend", "1")
                .addBodyParameter("latCode", latFinal)
                .addBodyParameter("lonCode", lonFinal)
                .addBodyParameter("token", MD5_16_32.MD5(Connector.GetActList + Connector.Public_key))
                .setTag(Connector.GetActList)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (getActivity() == null) return;

                        // Each page is cached under its own key built from mIndex, e.g. page 2
                        // goes under "28&pageIndex=2", so a later offline load of that page can
                        // replay it.
                        ACache.get(getActivity()).put("28&pageIndex=" + mIndex, response);

                        // Both loading indicators are stopped before parsing, so they stop even if
                        // parsing throws.
                        swipeRefreshLayout.setRefreshing(false);
                        listView.stopLoadMore();
                        Log.i("interface", "getData" + response);

                        try {
                            if (response.getString("ResultCode").equals("1")) {
                                JSONArray ActivityList = response.getJSONArray("ActivityList");

                                List<LSYActivity> list = new Gson().fromJson(ActivityList.toString(), new TypeToken<ArrayList<LSYActivity>>() {
                                }.getType());

                                // Appends, since onRefresh has already cleared the list for page
                                // 1; for later pages this extends the list.
                                activitys.addAll(list);
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (getActivity() == null) return;

                        swipeRefreshLayout.setRefreshing(false);
                        listView.stopLoadMore();


                        // Offline: the cached copy of the requested page is appended if one
                        // exists. With no cache the toast shows and the page counter steps back.
                        if (!NetworkUtil.IsNetWorkEnable(getActivity())) {
                            try {
                                JSONObject object = ACache.get(getActivity()).getAsJSONObject("28&pageIndex=" + mIndex);
                                // With no cached page the counter goes back one page, e.g. a
                                // failed load-more from page 3 sets mIndex to 2, so the next
                                // load-more asks for page 3 again; page 1 is never lowered.
                                if (object == null || object.equals("")) {
                                    ToastUtil.toast(getActivity(), "请检查网络");
                                    if (mIndex > 1) mIndex--;
                                    return;
                                }
                                if (object.getString("ResultCode").equals("1")) {
                                    JSONArray ActivityList = object.getJSONArray("ActivityList");
                                    List<LSYActivity> list = new Gson().fromJson(ActivityList.toString(), new TypeToken<ArrayList<LSYActivity>>() {
                                    }.getType());
                                    activitys.addAll(list);
                                    adapter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Online failures also roll the counter back, so the failed page is
                            // requested again on the next load-more.
                            if (mIndex > 1) mIndex--;
                        }

                    }
                });
    }


    /**
     * Grid adapter for category tiles; it keeps its own list, so the caller replaces content only
     * through updateData.
     */
    class ActiveAdapter extends BaseAdapter {

        private List<ActiveBean> mData = new ArrayList<>();

        /**
         * Clears and refills the list with the given items, then redraws the grid; passing the
         * same list each time keeps positions aligned with temp.
         */
        public void updateData(List<ActiveBean> tmpdata) {
            mData.clear();
            mData.addAll(tmpdata);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are reused: a new view is inflated and its child views looked up only once,
            // then kept in the tag for later binds.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_active, null);
                holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.imgpic);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Reused rows are always rebound with title and image here, so no stale content from
            // an earlier position stays.
            ActiveBean tmp = mData.get(position);

            holder.title.setText(tmp.getTitle());
            // Loads the image asynchronously with the shared default display options from
            // AppConfig.
            ImageLoader.getInstance().displayImage(tmp.getImgURL(), holder.img, AppConfig.defOptions);
            return convertView;
        }

        class ViewHolder {
            ImageView img;
            TextView title;
        }

    }


}
