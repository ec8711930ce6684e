/*
 * Shows the plaza screen: a banner of ads, a horizontal row of topics, a grid of circle types and
 * a paged, sortable list of circle posts with pull-to-refresh and load-more. onCreateView finds
 * the views, wires their clicks, and then starts four independent POST requests. Their callbacks
 * parse the JSON with Gson and push the lists into the views. The topic, type and post requests
 * also store each response in ACache, and they read it back in onError when the device has no
 * network. Paging state lives in pageIndex and htIndex, the chosen sort lives in orderType, and an
 * EventBus subscription lets other screens force the post list to reload.
 */
package com.obnofen.app.Fragement;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.obnofen.app.Bean.CircleBean;
import com.obnofen.app.Bean.LBAdBean;
import com.obnofen.app.Bean.MessageEvent;
import com.obnofen.app.Bean.News;
import com.obnofen.app.Bean.TopicBean;
import com.obnofen.app.Config.ACache;
import com.obnofen.app.Config.Connector;
import com.obnofen.app.Config.Parameter;
import com.obnofen.app.Controller.Activity.ActiveOtherActivity;
import com.obnofen.app.Controller.Circle.CircleHomeActivity;
import com.obnofen.app.Controller.Circle.CircleMoreActivity;
import com.obnofen.app.Controller.Circle.SearchNewCircleActivity;
import com.obnofen.app.Controller.Login.LSYLoginActivity;
import com.obnofen.app.Controller.Mine.WebActivity;
import com.obnofen.app.Controller.Topic.MoreTopicActivity;
import com.obnofen.app.Controller.Topic.TopicPullActivity;
import com.obnofen.app.Controller.Topic.TopictDetailsActivity;
import com.obnofen.app.Controller.Topic.view.CircleTypeView;
import com.obnofen.app.Controller.Topic.view.HuaTiAdapter;
import com.obnofen.app.Controller.VideoActivity;
import com.obnofen.app.Controller.WebCurrencyActivity;
import com.obnofen.app.Fragement.views.CircleListView;
import com.obnofen.app.R;
import com.obnofen.app.utils.ImgLoad;
import com.obnofen.app.utils.LogUtil;
import com.obnofen.app.utils.NetworkUtil;
import com.obnofen.app.utils.ScreenUtil;
import com.obnofen.app.utils.SharePreUtil;
import com.obnofen.app.utils.ToastUtil;
import com.obnofen.app.view_utils.CustomDialog;
import com.obnofen.app.view_utils.ItemViewActionListener;
import com.obnofen.app.view_utils.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class IFPlazaFragment extends Fragment {
    private BGABanner banner;
    private List<String> bannerlist;
    private RecyclerView mRecyclerView;
    private HuaTiAdapter huatiAdapter;
    private CircleListView listView;
    private ImageView moreView, searchImg, sendImg;
    private RefreshLayout refreshLayout;
    /**
     * Sort order sent with every post-list request. The radio buttons set it to "1", "2" or "3",
     * and it is also part of the post cache key, so each order is cached apart.
     */
    private String orderType = "1";
    /**
     * Next post page to request. It is 1 for a fresh load, which makes the callbacks replace the
     * list and end the refresh spinner. It goes up by one after each page that parses
     * successfully.
     */
    private int pageIndex = 1;
    /**
     * Holds only the last page parsed from the network, because onResponse reassigns it. The radio
     * listener clears it before each re-sort.
     */
    private ArrayList<News> news = new ArrayList<>();
    private CircleTypeView gridTyeView;
    public LoadingDialog mDialog;
    protected Context mContext;
    private RadioGroup radioGroup;
    protected RadioButton rb1,rb2,rb3;
    /**
     * Topics and circle types parsed from their responses. Both fields are reassigned on every
     * successful parse, not merged.
     */
    private List<TopicBean> mData = new ArrayList<>();
    private List<CircleBean> mDataCircle = new ArrayList<>();
    /**
     * Next topic page. getType also uses it in its cache key, so that key changes once a topic
     * response has advanced it.
     */
    private int htIndex = 1;
    protected ImageView zhishi1,zhishi2,zhishi3;
    /**
     * Stays null until the first successful banner response. Banner positions index straight into
     * this list.
     */
    private List<LBAdBean> LBData;
    /**
     * Never reassigned in this class, so gotoCamera always sends its initial value.
     */
    private String groupIDs = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null root means the layout's own root attributes decide its size, and the fragment
        // manager attaches the view itself.
        View view = inflater.inflate(R.layout.fragment_circle, null);
        // mContext and mDialog must be set before initView, because the click listeners built
        // there capture mContext.
        mContext = getActivity();
        mDialog = new LoadingDialog(mContext);
        // Paired with unregister in onDestroyView. Registering again without unregistering would
        // make EventBus throw, so every created view must be matched by a destroyed one.
        EventBus.getDefault().register(this);
        // initView must run first: initData sets a listener on listView, and every request
        // callback touches views that initView looks up.
        initView(view);
        initData();
        // The banner, type and topic requests start without waiting on each other. Their responses
        // may arrive in any order.
        LBRequest();
        getType();
        getHuaTiData();
        return view;
    }

    /**
     * Loads the first post page with the current pageIndex and orderType. It then makes a tap on a
     * post open it in a web page whose address carries the post ID and the stored userGuid.
     */
    private void initData() {
        getCircle();
        listView.setItemViewActionListener(new ItemViewActionListener() {
            @Override
            public void onItemClick(int position, Object obj) {
                News news = (News) obj;
                Intent intent = new Intent(mContext, WebCurrencyActivity.class);
                intent.putExtra("remark", news.getTitle());
                intent.putExtra("title", news.getTitle());
                // Only the first image's ImgURL is passed on. A post with a null or empty image
                // list sends an empty string, so the extra is never missing.
                if (news.getImgs() != null&&news.getImgs().size()>0) {
                    intent.putExtra("imgs", news.getImgs().get(0).get("ImgURL")
                            .toString());
                }else{
                    intent.putExtra("imgs", "");
                }
                // The share address and the view address are built from the same post ID. Only the
                // view address also carries the user's guid.
                intent.putExtra("shareurl", "http://www.news-app.example/Second/shareGroup.html?id=" + news.getID());
                intent.putExtra("url",
                        "http://www.news-app.example/Second/group.html?id="
                                + news.getID() + "&userGuid="
                                + SharePreUtil.get("userGuid"));
                Log.e("akuy_url","http://www.news-app.example/Second/group.html?id="
                        + news.getID() + "&userGuid="
                        + SharePreUtil.get("userGuid"));
                startActivity(intent);
            }

            @Override
            public void onActionClick(ActionTypeEnum actionType, int position, Object obj, Object extraObj) {

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent event) {
        // Only events of type 2 reset paging and reload page 1. Every other type, including the
        // type 10 that LBRequest posts, is ignored here.
        if (event.getType() == 2) {
            pageIndex = 1;
            getCircle();
        }
    }

    private void initView(final View view) {
        searchImg = (ImageView) view.findViewById(R.id.searchImg);
        searchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, SearchNewCircleActivity.class));
            }
        });
        sendImg = (ImageView) view.findViewById(R.id.sendImg);
        sendImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CustomDialog(R.layout.dialogsend, mContext, new CustomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, int position) {
                        // The dialog reports the ID of the tapped view as position, so the two
                        // branches are told apart by view ID, not by index.
                        if (position == R.id.text1) {
                            dialog.dismiss();
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
                            String Guid = sharedPreferences.getString("userGuid", "");
                            // A missing or empty userGuid in the user_info preferences means
                            // nobody is signed in, so the login screen opens instead of the
                            // composer.
                            if (Guid.equals("") || Guid == null) {
                                Intent intent = new Intent(getActivity(), LSYLoginActivity.class);
                                getActivity().startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), TopicPullActivity.class);
                                startActivity(intent);
                            }
                        }
                        if (position == R.id.text2) {
                            dialog.dismiss();
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
                            String Guid = sharedPreferences.getString("userGuid", "");
                            if (Guid.equals("") || Guid == null) {
                                Intent intent = new Intent(getActivity(), LSYLoginActivity.class);
                                startActivity(intent);
                            } else {
                                // Signed-in users reach the camera screen only through the
                                // permission request, which decides whether gotoCamera runs.
                                requestPermission();
                            }
                        }
                    }
                }).show();
            }
        });
        gridTyeView = (CircleTypeView) view.findViewById(R.id.gridTyeView);
        gridTyeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CircleBean circleBean = mDataCircle.get(position);
                // An item with ID "0" opens the full circle list. Every other item opens that
                // circle's home page and passes its ID.
                if (circleBean.getID().equals("0")) {
                    startActivity(new Intent(mContext, CircleMoreActivity.class));
                } else {
                    Intent intent = new Intent(mContext, CircleHomeActivity.class);
                    intent.putExtra("Circle_ID", circleBean.getID());
                    startActivity(intent);
                }
            }
        });
        moreView = (ImageView) view.findViewById(R.id.moreView);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), MoreTopicActivity.class));
            }
        });
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more reuses the current pageIndex, which already points at the page after
                // the last one loaded.
                getCircle();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh reloads the banner and the type grid, then resets paging so that
                // getCircle replaces the list rather than appending to it.
                LBRequest();
                getType();
                pageIndex = 1;
                getCircle();
            }
        });

        listView = (CircleListView) view.findViewById(R.id.listView);
        zhishi1= (ImageView) view.findViewById(R.id.zhishi1Img);
        zhishi2= (ImageView) view.findViewById(R.id.zhishi2Img);
        zhishi3= (ImageView) view.findViewById(R.id.zhishi3Img);


        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        rb1 = (RadioButton) view.findViewById(R.id.rb1);
        rb2 = (RadioButton) view.findViewById(R.id.rb2);
        rb3 = (RadioButton) view.findViewById(R.id.rb3);
        Drawable drawable1 = getResources().getDrawable(R.drawable.radro1);
        // setCompoundDrawables draws with the bounds already set on the drawable, so each icon
        // needs explicit 35 by 35 pixel bounds or it would not show at its intended size.
        drawable1.setBounds(0,0,35,35);
        rb1.setCompoundDrawables(drawable1,null,null,null);
        Drawable drawable2 = getResources().getDrawable(R.drawable.radro2);
        drawable2.setBounds(0,0,35,35);
        rb2.setCompoundDrawables(drawable2,null,null,null);
        Drawable drawable3 = getResources().getDrawable(R.drawable.radro3);
        drawable3.setBounds(0,0,35,35);
        rb3.setCompoundDrawables(drawable3,null,null,null);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button shows only its own indicator image, sets its sort code, and restarts
                // from page 1 with an empty list. For example, choosing rb2 requests page 1 with
                // orderType "2".
                if (R.id.rb1 == checkedId) {
                    zhishi1.setVisibility(View.VISIBLE);
                    zhishi2.setVisibility(View.INVISIBLE);
                    zhishi3.setVisibility(View.INVISIBLE);
                    pageIndex = 1;
                    orderType = "1";
                    news.clear();
                    getCircle();
                }if (R.id.rb2 == checkedId) {
                    zhishi1.setVisibility(View.INVISIBLE);
                    zhishi2.setVisibility(View.VISIBLE);
                    zhishi3.setVisibility(View.INVISIBLE);
                    pageIndex = 1;
                    orderType = "2";
                    news.clear();
                    getCircle();
                }if (R.id.rb3 == checkedId) {
                    zhishi1.setVisibility(View.INVISIBLE);
                    zhishi2.setVisibility(View.INVISIBLE);
                    zhishi3.setVisibility(View.VISIBLE);
                    pageIndex = 1;
                    orderType = "3";
                    news.clear();
                    getCircle();
                }

            }
        });
        banner = (BGABanner) view.findViewById(R.id.numBanner);
        // Gives the banner a 2:1 shape: on a 1080 pixel wide screen, bwidth is 1080 and bHeight is
        // 540.
        int bwidth = ScreenUtil.getScreenWidth(getContext());//获取当前分辨率,宏观上布满屏宽，高度为宽的二分之一；
        int bHeight = bwidth /2;
        // The cast requires the banner's parent to be a FrameLayout. The width and height are
        // written into the existing params object.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) banner.getLayoutParams();
        lp.width =bwidth;
        lp.height = bHeight;
        banner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                // The action depends on the item's turn type. Type 7 opens a circle by TurnID, 6
                // opens TurnHref in a web view, 8 opens a shop page built from the item ID, the
                // stored guid and the stored coordinates, and 10 opens an activity list by TurnID.
                // Any other type does nothing.
                if (LBData.get(position).getTurnType()==7) {
                    Intent intent = new Intent(mContext, CircleHomeActivity.class);
                    intent.putExtra("Circle_ID", LBData.get(position).getTurnID() + "");
                    startActivity(intent);
                } else if (LBData.get(position).getTurnType()==6) {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("url", LBData.get(position).getTurnHref());
                    intent.putExtra("title", "");
                    startActivity(intent);
                }else if(LBData.get(position).getTurnType()==8){
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("url", "http://www.news-app.example/Second/shopInfo.html?id="
                            + LBData.get(position).getID() + "&userGuid="
                            + SharePreUtil.get("userGuid")+"&IsIOS=1&lonCode="+ SharePreUtil.get("lonCode")+"&latCode="+ SharePreUtil.get("latCode"));
                    intent.putExtra("title", LBData.get(position).getTitle());
                    startActivity(intent);
                }else if(LBData.get(position).getTurnType()==10){
                    Intent intent =new Intent(getActivity(), ActiveOtherActivity.class);
                    intent.putExtra("classID",LBData.get(position).getTurnID());
                    getActivity().startActivity(intent);
                }
            }
        });

        mRecyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerview_horizontal);
        //设置布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        //设置为横向布局
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        // The adapter starts with the empty mData list. getHuaTiData later fills it through
        // updateView.
        huatiAdapter = new HuaTiAdapter(getActivity(), mData);
        mRecyclerView.setAdapter(huatiAdapter);
        huatiAdapter.setItemViewActionListener(new ItemViewActionListener() {
            @Override
            public void onItemClick(int position, Object obj) {
                Intent intent = new Intent(getActivity(), TopictDetailsActivity.class);
                // The whole TopicBean is passed as an extra, so it must be Serializable or
                // Parcelable.
                intent.putExtra("topic",(TopicBean)obj);
                startActivity(intent);
            }

            @Override
            public void onActionClick(ActionTypeEnum actionType, int position, Object obj, Object extraObj) {

            }
        });
    }

    /**
     * 动态申请权限
     */
    private void requestPermission() {
        // RxPermissions emits a single Boolean that is true only when all three permissions are
        // granted. Refusing any one of them shows the toast instead.
        RxPermissions.getInstance(mContext)
                .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            // 已经获取权限
                            gotoCamera();
                        } else {
                            // 未获取权限
                            Toast.makeText(mContext, "需要打开相机存储录音相关权限才可使用。", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 跳转到拍摄界面
     */
    private void gotoCamera() {
        // Opens the recorder and passes the group ID along. groupIDs is never changed in this
        // class, so it always carries its initial value.
        Intent intent = new Intent(mContext,VideoActivity.class);
        intent.putExtra("groupID",groupIDs);
        startActivity(intent);
    }

    /**
     * Fetches the circle types for the grid. Even when ResultCode is not "1", it shows the message
     * and still tries to parse ResultMessage as a list; a parse failure is caught, and the grid
     * keeps its old data.
     */
    public void getType() {
        AndroidNetworking.post("http://www.news-app.example/ajax/appInterface.ashx")
                .addBodyParameter("code", Connector.getNewCircletypeCode)
                .addBodyParameter("token", Parameter.getToken(Connector.getNewCircletypeCode))
                .setTag(Connector.getNewCircletypeCode)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The callback can arrive after the fragment has left its activity.
                        // Returning early avoids using a null activity.
                        if (getActivity() == null) return;
                        // The raw response is cached under a key built from htIndex. For example,
                        // while htIndex is 1 the key is "104huati&pageIndex=1".
                        ACache.get(getActivity()).put("104" + "huati" + "&pageIndex=" + htIndex, response);
                        LogUtil.output("response-ht", response.toString());
                        try {
                            if (!response.getString("ResultCode").equals("1")) {
                                ToastUtil.toast(getActivity(), response.getString("ResultMessage"));
                            }
                            Type type = new TypeToken<List<CircleBean>>() {
                            }.getType();
                            mDataCircle = new Gson().fromJson(response.getString("ResultMessage"), type);
                            gridTyeView.updateView(mDataCircle, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        if (getActivity() == null) return;
                        // The cache is used only when the device reports no network. With a
                        // network present, any other error is dropped silently.
                        if (!NetworkUtil.IsNetWorkEnable(getActivity())) {
                            JSONObject json = ACache.get(getActivity()).getAsJSONObject("104" + "huati" + "&pageIndex=" + htIndex);
                            if (json == null || json.equals("")) {
                                ToastUtil.toast(getActivity(), "请检查网络");
                                return;
                            }
                            try {
                                if (!json.getString("ResultCode").equals("1")) {
                                    ToastUtil.toast(getActivity(), json.getString("ResultMessage"));
                                }
                                Type type = new TypeToken<List<CircleBean>>() {
                                }.getType();
                                mDataCircle = new Gson().fromJson(json.getString("ResultMessage"), type);
                                gridTyeView.updateView(mDataCircle, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Requests the banner ads with classType 9. The token is derived from the code with that same
     * "9" appended, unlike the other requests, which hash the code alone. Errors are only logged,
     * so the banner keeps whatever it showed before.
     */
    public void LBRequest() {
        AndroidNetworking.post("http://www.news-app.example/ajax/appInterface.ashx")
                .addBodyParameter("code",Connector.quanziLBode)
                .addBodyParameter("classType", "9")
                .addBodyParameter("token", Parameter.getToken(Connector.quanziLBode + "9"))
                .setTag(Connector.quanziLBode)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (getActivity() == null) return;
                        Log.i("LBRequest", "getData" +response);
                        try {
                            // The ad list is read from TurnImgList, not from ResultMessage. Any
                            // other ResultCode leaves LBData unchanged.
                            if (response.getString("ResultCode").equals("1")) {
                                Type type = new TypeToken<List<LBAdBean>>(){}.getType();
                                LBData = new Gson().fromJson(response.getString("TurnImgList"),type);
                                // Other subscribers are told that the ads have arrived. This
                                // fragment's own handler ignores type 10.
                                EventBus.getDefault().post(new MessageEvent(10,""));
                                // UpAd runs on the UI thread because it rebinds the banner views.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UpAd();
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onError(ANError error) {
                        Log.i("name", "getMessage==" + error.getMessage());
                    }
                });
    }

    /**
     * Rebuilds the banner from LBData. The image URLs are kept in LBData order, so a click's
     * position maps back to the matching ad in onBannerItemClick.
     */
    public void UpAd() {
        bannerlist=new ArrayList<String>();
        for (int i=0;i<LBData.size();i++){
            bannerlist.add(LBData.get(i).getImgURL());
        }
        banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                // FIT_XY stretches each image to fill the 2:1 banner frame set in initView.
                itemView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImgLoad.LoadImgSquare(model, itemView);
            }
        });
        Log.i("bannerlist",bannerlist.toString());
        // Each banner item gets its image URL as its model. The second list supplies the banner's
        // text tips, three empty strings.
        banner.setData(bannerlist,Arrays.asList("","",""));
    }

    /**
     * 话题界面的接口
     */
    public void getHuaTiData() {
        AndroidNetworking.post("http://www.news-app.example/ajax/appInterface.ashx")
                .addBodyParameter("code", Connector.HUATITYPECode)
                .addBodyParameter("pageIndex", "" + htIndex)
                .addBodyParameter("pageSize", "10")
                .addBodyParameter("token", Parameter.getToken(Connector.HUATITYPECode))
                .setTag(Connector.HUATITYPECode)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (getActivity() == null) return;
                        // Cached under the topic page number before it is advanced, so the offline
                        // path in onError reads back the same page it would have requested.
                        ACache.get(getActivity()).put("55" + "huati" + "&pageIndex=" + htIndex, response);
                        LogUtil.output("response-ht", response.toString());
                        try {
                            if (!response.getString("ResultCode").equals("1")) {
                                ToastUtil.toast(getActivity(), response.getString("ResultMessage"));
                            }
                            Type type = new TypeToken<List<TopicBean>>() {
                            }.getType();
                            mData = new Gson().fromJson(response.getString("ResultMessage"), type);
                            huatiAdapter.updateView(mData, htIndex++ == 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        if (getActivity() == null) return;
                        // With no network, the cached copy of the current page is shown and
                        // htIndex is advanced just as for a live response. Without a cached copy,
                        // a toast asks the user to check the network.
                        if (!NetworkUtil.IsNetWorkEnable(getActivity())) {
                            JSONObject json = ACache.get(getActivity()).getAsJSONObject("55" + "huati" + "&pageIndex=" + htIndex);
                            if (json == null || json.equals("")) {
                                ToastUtil.toast(getActivity(), "请检查网络");
                                return;
                            }
                            try {
                                if (!json.getString("ResultCode").equals("1")) {
                                    ToastUtil.toast(getActivity(), json.getString("ResultMessage"));
                                }
                                Type type = new TypeToken<List<TopicBean>>() {
                                }.getType();
                                mData = new Gson().fromJson(json.getString("ResultMessage"), type);
                                huatiAdapter.updateView(mData, htIndex++ == 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }


    /**
     * Requests one page of ten posts for the current orderType. Unlike the other requests it sends
     * no token. A successful page advances pageIndex, so the next load-more asks for the following
     * page.
     */
    public void getCircle() {
        Log.e("akuy_index",""+pageIndex);
        AndroidNetworking.post("http://www.news-app.example/ajax/appInterface.ashx")
                .addBodyParameter("code", Connector.getNewCircleListCode)
                .addBodyParameter("pageIndex", "" + pageIndex)
                .addBodyParameter("pageSize", "10")
                .addBodyParameter("orderType", orderType)
                .setTag(Connector.getNewCircleListCode)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (getActivity() == null) return;
                        // pageIndex still holds the requested page here, so a value of 1 means
                        // this was a refresh and anything higher was a load-more. Each kind needs
                        // its own finish call to stop the right spinner.
                        if (pageIndex == 1) {
                            refreshLayout.finishRefresh(true);
                        } else {
                            refreshLayout.finishLoadMore(true);
                        }
                        // The key combines the sort and the page. For example, orderType "2" and
                        // page 3 give "101orderType2pageIndex=3", so the offline fallback reads
                        // the same sort and page.
                        ACache.get(getActivity()).put("101" + "orderType" + orderType + "pageIndex=" + pageIndex, response);
                        Log.i("akuy_interface", "getDataaaaaaaa" + response);
                        try {
                            if (response.getString("ResultCode").equals("1")) {
                                JSONArray jsonArray = response.getJSONArray("GroupNews");
                                Gson gson = new Gson();
                                news = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<News>>() {
                                }.getType());
                                // Page 1 replaces the list's contents and later pages are appended
                                // to it. pageIndex moves on only after a successful parse, so a
                                // failed page is requested again on the next load-more.
                                listView.updateView(news, pageIndex == 1);
                                pageIndex++;
                            } else if (response.getString("ResultCode").equals("2")) {
                                Toast.makeText(getActivity(), response.getString("ResultMessage"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        if (getActivity() == null) return;
                        if (pageIndex == 1) {
                            refreshLayout.finishRefresh(false);
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                        // With the network down, the cached copy of the requested page is shown as
                        // if it had just arrived, and paging moves on. With a network present, the
                        // failed page simply stays the next one to fetch.
                        if (!NetworkUtil.IsNetWorkEnable(getActivity())) {
                            JSONObject json = ACache.get(getActivity()).getAsJSONObject("101" + "orderType" + orderType + "pageIndex=" + pageIndex);
                            if (json == null || json.equals("")) {
                                ToastUtil.toast(getActivity(), "请检查网络");
                                return;
                            }
                            try {
                                if (json.getString("ResultCode").equals("1")) {
                                    JSONArray jsonArray = json.getJSONArray("GroupNews");
                                    Gson gson = new Gson();
                                    List<News> newss = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<News>>() {
                                    }.getType());
                                    // In this path the cached page is added to news instead of
                                    // replacing it. The list view still replaces or appends
                                    // according to whether this is page 1.
                                    news.addAll(newss);
                                    listView.updateView(newss, pageIndex == 1);
                                    pageIndex++;
                                } else if (json.getString("ResultCode").equals("2")) {
                                    Toast.makeText(getActivity(), json.getString("ResultMessage"), Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register in onCreateView, so events stop reaching a fragment whose views are
        // gone.
        EventBus.getDefault().unregister(this);
    }
}
