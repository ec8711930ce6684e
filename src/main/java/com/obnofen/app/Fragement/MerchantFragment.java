/*
 * Builds the merchant home screen: a top banner, an ad strip, a horizontal class row, a sub-class
 * grid and a paged, sortable shop grid. onCreateView wires every listener in initView, then fires
 * three independent POST requests to one endpoint, for the banner, the shop page and the home
 * data. Each response replaces a list field and pushes it into its view, and click handlers later
 * index those same fields by position, so each list and its view share one order. Paging state in
 * pageIndex and orderType is shared by the sort tabs, pull-to-refresh, load-more and the offline
 * cache key.
 */
package com.obnofen.app.Fragement;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.obnofen.app.Bean.ADbean;
import com.obnofen.app.Bean.AdvertListBean;
import com.obnofen.app.Bean.CircleBean;
import com.obnofen.app.Bean.LBAdBean;
import com.obnofen.app.Bean.MessageEvent;
import com.obnofen.app.Bean.ShopListBean;
import com.obnofen.app.Config.ACache;
import com.obnofen.app.Config.Connector;
import com.obnofen.app.Config.Parameter;
import com.obnofen.app.Controller.Activity.ActiveOtherActivity;
import com.obnofen.app.Controller.Activity.LSYActivityDetailsActivity;
import com.obnofen.app.Controller.Circle.CircleHomeActivity;
import com.obnofen.app.Controller.Merchant.MerchantSearchActivity;
import com.obnofen.app.Controller.Mine.WebActivity;
import com.obnofen.app.Controller.Mine.WebOtherActivity;
import com.obnofen.app.Controller.Topic.view.CircleType1View;
import com.obnofen.app.Controller.Topic.view.TypeAdapter;
import com.obnofen.app.Fragement.views.CircleAdView;
import com.obnofen.app.Fragement.views.MerchantGridView;
import com.obnofen.app.R;
import com.obnofen.app.utils.ImgLoad;
import com.obnofen.app.utils.NetworkUtil;
import com.obnofen.app.utils.ScreenUtil;
import com.obnofen.app.utils.SharePreUtil;
import com.obnofen.app.utils.ToastUtil;
import com.obnofen.app.view_utils.ItemViewActionListener;
import com.obnofen.app.view_utils.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//商家主页面
public class MerchantFragment extends Fragment {

    /**
     * Host activity captured in onCreateView; used for intents, the loading dialog and toasts.
     */
    protected Context mContext;

    /**
     * Merchant classes shown in the horizontal RecyclerView; getMearchatHome swaps in a new list
     * and pushes it to the adapter, while the click handler always indexes the current field.
     */
    private List<ADbean> mDataType = new ArrayList<ADbean>();
    /**
     * Sub-class entries behind typeView; clicks look up the tapped position here, and an entry
     * whose ID is "0" acts as the "more" tile.
     */
    private List<CircleBean> mData = new ArrayList<>();
    /**
     * Holds only the most recently parsed page of shops, since each getMerchant response replaces
     * it rather than appending.
     */
    private List<ShopListBean> mDataShop = new ArrayList<>();
    private BGABanner banner;
    private RecyclerView mRecyclerView;
    private MerchantGridView girdView;
    private CircleType1View typeView;
    private RadioGroup radioGroup;
    private RefreshLayout refreshLayout;
    private ImageView searchImg;

    /**
     * Sort tabs; their left icons are sized by hand in initView.
     */
    protected RadioButton rb1,rb2,rb3;
    /**
     * Indicator images under the three tabs; after a tab is checked only its own indicator is
     * visible.
     */
    protected ImageView zhishi1;
    protected ImageView zhishi2;
    protected ImageView zhishi3;

    /**
     * Next page to request; 1 means the first page, which also decides whether the grid is
     * replaced and which refresh indicator is finished. It advances only after a page is parsed.
     */
    private int pageIndex = 1;//页码
    /**
     * Sort order sent to the server, "1" to "3" matching the three tabs; also part of the cache
     * key.
     */
    private String orderType = "1";//排序类型
    public LoadingDialog mDialog;
    /**
     * Banner entries from LBRequest; banner clicks index this list, so it keeps the same order as
     * bannerlist built in UpAd.
     */
    private List<LBAdBean> LBData;
    /**
     * Image URLs taken from LBData in UpAd, one per entry.
     */
    private List<String> bannerlist;
    private CircleAdView AdView;//最新动态

    private TypeAdapter typeAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragment_merchant = inflater.inflate(R.layout.fragment_merchant, null);
        mContext = getActivity();
        mDialog = new LoadingDialog(mContext);
        initView(fragment_merchant);
        // Created here so LBData is non-null before LBRequest replaces it.
        LBData = new ArrayList<>();
        // The banner request and the two requests in initData run in parallel; each callback
        // writes its own fields and views.
        LBRequest();
        initData();
        return fragment_merchant;
    }
    /**
     * Fetches banner entries with classType "4"; the token is derived from the request code joined
     * with that same "4", so both must change together. On ResultCode "1" it replaces LBData,
     * posts MessageEvent(10, "") on the default EventBus and rebuilds the banner through UpAd;
     * other codes are ignored and errors are only logged.
     */
    public void LBRequest(){
        AndroidNetworking.post("http://www.app-server.example/ajax/appInterface.ashx")
                .addBodyParameter("code", Connector.GetBanner)//
                .addBodyParameter("classType", "4")//
                .addBodyParameter("token", Parameter.getToken(Connector.GetBanner + "4"))
                // 定义请求的标记
                .setTag(Connector.GetBanner)
                // 定义请求的优先级
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The response may arrive after the fragment is detached; without this
                        // check getActivity() below would be null.
                        if (getActivity() == null) return;
                        Log.i("LBRequest","getData"+response);
                        try {
                            if (response.getString("ResultCode").equals("1")) {
                                Type type = new TypeToken<List<LBAdBean>>() {
                                }.getType();
                                // Replaces rather than merges the banner list, so a refresh drops
                                // entries the server no longer returns.
                                LBData  = new Gson().fromJson(response.getString("TurnImgList"), type);
                                EventBus.getDefault().post(new MessageEvent(10,""));
                                // UpAd touches the banner view, so it is posted to the UI thread.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        UpAd();
                                    }
                                });
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        Log.i("name", "getMessage==" + error.getMessage());
                    }
                });
    }


    /**
     * Looks up every view and installs its listener; it runs before any request is sent, since the
     * callbacks update the views stored here.
     */
    private void initView(View view) {

        searchImg = (ImageView) view.findViewById(R.id.searchImg);
        searchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击搜索
                Intent intent=new Intent(mContext, MerchantSearchActivity.class);
                startActivity(intent);
            }
        });
        AdView = (CircleAdView) view.findViewById(R.id.AdView);
        // The handler treats position as a jump selector: 1 opens TurnHref as a web page, 3 opens
        // activity details with TurnHref as act_id and ID as sh_id, 4 opens the shop info page for
        // TurnHref, and 10 opens ActiveOtherActivity with TurnHref as classID; 0 and any other
        // value do nothing.
        AdView.setItemViewActionListener(new ItemViewActionListener() {
            @Override
            public void onItemClick(int position, Object data) {
                AdvertListBean.TisBean bean = (AdvertListBean.TisBean) data;
                if (position == 0) {
                } else if (position == 1) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("url", bean.getTurnHref());
                    intent.putExtra("title", bean.getTitle());
                    startActivity(intent);
                }
                else if (position == 3) {//点击进入活动详情
                    Intent intent = new Intent(getActivity(), LSYActivityDetailsActivity.class);
                    intent.putExtra("act_id", bean.getTurnHref());
                    intent.putExtra("sh_id", bean.getID());
                    intent.putExtra("sh_name", "");
                    intent.putExtra("sh_img", bean.getImgURL());
                    startActivity(intent);
                } else if (position == 4) {//跳入商家详情
                    Intent intent=new Intent(getActivity(), WebActivity.class);
                    // The shop info URL carries the shop ID plus userGuid, IsIOS=1 and the stored
                    // lonCode and latCode; the grid and banner handlers build the same query
                    // shape.
                    intent.putExtra("url", "http://www.app-server.example/Second/shopInfo.html?id="  + bean.getTurnHref() + "&userGuid=" + SharePreUtil.get("userGuid") + "&IsIOS=1&lonCode=" + SharePreUtil.get("lonCode") + "&latCode=" + SharePreUtil.get("latCode"));
                    intent.putExtra("title",bean.getTitle());
                    startActivity(intent);
                } else if (position == 10) {
                    Intent intent = new Intent(getActivity(), ActiveOtherActivity.class);
                    intent.putExtra("classID", bean.getTurnHref());
                    getActivity().startActivity(intent);
                }
            }

            @Override
            public void onActionClick(ActionTypeEnum type, int position, Object actionTag, Object data) {

            }
        });


        //商家列表
        girdView = (MerchantGridView) view.findViewById(R.id.girdView);
        girdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mDataShop holds only the latest fetched page, so the grid's own list is the one
                // indexed by the tapped position.
                ShopListBean bean = girdView.getData().get(position);
                Intent intent=new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", "http://www.app-server.example/Second/shopInfo.html?id=" + bean.getID() + "&userGuid=" + SharePreUtil.get("userGuid") + "&IsIOS=1&lonCode=" + SharePreUtil.get("lonCode") + "&latCode=" + SharePreUtil.get("latCode"));
                intent.putExtra("title",bean.getShopName());
                startActivity(intent);
            }
        });
        typeView = (CircleType1View) view.findViewById(R.id.gridTyeView);
        typeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mData, which getMearchatHome hands to typeView in the same
                // order.
                CircleBean bean = mData.get(position);//获取点击的组的位置
                // ID "0" opens the full class page; any other ID opens that class's child page
                // with classID set to the ID.
                if (bean.getID().equals("0")) {//点击更多
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("url", "http://www.app-server.example/Second/shopsClass.html?userGuid=" + SharePreUtil.get("userGuid") + "&IsIOS=1&lonCode=" + SharePreUtil.get("lonCode") + "&latCode=" + SharePreUtil.get("latCode"));
                    intent.putExtra("title", bean.getTitle());
                    startActivity(intent);
                } else {//点击二级页面
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("url", "http://www.app-server.example/Second/shopsChild.html?classID=" + bean.getID() + "&userGuid=" + SharePreUtil.get("userGuid") + "&IsIOS=1&lonCode=" + SharePreUtil.get("lonCode") + "&latCode=" + SharePreUtil.get("latCode"));
                    intent.putExtra("title", bean.getTitle());
                    startActivity(intent);
                }
            }
        });
        //刷新
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        // Load-more requests pageIndex as left by the last parsed page; refresh resets it to 1 and
        // reloads the banner, the first shop page and the home data together.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getMerchant();
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                LBRequest();
                getMerchant();
                getMearchatHome();
            }
        });
        banner = (BGABanner) view.findViewById(R.id.numBanner);
        // The banner spans the screen width at a 2:1 ratio; for example a 1080-pixel-wide screen
        // gives a 540-pixel-high banner. The existing LayoutParams object is edited in place, and
        // the cast requires the banner's parent to be a FrameLayout.
        int width = ScreenUtil.getScreenWidth(getContext());
        int height = width / 2;
        FrameLayout.LayoutParams params=(FrameLayout.LayoutParams) banner.getLayoutParams();
        params.width = width;
        params.height = height;
        banner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                // position matches LBData because UpAd builds the banner images from LBData in
                // order. TurnType 7 opens the circle home for TurnID, 6 opens TurnHref as a web
                // page, 8 opens the shop info page for ID, and 10 opens ActiveOtherActivity with
                // TurnID; other types are ignored.
                if (LBData.get(position).getTurnType() == 7) {
                    Intent intent = new Intent(mContext, CircleHomeActivity.class);
                    intent.putExtra("Circle_ID", "" + LBData.get(position).getTurnID());
                    startActivity(intent);
                } else if (LBData.get(position).getTurnType() == 6) {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("url", LBData.get(position).getTurnHref());
                    intent.putExtra("title", LBData.get(position).getTitle());
                    startActivity(intent);
                }else if (LBData.get(position).getTurnType() ==8){//说明：点击进入商家详情
                    Intent intent=new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("url", "http://www.app-server.example/Second/shopInfo.html?id="  + LBData.get(position).getID() + "&userGuid=" + SharePreUtil.get("userGuid") + "&IsIOS=1&lonCode=" + SharePreUtil.get("lonCode") + "&latCode=" + SharePreUtil.get("latCode"));
                    intent.putExtra("title",LBData.get(position).getTitle());
                    startActivity(intent);
                }else if (LBData.get(position).getTurnType() == 10) {
                    Intent intent = new Intent(getActivity(), ActiveOtherActivity.class);
                    intent.putExtra("classID", LBData.get(position).getTurnID());
                    getActivity().startActivity(intent);
                }
            }
        });

        //recycleView使用
        mRecyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerview_horizontal);
        // A horizontal linear layout makes the class row scroll sideways.
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//横向
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts with the empty mDataType list and is filled later by getMearchatHome.
        typeAdapter = new TypeAdapter(getActivity(), mDataType);
        mRecyclerView.setAdapter(typeAdapter);
        typeAdapter.setItemViewActionListener(new ItemViewActionListener() {
            @Override
            public void onItemClick(int position, Object data) {
                ADbean dbean = mDataType.get(position);//点击获取点击时的位置
                // ID -1 opens the shop edit page in WebOtherActivity with only the user GUID; any
                // other ID opens the shops page for that ID.
                if (dbean.getID() == -1) {
                    //WebView加载我的
                    Intent intent = new Intent(mContext, WebOtherActivity.class);
                    intent.putExtra("url","http://www.app-server.example/Second/shopEdit.html?userGuid="+SharePreUtil.get("userGuid")+"&IsIOS=1");
                    intent.putExtra("title", dbean.getTitle());
                    startActivity(intent);
                } else {//点击的商家
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("url", "http://www.app-server.example/Second/shops.html?id=" + dbean.getID() + "&userGuid=" + SharePreUtil.get("userGuid") + "&IsIOS=1");
                    intent.putExtra("title", dbean.getTitle());
                    startActivity(intent);
                }
            }
            @Override
            public void onActionClick(ActionTypeEnum type, int position, Object actionTag, Object data) {

            }
        });

        zhishi1=(ImageView) view.findViewById(R.id.zhishi1Img);
        zhishi2=(ImageView) view.findViewById(R.id.zhishi2Img);
        zhishi3=(ImageView) view.findViewById(R.id.zhishi3Img);

        //排序
        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        //点击tab
        rb1=(RadioButton) view.findViewById(R.id.rb1);
        rb2=(RadioButton) view.findViewById(R.id.rb2);
        rb3=(RadioButton) view.findViewById(R.id.rb3);


        // setCompoundDrawables draws with the drawable's own bounds rather than its intrinsic
        // size; the three icons get widths 35, 45 and 30 pixels, all 35 high.
        Drawable drawable1= getResources().getDrawable(R.drawable.radrom1);
        drawable1.setBounds( 0, 0, 35, 35 ); // 必须设置图片大小，否则不显示
        rb1.setCompoundDrawables( drawable1, null, null, null );

        Drawable drawable2= getResources().getDrawable(R.drawable.radrom2);
        drawable2.setBounds( 0, 0, 45, 35 ); // 必须设置图片大小，否则不显示
        rb2.setCompoundDrawables( drawable2, null, null, null );

        Drawable drawable3= getResources().getDrawable(R.drawable.radrom3);
        drawable3.setBounds( 0, 0, 30, 35 ); // 必须设置图片大小，否则不显示
        rb3.setCompoundDrawables( drawable3, null, null, null );

        // Each tab shows its own indicator and hides the other two, then restarts paging:
        // pageIndex returns to 1, orderType takes the tab's value, the shop list is cleared and
        // page one is fetched, which replaces the grid. A checkedId matching none of the three ids
        // changes nothing.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(R.id.rb1 == checkedId){
                    zhishi1.setVisibility(View.VISIBLE);
                    zhishi2.setVisibility(View.INVISIBLE);
                    zhishi3.setVisibility(View.INVISIBLE);
                    pageIndex = 1;
                    orderType = "1";
                    mDataShop.clear();
                    getMerchant();
                }
                if(R.id.rb2 == checkedId){
                    zhishi1.setVisibility(View.INVISIBLE);
                    zhishi2.setVisibility(View.VISIBLE);
                    zhishi3.setVisibility(View.INVISIBLE);
                    pageIndex = 1;
                    orderType = "2";
                    mDataShop.clear();
                    getMerchant();

                }if(R.id.rb3 == checkedId){
                    zhishi1.setVisibility(View.INVISIBLE);
                    zhishi2.setVisibility(View.INVISIBLE);
                    zhishi3.setVisibility(View.VISIBLE);
                    pageIndex = 1;
                    orderType = "3";
                    mDataShop.clear();
                    getMerchant();
                }
            }
        });

    }

    /**
     * 获取商家
     */

    public void getMerchant() {
        // Requests page pageIndex of 10 shops, sorted by orderType, near the coordinates stored
        // under "longitude" and "latitude". Every response is cached under a key built from
        // orderType and pageIndex, and when offline an error falls back to that cache. A parsed
        // page replaces the grid when it is page 1 and is passed with false otherwise, then
        // pageIndex advances by one.
        AndroidNetworking.post("http://www.app-server.example/ajax/appInterface.ashx")
                .addBodyParameter("code", Connector.getMerchantListCode)//
                .addBodyParameter("pageIndex", pageIndex + "")//
                .addBodyParameter("pageSize", "10")//
                .addBodyParameter("lonCode", SharePreUtil.get("longitude"))//
                .addBodyParameter("latCode", SharePreUtil.get("latitude"))//
                .addBodyParameter("orderType", orderType)//
                .setTag(Connector.getMerchantListCode)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (getActivity() == null) return;
                        // The indicator to stop is chosen from pageIndex before it advances, so
                        // page 1 ends a refresh and any later page ends a load-more.
                        if (pageIndex == 1) { //刷新
                            refreshLayout.finishRefresh(true);
                        } else {
                            refreshLayout.finishLoadMore(true);
                        }
                        // The whole response is cached whatever its ResultCode; for orderType "2"
                        // and page 3 the key is "103orderType2pageIndex=3".
                        ACache.get(getActivity()).put("103" + "orderType" + orderType + "pageIndex=" + pageIndex, response);
                        Log.i("akuy_merchant", "getDataaaaaaaa" + response);
                        try {
                            // ResultCode "1" carries a ShopList and "2" carries a message to show;
                            // any other code leaves the grid and pageIndex as they are.
                            if (response.getString("ResultCode").equals("1")) {
                                JSONArray ShopList = response.getJSONArray("ShopList");
                                Gson gson = new Gson();
                                mDataShop = gson.fromJson(ShopList.toString(), new TypeToken<ArrayList<ShopListBean>>() {
                                }.getType());
                                if (pageIndex == 1) {
                                    girdView.updateView(mDataShop, true);
                                } else {
                                    girdView.updateView(mDataShop, false);
                                }
                                // Advancing only after a successful parse means a failed or
                                // non-"1" response leaves the same page for the next load-more to
                                // request again.
                                pageIndex++;
                            } else if (response.getString("ResultCode").equals("2")) {
                                Toast.makeText(getActivity(), response.getString("ResultMessage"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (getActivity() == null) return;
                        // The indicators are stopped with false so the refresh layout reports the
                        // failure.
                        if (pageIndex == 1) { //刷新
                            refreshLayout.finishRefresh(false);
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                        // 无网络时读取缓存
                        if (!NetworkUtil.IsNetWorkEnable(getActivity())) {
                            // The cache is read only when the device is offline, for the current
                            // orderType and pageIndex; other errors show nothing beyond the failed
                            // indicator.
                            JSONObject response = ACache.get(getActivity()).getAsJSONObject("103"+"orderType"+orderType+"pageIndex="+pageIndex);
                            // A missing entry means this page was never loaded online, so only a
                            // network hint is shown.
                            if (response == null || response.equals("")) {
                                ToastUtil.toast(getActivity(), "请检查网络");
                                return;
                            }
                            try {
                                // The cached copy is handled like a live response, including
                                // advancing pageIndex, so repeated load-more while offline walks
                                // through the cached pages in order.
                                if (response.getString("ResultCode").equals("1")) {
                                    JSONArray ShopList = response.getJSONArray("ShopList");
                                    Gson gson=new Gson();
                                    mDataShop= gson.fromJson(ShopList.toString(), new TypeToken<ArrayList<ShopListBean>>() {
                                    }.getType());
                                    if (pageIndex == 1) {
                                        girdView.updateView(mDataShop, true);
                                    } else {
                                        girdView.updateView(mDataShop, false);
                                    }
                                    pageIndex++;
                                }
                                else if (response.getString("ResultCode").equals("2")){
                                    Toast.makeText(getActivity(), response.getString("ResultMessage"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }

    /**
     * Starts the first shop page and the home data; the banner request is started separately in
     * onCreateView.
     */
    private void initData() {
        getMerchant();
        getMearchatHome();
    }

    //轮播广告
    public void UpAd() {
        // Rebuilt on every call so bannerlist mirrors LBData one-to-one; three entries give their
        // three image URLs in the same order.
        bannerlist=new ArrayList<String>();
        for (int i = 0; i < LBData.size(); i++) {
            bannerlist.add(LBData.get(i).getImgURL());
        }
        // Each banner item is stretched to fill its ImageView and loaded from its URL through
        // ImgLoad.
        banner.setAdapter( new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                itemView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImgLoad.LoadImgSquare(model, itemView);
            }
        });
        Log.i("bannerlist",bannerlist.toString());
        // The second list passes three empty tip strings alongside the image URLs.
        banner.setData(bannerlist, Arrays.asList("", "", ""));
    }

    /**
     * 获取最新动态和分类
     */
    public void getMearchatHome() {
        // Sends location and the user's GUID with a token derived from the request code and
        // context. On ResultCode "1" it fills three views in order: the ad strip from AdvertList,
        // the class row from ClassList and the sub-class grid from ChildClassList; any other code
        // shows ResultMessage as a toast.
        AndroidNetworking.post("http://www.app-server.example/ajax/appInterface.ashx")
                .addBodyParameter("code", Connector.getMearchatHoneCode)
                .addBodyParameter("latCode", SharePreUtil.get("latitude"))
                .addBodyParameter("lonCode", SharePreUtil.get("longitude"))
                .addBodyParameter("userGuid",  Parameter.getUserGuid(mContext))//判断登录
                .addBodyParameter("token", Parameter.getTokenuserguid(Connector.getMearchatHoneCode,mContext))//

                .setTag(Connector.getMearchatHoneCode)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("mearchat",response.toString());
                        try {
                            if (response.getString("ResultCode").equals("1")) {
                                //最新动态
                                List<AdvertListBean> mdata = new ArrayList<AdvertListBean>();
                                Gson gson = new Gson();
                                mdata = gson.fromJson(response.getString("AdvertList"), new TypeToken<List<AdvertListBean>>() {
                                }.getType());
                                // The ad strip is hidden when AdvertList parses to null or an
                                // empty list, so the layout collapses around it.
                                if (mdata == null || mdata.size() <= 0) {
                                    AdView.setVisibility(View.GONE);
                                } else {
                                    AdView.setVisibility(View.VISIBLE);
                                    AdView.updateView(mdata);
                                }
                                //商家分类
                                mDataType = gson.fromJson(response.getString("ClassList"), new TypeToken<List<ADbean>>() {
                                }.getType());
                                typeAdapter.updateView(mDataType, true);
                                //圈子分类
                                mData = gson.fromJson(response.getString("ChildClassList"), new TypeToken<List<CircleBean>>() {
                                }.getType());
                                typeView.updateView(mData, true);
                            } else {
                                ToastUtil.toast(mContext, response.getString("ResultMessage"));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // The error path dismisses the loading dialog before reporting the
                        // failure.
                        mDialog.dismiss();
                        ToastUtil.toast(mContext, "网络错误请重试！");
                    }
                });
    }
}
