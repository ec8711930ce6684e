/*
 * Hosts a web page inside the app and bridges it to native features. The caller passes url, title
 * and optionally oner and circle_id in the intent. onCreate builds the views in initView and then
 * loads the page in initData, where a WebViewClient turns links with known marker names into
 * native actions: a profile, a card purchase, sharing or photo picking. The page can also call the
 * ccByteJS object directly. Picked photos return through onActivityResult into pthotosFiles and
 * are uploaded by UpImgs, and upload results, map choices and EventBus location events all end as
 * javascript: calls back into the page.
 */
package com.obnofen.app.Controller.Mine;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.obnofen.app.Base.BaseActivity;
import com.obnofen.app.Bean.Address;
import com.obnofen.app.Bean.LSYActivity;
import com.obnofen.app.Bean.event.MsgEvent;
import com.obnofen.app.Config.Connector;
import com.obnofen.app.Config.Parameter;
import com.obnofen.app.Controller.Activity.LSYOrderActivity;
import com.obnofen.app.Controller.Activity.MapSelectActivity;
import com.obnofen.app.Controller.Circle.CircleHomeActivity;
import com.obnofen.app.Controller.Login.LSYLoginActivity;
import com.obnofen.app.R;
import com.obnofen.app.Tools.MD5_16_32;
import com.obnofen.app.utils.ImgLoad;
import com.obnofen.app.utils.LocationUtil;
import com.obnofen.app.utils.LogUtil;
import com.obnofen.app.utils.MyWorkGround;
import com.obnofen.app.utils.SharePreUtil;
import com.obnofen.app.utils.ToastUtil;
import com.obnofen.app.view_utils.CustomDialogPhone;
import com.obnofen.app.view_utils.CustomPopupWindow2;
import com.obnofen.app.view_utils.NavView;
import com.obnofen.app.view_utils.ViewUtils;
import com.liji.imagezoom.util.ImageZoom;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 公共Web
 *
 */
public class WebOtherActivity extends BaseActivity implements CustomPopupWindow2.OnItemClickListener {
    /**
     * Built in initView and set to null in onDestroy after the view is destroyed.
     */
    private WebView webView;
    private NavView navView;

    /**
     * Starts as an empty string so the equals("11") checks in initData and in the nav listener
     * work when the intent has no oner extra. Only "11" adds the right-hand administrator button.
     */
    private String oner = "";
    /**
     * Read only together with oner, and used only to build the administrator page address in the
     * nav listener.
     */
    private String circle_id;
    /**
     * Order number from the latest successful getNum reply, forwarded to the order screen.
     */
    private String OrderNum;
    private String money;
    /**
     * Besides being shown in the nav bar, onKeyDown compares this value with two fixed titles to
     * decide whether Back leaves the screen at once.
     */
    private String title;
    /**
     * These three are written by the page's GoAddress call and read later in setOnItemClick when
     * the user taps a map app. The coordinates stay strings until that point, where they are
     * parsed with Double.parseDouble.
     */
    private String latitude_l;
    private String longitude_l;
    private String zoneName_l;

    /**
     * Makes the status bar transparent, keeps the keyboard hidden on entry and resizes the window
     * for it, and registers for EventBus so getEvent can receive location results. initView must
     * run before initData because initData uses navView and webView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // 沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 21表示5.0
            Window window = getWindow();
            // 取消设置Window半透明的Flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 布局延伸到状态栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // 由Window绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 设置状态栏的颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // API 19 and 20 cannot set a status bar colour, so only the translucent flag is
            // applied there.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        MyWorkGround.assistActivity(WebOtherActivity.this);
        // EventBus throws if the same subscriber registers twice, so registration happens only
        // when not already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        initData();
    }

    /**
     * Runs after initView. It reads the intent extras, sets the title and the admin button, starts
     * loading the url and installs the link-routing client. Because this client replaces the one
     * set in initView, it is the client that decides every later navigation.
     */
    @Override
    protected void initData() {
        // oner and circle_id are read only when the oner extra exists; otherwise oner keeps "" and
        // circle_id stays null.
        if (getIntent().hasExtra("oner")) {
            oner = getIntent().getStringExtra("oner");
            circle_id = getIntent().getStringExtra("circle_id");
        }

        title = getIntent().getStringExtra("title");
        navView.setNavTitle(title);
        if (oner.equals("11")) {
            navView.setRightTxt("设置管理员");
        }

        // loadUrl returns before the page loads, and the client installed next handles the
        // navigations the page makes.
        webView.loadUrl(getIntent().getStringExtra("url"));
        webView.setWebViewClient(new WebViewClient() {
            // Branches are tested in order and the first marker the url contains wins. For
            // example, a url containing both user.html and share.html opens the profile. Returning
            // true stops the WebView from loading the url itself. Only the not-logged-in check
            // ignores letter case.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                android.util.Log.e("web_url", url);
                //跳转个人主页
                if (url.contains("user.html")) {
                    // Everything after the first "userGuid=" becomes the user id. For example,
                    // ".../user.html?userGuid=ab12" yields "ab12", and any later parameters stay
                    // attached to it.
                    String[] array = url.split("userGuid=");
                    String res = array[1];
                    Intent intent = new Intent(mContext, LSYPersonalPageActivity.class);
                    intent.putExtra("userID", res + "");
                    startActivity(intent);
                    return true;
                }
                //购买福利卡
                else if (url.contains("buyCard.html")) {
                    // Takes the rest of the url after "price=". For example,
                    // ".../buyCard.html?price=99" gives "99", which getNum uses as the card price
                    // once it has an order number.
                    money = url.substring(url.indexOf("price=") + 6, url.length());
                    getNum(money);
                    return true;
                }
                else if(url.contains("success.html")){
                    // The success page is never loaded; the user only sees a toast.
                    ToastUtil.toast(mContext,"邀请码类型激活成功");
                    return true;
                }
                //未登录跳转登录界面
                else if (url.toLowerCase().contains("nologin.html")||url.toLowerCase().contains("notlogin.html")) {
                    startActivity(new Intent(mContext,LSYLoginActivity.class));
                    return true;
                }
                //上传相册
                else if (url.contains("upImg_pj.html")) {
                    // Cleared first so the upload that follows request code 55 contains only the
                    // photos picked now.
                    pthotosFiles.clear();
                    getGalleryNoTailoring55("选择图片", WebOtherActivity.this);
                    return true;
                }
                //公共返回
                else if (url.contains("goBack.html")) {
                    // The marker page is not loaded; the WebView steps back one history entry
                    // instead.
                    webView.goBack();
                    return true;
                }
                //跳转圈子
                else if (url.contains("groupInfo.html?id=")) {
                    // The id is kept in a local variable, so the field used for the admin page is
                    // unchanged. For example, "groupInfo.html?id=12" passes "12" to
                    // CircleHomeActivity.
                    String str = "?id=";
                    String circle_id = url.substring(url.indexOf(str) + str.length(), url.length());
                    Intent in = new Intent(mContext, CircleHomeActivity.class);
                    in.putExtra("Circle_ID", circle_id);
                    startActivity(in);
                    return true;
                }

                //分享
                else if (url.contains("share.html")) {
                    // The share target, image, title and description come from the query string.
                    // getQueryParameter decodes them and returns null for absent keys, so a
                    // missing or empty img falls back to the bundled share logo.
                    Uri uri = Uri.parse(url);
                    String new_share_url = uri.getQueryParameter("shareHref");
                    String new_share_img = uri.getQueryParameter("img");
                    String new_share_title = uri.getQueryParameter("title");
                    String new_share_content = uri.getQueryParameter("remark");

                    UMImage image;
                    if (new_share_img == null || new_share_img.equals("")) {
                        image = new UMImage(mContext, R.drawable.sharelogo);
                    } else {
                        image = new UMImage(mContext, new_share_img);
                    }
                    UMWeb web = new UMWeb(new_share_url);
                    web.setTitle(new_share_title);
                    web.setThumb(image);
                    web.setDescription(new_share_content);
                    new ShareAction(WebOtherActivity.this).withMedia(web)
                            .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                            .setCallback(umShareListener).open();
                    return true;
                }
                //其他网站的页面用浏览器打开，不带 ccByteJS
                else if (!WebActivity.isAppPage(url)) {
                    // Pages that WebActivity.isAppPage rejects go to whatever external app handles
                    // ACTION_VIEW. Accepted pages reach the default, which returns false and lets
                    // this WebView load them.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
    }

    /**
     * @description 选择图片，最多3张
     */
    public void getGalleryNoTailoring55(String Title, Activity activity) {
        // Opens the multi-select picker with camera, capped at three images. The result comes back
        // to onActivityResult under request code 55, which uploads it as type 4.
        ImgSelActivity.startActivity(activity, new ImgSelConfig.Builder(activity, ImgLoad.loader)
                .multiSelect(true)
                .btnTextColor(Color.parseColor("#ffffff"))
                .statusBarColor(Color.parseColor("#E5222B"))
                .backResId(R.drawable.ic_back)
                .title(Title)
                .titleColor(Color.WHITE)
                .titleBgColor(Color.parseColor("#E5222B"))
                .needCamera(true)
                .maxNum(3)
                .build(), 55);
    }

    /**
     * Holds the files for the next UpImgs call, keyed by file name in insertion order. Every
     * picker entry point clears it before opening the selector. A second file with a name already
     * present replaces the earlier file but keeps its position.
     */
    private Map<String, File> pthotosFiles = new LinkedHashMap<>();

    /**
     * @param requestCode 回调识别码<br>
     * @param resultCode  回调结果，正确返回-1
     * @param data        存放目标图片地址
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code adds the returned paths to pthotosFiles and calls UpImgs with its own
        // type: 55 gives type 4, 45 gives type 1, 999 gives type 3 and 34 gives type 2. A
        // cancelled picker or a result without data uploads nothing.
        super.onActivityResult(requestCode, resultCode, data);

        //网页选择的图片
        if (requestCode == 55 && resultCode == RESULT_OK && null != data) {
            // The selector returns the chosen file paths under the "result" extra.
            List<String> pathList = data.getStringArrayListExtra("result");
            for (String path : pathList) {
                File file = new File(path);
                pthotosFiles.put(file.getName(), file);
            }
            UpImgs(4);
        }
        //上传店铺logo
        if (requestCode == 45 && resultCode == RESULT_OK && null != data) {
            List<String> pathList = data.getStringArrayListExtra("result");
            for (String path : pathList) {
                File file = new File(path);
                pthotosFiles.put(file.getName(), file);
            }
            UpImgs(1);
        }
        //活动封面
        if (requestCode == 999 && resultCode == RESULT_OK && null != data) {
            List<String> pathList = data.getStringArrayListExtra("result");
            for (String path : pathList) {
                File file = new File(path);
                pthotosFiles.put(file.getName(), file);
            }
            UpImgs(3);
        }
        //店铺拍照
        if (requestCode == 34 && resultCode == RESULT_OK && null != data) {
            List<String> pathList = data.getStringArrayListExtra("result");
            for (String path : pathList) {
                File file = new File(path);
                pthotosFiles.put(file.getName(), file);
            }
            UpImgs(2);
        }
    }

    /**
     * @desc 上传图片
     */
    private void UpImgs(final int type) {
        // Shows the progress dialog, then maps type to a cateID: 1 to "113", 2 to "114", 3 to
        // "999" and 4 to "19". Any other type leaves cateID empty. It then sends every file in
        // pthotosFiles as multipart parts.
        mDialog.show();
        String cateId = "";
        if (type == 1) {
            cateId = "113";
        } else if (type == 2) {
            cateId = "114";
        } else if (type == 3) {
            cateId = "999";
        } else if (type == 4) {
            cateId = "19";
        }
        SharedPreferences preferences = getSharedPreferences("user_info", MODE_PRIVATE);
        final String userGuid = preferences.getString("userGuid", "");
        // The token is the MD5 of the request code, the user guid and the public key, joined in
        // that order; getNum uses the same scheme. A missing guid becomes "" and is still signed.
        String token = MD5_16_32.MD5(Connector.getPicLoad + userGuid + Connector.Public_key);
        AndroidNetworking.upload("http://www.portal.example/ajax/appInterface.ashx")
                .addMultipartFile(pthotosFiles)
                .addMultipartParameter("code", Connector.getPicLoad)
                .addMultipartParameter("userGuid", userGuid)
                .addMultipartParameter("cateID", cateId)
                .addMultipartParameter("token", token)
                .setTag(Connector.getPicLoad)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject getData) {
                        // The dialog is dismissed first so it closes whatever the reply contains.
                        mDialog.dismiss();
                        LogUtil.output("pic", "getData" + getData);
                        try {
                            String getStatus = getData.getString("ResultCode");
                            if (getStatus.equals("1")) {
                                // 代表上传成功
                                String ImgID = getData.getString("ImgID");
                                // Only ResultCode "1" counts as success. For example, a logo
                                // (request 45, type 1) calls GetLogo("<ImgID>") in the page, a
                                // shop photo (type 2) calls GetPic and a page-requested image
                                // (type 4) calls getImg.
                                if (type == 1) {
                                    // 店铺logo
                                    webView.loadUrl("javascript:GetLogo(\"" + ImgID + "\")");
                                } else if (type == 2) {
                                    // 店铺拍照
                                    webView.loadUrl("javascript:GetPic(\"" + ImgID + "\")");
                                } else if (type == 4) {
                                    webView.loadUrl("javascript:getImg(\"" + ImgID + "\")");
                                } else {
                                    // Type 3, and any unmapped type, passes ImgURL instead of
                                    // ImgID.
                                    String ImgURL = getData.getString("ImgURL");
                                    // 店铺活动封面
                                    webView.loadUrl("javascript:GetImg(\"" + ImgURL + "\")");
                                }
                            } else {
                                // 上传失败
                                Toast.makeText(getApplicationContext(), getData.getString("ResultMessage"),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A missing ResultCode, ImgID, ImgURL or ResultMessage lands here and
                            // is only logged, so the page gets no callback.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // 请求失败
                        mDialog.dismiss();
                        android.util.Log.i("name", "getMessage==" + error.getMessage());
                    }
                });
    }

    /**
     * 上传单张图片
     */
    private void getUpdateUserInfoResponse(String filename) {
        // Uploads one file under the part name "image" with no cateID, signed like UpImgs.
        mDialog.show();

        final File file = new File(filename);
        SharedPreferences preferences = getSharedPreferences("user_info", MODE_PRIVATE);
        final String userGuid = preferences.getString("userGuid", "");
        String token = MD5_16_32.MD5(Connector.getPicLoad + userGuid + Connector.Public_key);
        AndroidNetworking.upload("http://www.portal.example/ajax/appInterface.ashx")
                .addMultipartFile("image", file)
                .addMultipartParameter("code", Connector.getPicLoad)
                .addMultipartParameter("userGuid", userGuid)
                .addMultipartParameter("token", token)
                .setTag(Connector.getPicLoad)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject getData) {
                        // On success the page's getImg receives ImgID inserted without quotes, so
                        // the script reads it as a literal rather than a string.
                        mDialog.dismiss();
                        LogUtil.output("pic", "getData" + getData);
                        try {
                            String getStatus = getData.getString("ResultCode");
                            if (getStatus.equals("1")) {
                                // 代表上传成功
                                String ImgID = getData.getString("ImgID");
                                // 调取JS方法传ImgID到H5
                                webView.loadUrl("javascript:getImg(" + ImgID + ")");
                            } else {
                                // 上传失败
                                Toast.makeText(getApplicationContext(), getData.getString("ResultMessage"),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // 请求失败
                        mDialog.dismiss();
                        android.util.Log.i("name", "getMessage==" + error.getMessage());
                    }
                });
    }

    /**
     * 获取订单号并跳转到订单页
     */
    private void getNum(final String price) {
        // Requests an order number, signed with getNumCode and sent with cateID "1". On success it
        // wraps the fixed card description and the given price in an LSYActivity and opens
        // LSYOrderActivity for a quantity of one.
        AndroidNetworking.post("http://www.portal.example/ajax/appInterface.ashx")
                .addBodyParameter("code", Connector.getNumCode)
                .addBodyParameter("userGuid", SharePreUtil.get("userGuid"))
                .addBodyParameter("cateID", "1")
                .addBodyParameter("token", MD5_16_32.MD5(Connector.getNumCode + SharePreUtil.get("userGuid") + Connector.Public_key))
                .setTag(Connector.getNumCode)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        android.util.Log.i("dev_code_83", response.toString());
                        try {
                            OrderNum = response.getString("OrderNumber");
                            LSYActivity alitvity = new LSYActivity();
                            alitvity.setTitle("通州小兵福利卡");
                            alitvity.setAddress("升级付费会员，畅想福利");
                            alitvity.setPrice(price);
                            alitvity.setImgURL("xiaobingka");
                            Intent intent = new Intent(mContext, LSYOrderActivity.class);
                            intent.putExtra("activity", alitvity);
                            intent.putExtra("AllPrice", price);
                            intent.putExtra("OrderNum", OrderNum);
                            android.util.Log.e("dev_OrderNum", OrderNum);
                            intent.putExtra("count", "1");
                            startActivity(intent);
                        } catch (Exception e) {
                            // A reply without OrderNumber lands here and shows the server's
                            // ResultMessage, or an empty string when optString finds none.
                            e.printStackTrace();
                            ToastUtil.toast(mContext, response.optString("ResultMessage"));
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        android.util.Log.i("name", "getMessage==" + anError.getMessage());
                        ToastUtil.toast(mContext, "网络错误请重试！");
                    }
                });
    }

    /**
     * Creates the map popup before the page can call GoAddress, then finds the views, wires the
     * nav bar and applies the WebSettings. It also installs the ccByteJS bridge and a client that
     * loads every url in place; initData later replaces that client.
     */
    @Override
    protected void initView() {
        //统一初始化 选择地图对话框
        mPop = new CustomPopupWindow2(mContext);
        mPop.setOnItemClickListener(this);

        webView = (WebView) findViewById(R.id.webView);
        ViewUtils.WebViewHttpsSet(webView);

        navView = findViewById(R.id.NavView);
        navView.setOnNavListener(new NavView.OnNavListener() {
            @Override
            public void onClick(NavView.NavBtnType navBtnType) {
                // The left icon closes the screen. Any other nav button acts only when oner is
                // "11", opening the administrator page with circle_id and the current user guid as
                // query parameters.
                if (navBtnType == NavView.NavBtnType.LeftBtnIcon) {
                    finish();
                } else {
                    if (oner.equals("11")) {
                        Intent intent = new Intent(mContext, WebActivity.class);
                        intent.putExtra("url", "http://www.portal.example/Second/groupAdmin.html?id=" + circle_id + "&userGuid=" + Parameter.getUserGuid(mContext));
                        intent.putExtra("title", "设置管理员");
                        startActivity(intent);
                    }
                }
            }

        });
        //网页设置
        WebSettings webSettings = webView.getSettings();
        // JavaScript must stay enabled for the ccByteJS bridge and for the javascript: calls made
        // after uploads and location events.
        webSettings.setJavaScriptEnabled(true);//支持Javascript
        webSettings.setUseWideViewPort(true);// 设置加载的页面自适应手机屏幕
        webSettings.setDomStorageEnabled(true);//开启DOM存储
        webSettings.setSupportZoom(false);//不支持缩放
        webSettings.setLoadWithOverviewMode(true);//网页适应手机屏幕
        webSettings.setDefaultTextEncodingName("utf-8");//编码设置
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.supportMultipleWindows();
        webView.requestFocusFromTouch();
        webSettings.setAllowFileAccess(true); // 允许访问文件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染的优先级
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //优先使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // The @JavascriptInterface methods of this object are exposed to the page as ccByteJS.
        // WebView calls them on a background thread, so methods that show dialogs, popups or the
        // share panel post that work with runOnUiThread.
        webView.addJavascriptInterface(new Object() {
            /**
             * 弹出地图选择，记录目标位置
             * */
            @JavascriptInterface
            public void GoAddress(String latitude, String longitude, String zoneName) {
                // The popup is posted to the UI thread, while the three fields are set right away
                // on the bridge thread. The fields are read only when the user taps an item in the
                // popup.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        mPop.setOneTxt("高德地图");
                        mPop.setTwoTxt("百度地图");
                        mPop.setThreeTxt("腾讯地图");
                    }
                });
                latitude_l = latitude;
                longitude_l = longitude;
                zoneName_l = zoneName;
            }

            /**
             * 查看大图
             * */
            @JavascriptInterface
            public void ShowImg(final int index, String[] imgArr) {
                // imgArr is copied into an ArrayList because ImageZoom.show takes a list; the
                // viewer opens at index.
                final ArrayList<String> data = new ArrayList<>(Arrays.asList(imgArr));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ImageZoom.show(mContext, index, data);
                    }
                });
            }

            /**
             * 拨打电话
             * @param phone 联系电话(由h5传来)
             * */
            @JavascriptInterface
            public void GoTel(final String phone) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new CustomDialogPhone(R.layout.dialogphone, mContext, new CustomDialogPhone.OnCloseListener() {

                            @Override
                            public void onClick(Dialog dialog, int which) {
                                // text1 only closes the dialog.
                                switch (which) {
                                    case R.id.text1:
                                        dialog.dismiss();
                                        break;
                                    case R.id.text2:
                                        Intent i = new Intent();
                                        // When CALL_PHONE is granted the call starts directly.
                                        // Otherwise the dialer opens with the number filled in,
                                        // and the user still has to confirm.
                                        i.setAction(ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL);
                                        i.setData(Uri.parse("tel:" + phone));
                                        startActivity(i);
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        }, phone).show();
                    }
                });
            }

            /**
             * 打开地图页面，参数不全时使用当前定位
             * */
            @JavascriptInterface
            public void OpenMap(String lat, String lon, String title) {
                // If any of the three values is blank, the map opens with an empty title at the
                // stored lonCode and latCode. Otherwise it opens at the given point with the given
                // title.
                if (lat.trim().equals("") || lon.trim().equals("") || title.trim().equals("")) {
                    Intent intent = new Intent(mContext, MapSelectActivity.class);
                    intent.putExtra("title", "");
                    intent.putExtra("LonCode", SharePreUtil.get("lonCode"));
                    intent.putExtra("LatCode", SharePreUtil.get("latCode"));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, MapSelectActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("LonCode", lon);
                    intent.putExtra("LatCode", lat);
                    startActivity(intent);
                }
            }

            /**
             * 店铺logo
             * */
            @JavascriptInterface
            public void UpLogo() {
                // Clearing first keeps earlier picks out of the upload; request code 45 later
                // uploads as type 1.
                pthotosFiles.clear();
                getGalleryTailoring("店铺图标", WebOtherActivity.this, 45);
            }

            /**
             * 活动封面
             * */
            @JavascriptInterface
            public void UpActivityImg() {
                // Request code 999 later uploads as type 3, whose success result is the image URL
                // rather than its id.
                pthotosFiles.clear();
                getGalleryTailoring("活动封面", WebOtherActivity.this, 999);
            }

            /**
             * 店铺拍照
             */
            @JavascriptInterface
            public void UpPic() {
                // Uses request code 34, with up to nine images, uploaded as type 2.
                pthotosFiles.clear();
                getGalleryNoTailoring("店铺拍照", WebOtherActivity.this);
            }

            /**
             * 获取用户GUID
             */
            @JavascriptInterface
            public String GetUserId() {
                // Returned synchronously to the page's script, as the stored guid.
                return SharePreUtil.get("userGuid");
            }

            /**
             * 举报
             *
             * @param newId  被举报内容ID
             * @param cateId 被举报内容类型
             */
            @JavascriptInterface
            public void Report(String newId, String cateId) {
                // Opens the report screen with the content id under new_id and its type under
                // cateID.
                Intent intent = new Intent(mContext, JuBaoActivity.class);
                intent.putExtra("new_id", newId);
                intent.putExtra("cateID", cateId);
                startActivity(intent);
            }

            /**
             * 调用第三方分享
             *
             * @param shareUrl       分享链接
             * @param imageUrl       分享图标
             * @param shareTitle     分享标题
             * @param shareRemarks   分享图文
             */
            @JavascriptInterface
            public void Share(String shareUrl, String imageUrl, String shareTitle, String shareRemarks) {
                // Works like the share.html link, but takes its values as arguments; the share
                // panel is opened on the UI thread.
                UMImage image;
                if (imageUrl == null || imageUrl.equals("")) {
                    image = new UMImage(mContext, R.drawable.sharelogo);
                } else {
                    image = new UMImage(mContext, imageUrl);
                }
                final UMWeb web = new UMWeb(shareUrl);
                web.setTitle(shareTitle);
                web.setThumb(image);
                web.setDescription(shareRemarks);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ShareAction(WebOtherActivity.this).withMedia(web)
                                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                                .setCallback(umShareListener).open();
                    }
                });
            }
        }, "ccByteJS");

        //设置webview属性
        webView.setWebViewClient(new WebViewClient() {
            // Loads every url in this same WebView; the client set in initData replaces this one.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

    }

    /**
     * 捕获返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //开卡、续费页面不在网页内回退
        if (title.equals("我要开卡") || title.equals("立即续费")) {
            // For these two titles every key, Back included, goes to the default handling, so Back
            // closes the screen.
            return super.onKeyDown(keyCode, event);
        } else {
            // Otherwise Back steps back through the page history and leaves the screen only when
            // there is none; other keys are passed on unchanged.
            if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 移除webview
     *
     * @description 防止内存泄漏
     */
    @Override
    protected void onDestroy() {
        // Blanks the page and clears its history. It then removes the WebView from its parent,
        // which must happen before destroy(), and nulls the field before super.onDestroy runs.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        // Unregistering stops EventBus from delivering further MsgEvents to getEvent.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Reports the outcome of a share started from share.html or from Share with a toast naming the
     * platform. onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(mContext, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, platform + " 分享失败", Toast.LENGTH_SHORT).show();
            // The throwable's message is logged only when a throwable is given.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Created in initView; GoAddress shows it and setOnItemClick dismisses it.
     */
    private CustomPopupWindow2 mPop;

    /**
     * Handles taps in the map popup, using the coordinates and name stored by GoAddress. Each app
     * entry first checks that its package is installed; if it is missing, a toast appears and the
     * popup stays open. The cancel button only dismisses the popup.
     */
    @Override
    public void setOnItemClick(View v) {
        switch (v.getId()) {
            case R.id.id_btn_cancelo:
                mPop.dismiss();
                break;
            case R.id.oneTxt:
                if (ViewUtils.checkMapAppsIsExist(mContext, "com.autonavi.minimap")) {
                    // The first and third apps get coordinates passed through
                    // LocationUtil.Bd09ToGcj02, with element 0 placed as latitude and element 1 as
                    // longitude.
                    double[] gcj02 = LocationUtil.Bd09ToGcj02(Double.parseDouble(latitude_l), Double.parseDouble(longitude_l));
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("androidamap://viewMap?sourceApplication=appname&poiname=" + zoneName_l + "&lat=" + gcj02[0] + "&lon=" + gcj02[1] + "&dev=0"));
                    startActivity(intent);
                    mPop.dismiss();
                } else {
                    ToastUtil.toast(mContext, "没有安装高德地图");
                }
                break;
            case R.id.twoTxt:
                if (ViewUtils.checkMapAppsIsExist(mContext, "com.baidu.BaiduMap")) {
                    Intent intent = new Intent();
                    // This app gets the stored latitude and longitude strings unchanged. The
                    // intent carries only the data URI and no action.
                    intent.setData(Uri.parse("baidumap://map/marker?location=" + latitude_l + "," + longitude_l + "&title=" + zoneName_l + "&traffic=on&src=andr.baidu.openAPIdemo"));
                    startActivity(intent);
                    mPop.dismiss();
                } else {
                    ToastUtil.toast(mContext, "没有安装百度地图");
                }
                break;
            case R.id.threeTxt:
                if (ViewUtils.checkMapAppsIsExist(mContext, "com.tencent.map")) {
                    double[] gcj02 = LocationUtil.Bd09ToGcj02(Double.parseDouble(latitude_l), Double.parseDouble(longitude_l));
                    Intent intent = new Intent();
                    intent.setData(Uri.parse("qqmap://map/marker?marker=coord:" + gcj02[0] + "," + gcj02[1] + ";title:" + zoneName_l));
                    startActivity(intent);
                    mPop.dismiss();
                } else {
                    ToastUtil.toast(mContext, "没有安装腾讯地图");
                }
                break;
        }
    }

    /**
     * @param Title 标题
     * @desc 店铺logo 活动封面
     */
    public void getGalleryTailoring(String Title, Activity activity, int requestID) {
        // Opens a single-image picker with camera and no crop, and returns the result under
        // requestID, which is 45 or 999 in this class.
        ImgSelActivity.startActivity(activity, new ImgSelConfig.Builder(activity, ImgLoad.loader)
                .multiSelect(false)
                .btnTextColor(Color.parseColor("#00ffffff"))
                .statusBarColor(Color.parseColor("#E5222B"))
                .backResId(R.drawable.ic_back)
                .title(Title)
                .titleColor(Color.WHITE)
                .titleBgColor(Color.parseColor("#E5222B"))
                .needCrop(false)
                .needCamera(true)
                .maxNum(1)
                .build(), requestID);
    }

    /**
     * @param Title 标题
     * @desc 店铺拍照
     */
    public void getGalleryNoTailoring(String Title, Activity activity) {
        // Opens a multi-select picker with camera for up to nine images. The result always returns
        // under code 34, so it uploads as type 2.
        ImgSelActivity.startActivity(activity, new ImgSelConfig.Builder(activity, ImgLoad.loader)
                .multiSelect(true)
                .btnTextColor(Color.parseColor("#ffffff"))
                .statusBarColor(Color.parseColor("#E5222B"))
                .backResId(R.drawable.ic_back)
                .title(Title)
                .titleColor(Color.WHITE)
                .titleBgColor(Color.parseColor("#E5222B"))
                .needCamera(true)
                .maxNum(9)
                .build(), 34);
    }

    //图片选择器的图片加载器
    public static ImageLoader loader = new ImageLoader() {
        // Loads each picker path into the given image view through Glide.
        @Override
        public void displayImage(final Context context, String path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    };

    /**
     * Runs on the main thread, which loadUrl on the WebView needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(MsgEvent event) {
        // Only events of type 1 are handled, and their object is cast to Address; other types are
        // ignored.
        if (event.getType() == 1) {
            Address address = (Address) event.getObject();
            // Each value is passed as a quoted string. For example, latitude "39.9", longitude
            // "116.4" and title "A" become GetLocation("39.9","116.4","A").
            webView.loadUrl("javascript:GetLocation(\"" + address.getLatCode() + "\",\"" + address.getLonCode() + "\",\"" + address.getTitle() + "\")");
        }
    }
}
