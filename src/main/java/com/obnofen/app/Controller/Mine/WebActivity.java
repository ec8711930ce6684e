/*
 * Hosts in-app web pages in a WebView and connects them to native screens, uploads, sharing and
 * payment. initView sets up the popup, the send button, the WebView settings and a JavaScript
 * object exposed as ccByteJS, and initData then loads the intent's url and installs a
 * WebViewClient that turns matching URLs into native actions. An image pick, started from a URL or
 * a JS call, comes back through onActivityResult, which fills pthotosFiles and uploads it. The
 * server's image ID or URL is then handed back to a page JavaScript function. Payment starts when
 * GoBuyTC stores an order number and price, and the popup choice then runs either the Alipay task
 * on a worker thread answered through mHandler, or WXPayTool. Shop sharing reads three page values
 * asynchronously and uses EventBus events to call share() only after all three have arrived.
 */
package com.obnofen.app.Controller.Mine;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.bumptech.glide.Glide;
import com.obnofen.app.Base.BaseActivity;
import com.obnofen.app.Bean.LSYActivity;
import com.obnofen.app.Bean.event.MsgEvent;
import com.obnofen.app.Config.Connector;
import com.obnofen.app.Controller.Activity.ActiveOtherActivity;
import com.obnofen.app.Controller.Activity.LSYActivityDetailsActivity;
import com.obnofen.app.Controller.Activity.LSYBaomingSuccessfulActivity;
import com.obnofen.app.Controller.Activity.LSYOrderActivity;
import com.obnofen.app.Controller.Circle.CircleHomeActivity;
import com.obnofen.app.Controller.Login.LSYLoginActivity;
import com.obnofen.app.Controller.Topic.TopicPullActivity;
import com.obnofen.app.Controller.VideoActivity;
import com.obnofen.app.R;
import com.obnofen.app.Tools.MD5_16_32;
import com.obnofen.app.Tools.PayResult;
import com.obnofen.app.Tools.WXPayTool;
import com.obnofen.app.utils.ImgLoad;
import com.obnofen.app.utils.LocationUtil;
import com.obnofen.app.utils.LogUtil;
import com.obnofen.app.utils.MyWorkGround;
import com.obnofen.app.utils.SharePreUtil;
import com.obnofen.app.utils.ToastUtil;
import com.obnofen.app.view_utils.CustomDialog;
import com.obnofen.app.view_utils.CustomDialogPhone;
import com.obnofen.app.view_utils.CustomPopupWindow2;
import com.obnofen.app.view_utils.NavView;
import com.obnofen.app.view_utils.ViewUtils;
import com.liji.imagezoom.util.ImageZoom;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import java.io.File;
import java.math.BigDecimal;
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

import rx.functions.Action1;

/**
 * 活动web
 */

public class WebActivity extends BaseActivity implements CustomPopupWindow2.OnItemClickListener {

    /**
     * Created in initView and released and set to null in onDestroy.
     */
    private WebView webView;
    private String title;
    private NavView navView;
    /**
     * Floating send button, shown when sendMode is 2; onPageFinished hides it on any page that is
     * not a user info page.
     */
    private ImageView sendImg;
    /**
     * Defaults that ShareShop overwrites with JavaScript results; share() strips their quotes and
     * falls back to the same text when they come back empty.
     */
    private String shareContent = "活动分享";
    private String shareTitle = "活动分享";
    private String shareImage;
    /**
     * Each flag is set by one of ShareShop's three evaluateJavascript callbacks; getEvent shares
     * only when all three are true, and share() resets them.
     */
    private boolean share1 = false;
    private boolean share2 = false;
    private boolean share3 = false;
    /**
     * Starts as the intent url and is replaced by every URL passed to shouldOverrideUrlLoading,
     * including intercepted ones; share() reads its id query parameter.
     */
    private String newUrl;
    /**
     * One popup serves both the map choice (GoAddress) and the payment choice (GoBuyTC);
     * setOnItemClick tells them apart by the clicked view's ID.
     */
    private CustomPopupWindow2 mPop;
    /**
     * Kept as strings from GoAddress and parsed with Double.parseDouble only when a map entry is
     * tapped.
     */
    private String latitude_l;
    private String longitude_l;
    private String zoneName_l;
    /**
     * Order number and amount stored by GoBuyTC and read later by the payment branches of
     * setOnItemClick.
     */
    private String orderNums;
    private String price;
    /**
     * 1 by default, and set to 2 in initView when the intent carries a "sendHave" extra.
     */
    private int sendMode = 1;
    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    };
    /**
     * Files picked for the next upload, keyed by file name, so two picks with the same name keep
     * only the later file; insertion order is kept for the multipart body. Each picker launch
     * clears it first.
     */
    private Map<String, File> pthotosFiles = new LinkedHashMap<>();
    //应用自己网页的域名
    private static final List<String> APP_HOSTS = Arrays.asList("www.newsapp.example", "www.newsportal.example",
            "www.news-portal.example", "www.news-app.example", "www.app-server.example", "www.news-site.example",
            "www.portal.example", "www.news-service.example");

    static boolean isAppPage(String url) {
        return !url.startsWith("http") || APP_HOSTS.contains(Uri.parse(url).getHost());
    }

    /**
     * initView must run before initData, because initData uses navView, webView and sendImg, which
     * initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ViewUtils.setStatusBar(this);
        // On Lollipop and later the app draws behind a transparent status bar, and KitKat falls
        // back to the translucent flag; older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            //取消状态栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //添加Flag把状态栏设为可绘制模式
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19或者以上
            //透明状态栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Guarded so the activity is never registered twice; registration is needed for getEvent
        // to receive the MsgEvent posts from ShareShop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Resizes the layout when the keyboard opens, so page inputs stay visible, and keeps the
        // keyboard hidden on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        MyWorkGround.assistActivity(this);//设置全屏遮挡状态栏解决方法

        initView();
        initData();
    }

    @Override
    protected void initData() {
        // title is also read by onKeyDown to choose how the back key behaves.
        title = getIntent().getStringExtra("title");
        navView.setNavTitle(title);

        newUrl = getIntent().getStringExtra("url");
        android.util.Log.e("webdbg_url",newUrl);

        webView.loadUrl(newUrl);
        // Every page navigation goes through this client, so the rules below decide which URLs
        // load in place and which become native actions.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // A user info page keeps the send button only when the activity was opened in send
                // mode 2.
                if (url.contains("Third/userInfo.html?toUserGuid=")){
                    if (sendMode ==2){
                        sendImg.setVisibility(View.VISIBLE);
                    }else {
                        sendImg.setVisibility(View.GONE);
                    }
                }else {
                    sendImg.setVisibility(View.GONE);
                }

                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                android.util.Log.e("webdbg_url", url);
                newUrl=url;
                // For example ".../Second/activity.html?id=12" opens LSYActivityDetailsActivity
                // with act_id "12"; if there is no id parameter, getQueryParameter passes null.
                if (url.contains("/Second/activity.html")) {
                    Uri uri = Uri.parse(url);
                    String ida = uri.getQueryParameter("id");
                    Intent intent = new Intent(mContext, LSYActivityDetailsActivity.class);
                    intent.putExtra("act_id", ida);
                    startActivity(intent);
                    return true;
                }else if(url.contains("activityClass.html?id=")){
                    Uri uri =Uri.parse(url);
                    String id= uri.getQueryParameter("id");
                    Intent intent1=new Intent(mContext,ActiveOtherActivity.class);
                    intent1.putExtra("classID",id);
                    startActivity(intent1);
                    return true;
                }
                else if (url.contains("tel:")) {

                    CustomDialogPhone mDialog = new CustomDialogPhone(
                            R.layout.dialogphone, mContext, new CustomDialogPhone.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, int confirm) {
                            switch (confirm) {
                                case R.id.text1:
                                    dialog.dismiss();
                                    break;
                                case R.id.text2:

                                    Intent intent = new Intent();
                                    // ACTION_CALL dials directly only when CALL_PHONE is granted;
                                    // otherwise ACTION_DIAL opens the dialer prefilled, which
                                    // needs no permission.
                                    intent.setAction(ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL);
                                    intent.setData(Uri.parse("tel:" + url.replace("tel:", "")));
                                    startActivity(intent);
                                    dialog.dismiss();
                                    break;

                            }
                        }
                    }, url.replace("tel:", ""));
                    mDialog.show();
                    return true;
                }
                if (url.contains("user.html")) {
                    // The user id is the text after the first "userGuid=", e.g.
                    // "user.html?userGuid=abc" gives "abc".
                    String[] split = url.split("userGuid=");
                    String userGuid = split[1];
                    Intent intent = new Intent(mContext, LSYPersonalPageActivity.class);
                    intent.putExtra("userID", userGuid+"");
                    startActivity(intent);
                    return true;
                }
                if (url.contains("buyCard.html")){
                    // Takes everything after the first "price=", e.g. "buyCard.html?price=99.00"
                    // gives "99.00", and keeps it in money before asking the server for an order
                    // number.
                    money=url.substring(url.indexOf("price=")+6,url.length());
                    getNum(money);
                    return true;
                }
                if (url.contains("success.html")){
                    ToastUtil.toast(mContext,"邀请码类型激活成功");
                    return true;
                }
                // Lower-cased first, so "NoLogin.html" and "notLogin.html" both lead to the login
                // screen.
                if (url.toLowerCase().contains("nologin.html")||url.toLowerCase().contains("notlogin.html")){
                    startActivity(new Intent(mContext, LSYLoginActivity.class));
                    return true;
                }
                // Both upload URLs open the three-image picker with request code 55, which
                // onActivityResult turns into UpImgs(4).
                if (url.contains("upImg_pj.html")){
                    pthotosFiles.clear();
                    getGalleryNoTailoring55("选择图片", WebActivity.this);
                    return true;
                }
                if (url.contains("upImg_Info.html?cateID=0")){
                    pthotosFiles.clear();
                    getGalleryNoTailoring55("选择图片", WebActivity.this);
                    return true;
                }
                // A page can ask to go back by linking to goBack.html; that page itself is never
                // loaded.
                if (url.contains("goBack.html")){
                    webView.goBack();
                    return true;
                }
                if (url.contains("groupInfo.html?id=")){
                    // Uses everything after "?id=", e.g. "groupInfo.html?id=7" gives Circle_ID
                    // "7".
                    String substring = url.substring(url.indexOf("?id=") + 4, url.length());
                    Intent intent=new Intent(mContext,CircleHomeActivity.class);
                    intent.putExtra("Circle_ID",substring);
                    startActivity(intent);
                    return true;
                }
                // The page passes the link, image, title and description as query parameters; with
                // no img, or an empty one, the bundled sharelogo drawable is used as the
                // thumbnail.
                if (url.contains("share.html")){
                    Uri uri =Uri.parse(url);
                    String shareHref = uri.getQueryParameter("shareHref");
                    String img=uri.getQueryParameter("img");
                    String title=uri.getQueryParameter("title");
                    String remark=uri.getQueryParameter("remark");

                    UMImage imageurl;
                    if (img!=null&&!img.equals("")){
                        imageurl = new UMImage(mContext, img);
                    }else {
                        imageurl = new UMImage(mContext, R.drawable.sharelogo);
                    }

                    UMWeb web = new UMWeb(shareHref);
                    web.setTitle(title);
                    web.setThumb(imageurl);
                    web.setDescription(remark);

                    new ShareAction(WebActivity.this)
                                .withMedia(web)
                                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                                .setCallback(umShareListener)
                                .open();
                    return true;
                }
                // Reached only when no rule above matched, so only plain outside links get here.
                if (!isAppPage(url)) {//其他网站的页面用浏览器打开，不带 ccByteJS
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                // App pages that matched no rule load inside this WebView as usual.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

    }

    /**
     * Share results are forwarded to UMShareAPI first so umShareListener gets its callback. Each
     * picker's request code then maps to an upload type: 55 to 4, 45 to 1, 999 to 3 and 34 to 2. A
     * cancelled pick or null data uploads nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        File file;
        // Code 55 comes from getGalleryNoTailoring55.
        if (requestCode == 55&& resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<String> pathList = data.getStringArrayListExtra("result");
                for (String path : pathList) {
                    file = new File(path);
                    pthotosFiles.put(file.getName(), file);
                }
                UpImgs(4);
            }
        }
        // Code 45 comes from the UpLogo bridge call.
        if (requestCode == 45 && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<String> pathList = data.getStringArrayListExtra("result");
                for (String path : pathList) {
                    file = new File(path);
                    pthotosFiles.put(file.getName(), file);
                }
                UpImgs(1);
            }
        }
        // Code 999 comes from the UpActivityImg bridge call.
        if (requestCode == 999 && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<String> pathList = data.getStringArrayListExtra("result");
                for (String path : pathList) {
                    file = new File(path);
                    pthotosFiles.put(file.getName(), file);
                }
                UpImgs(3);
            }
        }
        // Code 34 comes from getGalleryNoTailoring, started by UpPic.
        if (requestCode == 34 && resultCode == RESULT_OK) {
            if (data != null) {
                ArrayList<String> pathList = data.getStringArrayListExtra("result");
                for (String path : pathList) {
                    file = new File(path);
                    pthotosFiles.put(file.getName(), file);
                }
                UpImgs(2);
            }
        }
    }

    /**
     * Uploads everything in pthotosFiles in one multipart request, with a cateID chosen by type.
     * On ResultCode "1" it calls a page function: types 1, 2 and 4 pass ImgID to GetLogo, GetPic
     * and getImg, and type 3 passes ImgURL to GetImg. A type outside 1 to 4 sends an empty cateID.
     */
    private void UpImgs(final int type) {
        mDialog.show();
        String cateID = "";
        if (type == 1) {
            cateID = "113";//Logo
        }else if (type == 2) {
            cateID = "114";//图片
        }else if (type == 3) {
            cateID = "999";//活动Logo
        }else if (type == 4) {
            cateID = "19";
        }
        final String code   = Connector.getPicLoad;
        SharedPreferences shea = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Empty when no user is stored; the request is still sent with an empty userGuid.
        final String userGuid = shea.getString("userGuid", "");
        AndroidNetworking.upload(Connector.Url)
                .addMultipartFile(pthotosFiles)
                .addMultipartParameter("code", code)
                .addMultipartParameter("userGuid", userGuid)
                .addMultipartParameter("cateID", cateID)
                .addMultipartParameter("token", MD5_16_32.MD5(code + userGuid  + Connector.Public_key))
                .setTag(code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The loading dialog is dismissed in both onResponse and onError, so it
                        // closes whatever the outcome.
                        mDialog.dismiss();
                        LogUtil.output("pic", "getData" + response);
                        try {
                            if (response.getString("ResultCode").equals("1")) {
                                String imgID = response.getString("ImgID");
                                if (type == 1) {
                                    // The value is wrapped in double quotes so the page function
                                    // receives a JavaScript string.
                                    webView.loadUrl("javascript:GetLogo(" + "\"" + imgID + "\"" + ")");
                                } else if (type == 2) {
                                    webView.loadUrl("javascript:GetPic(" + "\"" + imgID + "\"" + ")");
                                } else if (type == 4) {
                                    webView.loadUrl("javascript:getImg(" + "\"" + imgID + "\"" + ")");
                                } else {
                                    String imgURL = response.getString("ImgURL");
                                    webView.loadUrl("javascript:GetImg(" + "\"" + imgURL + "\"" + ")");
                                }
                            } else {
                                // Any ResultCode other than "1" shows the server's ResultMessage;
                                // a missing key throws JSONException, which is only printed.
                                Toast.makeText(getApplicationContext(), response.getString("ResultMessage"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        mDialog.dismiss();
                        android.util.Log.i("name", "getMessage==" + anError.getMessage());
                    }
                });

    }

    /**
     * Uploads one file under the multipart name "image" with no cateID. On success it passes ImgID
     * to the page's getImg.
     */
    private void getUpdateUserInfoResponse(String imaPath) {
        mDialog.show();
        File file = new File(imaPath);
        String code = Connector.getPicLoad;
        SharedPreferences shea = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        final String userGuid = shea.getString("userGuid", "");
        AndroidNetworking.upload(Connector.Url)
                .addMultipartFile("image", file)
                .addMultipartParameter("code", code)
                .addMultipartParameter("userGuid", userGuid)
                .addMultipartParameter("token", MD5_16_32.MD5(code + userGuid + Connector.Public_key))
                .setTag(code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mDialog.dismiss();
                        LogUtil.output("pic", "getData" + response);
                        try {
                            if (response.getString("ResultCode").equals("1")) {  //服务器返回字符串
                                String imgID = response.getString("ImgID");

                                // Unlike UpImgs, ImgID is inserted without quotes, so the page
                                // receives it as a JavaScript literal rather than a string.
                                webView.loadUrl("javascript:getImg(" + imgID + ")");


                            } else {

                                Toast.makeText(getApplicationContext(), response.getString("ResultMessage"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        mDialog.dismiss();
                        android.util.Log.i("name", "getMessage==" + anError.getMessage());
                    }
                });

    }

    /**
     * Single-image picker with the camera tile and no cropping; the caller's request code i, 45 or
     * 999 in this class, tells onActivityResult which upload type to use.
     */
    public void getGalleryTailoring(String title, Activity context, int i) {
        ImgSelActivity.startActivity(context, new ImgSelConfig.Builder(context, ImgLoad.loader)
                // 是否多选
                .multiSelect(false)
                // “完成”按钮文本色
                .btnTextColor(Color.parseColor("#00ffffff"))
                // 使用沉浸式状态栏
                .statusBarColor(Color.parseColor("#E5222B"))
                // 返回图标ResId
                .backResId(R.drawable.ic_back)
                .title(title)
                .titleColor(Color.WHITE)
                .titleBgColor(Color.parseColor("#E5222B"))
                // 第一个是否显示相机
                .needCrop(false)
                .needCamera(true)
                // 最大选择图片数量
                .maxNum(1)
                .build(), i);
    }

    /**
     * Multi-select picker with up to 9 images, always using request code 34.
     */
    public void getGalleryNoTailoring(String title, Activity context) {
        ImgSelActivity.startActivity(context, new ImgSelConfig.Builder(context, ImgLoad.loader)
                // 是否多选
                .multiSelect(true)
                // “完成”按钮文本色
                .btnTextColor(Color.parseColor("#ffffff"))
                // 使用沉浸式状态栏
                .statusBarColor(Color.parseColor("#E5222B"))
                // 返回图标ResId
                .backResId(R.drawable.ic_back)
                .title(title)
                .titleColor(Color.WHITE)
                .titleBgColor(Color.parseColor("#E5222B"))
                // 第一个是否显示相机
                .needCamera(true)
                // 最大选择图片数量
                .maxNum(9)
                .build(), 34);
    }

    /**
     * Multi-select picker with up to 3 images, always using request code 55.
     */
    public void getGalleryNoTailoring55(String title, Activity context) {
        ImgSelActivity.startActivity(context, new ImgSelConfig.Builder(context, ImgLoad.loader)
                // 是否多选
                .multiSelect(true)
                // “完成”按钮文本色
                .btnTextColor(Color.parseColor("#ffffff"))
                // 使用沉浸式状态栏
                .statusBarColor(Color.parseColor("#E5222B"))
                // 返回图标ResId
                .backResId(R.drawable.ic_back)
                .title(title)
                .titleColor(Color.WHITE)
                .titleBgColor(Color.parseColor("#E5222B"))
                // 第一个是否显示相机
                .needCamera(true)
                // 最大选择图片数量
                .maxNum(3)
                .build(), 55);
    }

    /**
     * Asks the server for a new order number for cateID "1". It then opens LSYOrderActivity with
     * an LSYActivity built from fixed card text, the price mon as both item price and total, and a
     * count of "1".
     */
    private void getNum(final String mon) {
        AndroidNetworking.post(Connector.Url)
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
                        android.util.Log.i("paydbg_code_83", response.toString());
                        try {
                            // OrderNumber is stored in the OrderNum field. If the key is missing,
                            // getString throws, and the catch block shows ResultMessage instead;
                            // optString gives an empty toast when that key is missing too.
                            OrderNum=response.getString("OrderNumber");

                            final LSYActivity activity = new LSYActivity();

                            activity.setTitle("通州小兵福利卡");
                            activity.setAddress("升级付费会员，畅想福利");
                            activity.setPrice(mon);
                            activity.setImgURL("xiaobingka");
                            Intent intent = new Intent(mContext, LSYOrderActivity.class);
                            intent.putExtra("activity", activity);
                            intent.putExtra("AllPrice", mon);
                            intent.putExtra("OrderNum", OrderNum);
                            android.util.Log.e("paydbg_OrderNum",OrderNum);
                            intent.putExtra("count","1");
                            WebActivity.this.startActivity(intent);
                        } catch (Exception e) {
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
     * Builds the native UI and the WebView configuration. The JavaScript object registered here is
     * what the pages call as ccByteJS.
     */
    @Override
    protected void initView() {
        mPop = new CustomPopupWindow2(mContext);
        mPop.setOnItemClickListener(this);

        sendImg = ((ImageView) findViewById(R.id.sendImg));

        // Only the presence of the "sendHave" extra is checked; its value is never read.
        if (getIntent().hasExtra("sendHave")) {
            sendMode =2;
            sendImg.setVisibility(View.VISIBLE);
        }else {
            sendImg.setVisibility(View.GONE);
        }
        // The send dialog has two actions. text1 opens TopicPullActivity, and text2 asks for
        // permissions and then opens VideoActivity; both lead to login instead when no userGuid is
        // stored.
        sendImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialog mLogoutDialog = new CustomDialog(
                        R.layout.dialogsend, mContext, new CustomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, int confirm) {
                        switch (confirm) {
                            case R.id.text1:
                                dialog.dismiss();
                                SharedPreferences userGUID = getSharedPreferences("user_info", Context.MODE_PRIVATE);
                                String userGuid = userGUID.getString("userGuid", "");
                                if(userGuid.equals("") || userGuid == null){
                                    Intent intent = new Intent(mContext, LSYLoginActivity.class);
                                    startActivity(intent);
                                }else {
                                    Intent intent = new Intent(mContext, TopicPullActivity.class);
                                    startActivity(intent);
                                }

                                break;
                            case R.id.text2:
                                dialog.dismiss();
                                SharedPreferences userGUID1 = getSharedPreferences("user_info", Context.MODE_PRIVATE);
                                String userGuid1 = userGUID1.getString("userGuid", "");

                                if(userGuid1.equals("") || userGuid1 == null){

                                    Intent intent = new Intent(mContext, LSYLoginActivity.class);
                                    startActivity(intent);
                                }else {
                                    requestPermission();
                                }
                                break;
                        }
                    }
                });
                mLogoutDialog.show();
            }
        });

        webView = ((WebView) findViewById(R.id.webView));
        ViewUtils.WebViewHttpsSet(webView);

        navView = (NavView) findViewById(R.id.NavView);
        // Only the left icon is handled, and it closes the activity without going back through the
        // WebView history.
        navView.setOnNavListener(new NavView.OnNavListener() {
            @Override
            public void onClick(NavView.NavBtnType navBtnType) {
                switch (navBtnType) {
                    case LeftBtnIcon:
                        finish();
                        break;
                }
            }
        });

        WebSettings webSettings = webView.getSettings();
        // JavaScript must be enabled for the ccByteJS bridge and the page scripts; DOM storage
        // lets pages use localStorage.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.supportMultipleWindows();
        webView.requestFocusFromTouch();
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // A cached copy is used whenever one exists, even an expired one; the network is used only
        // on a cache miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Bridge methods are called on a WebView background thread rather than the main thread,
        // which is why every method that touches views or dialogs posts its work with
        // runOnUiThread.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void Report(String news_id,String cateId) {
                Intent intent=new Intent(mContext,JuBaoActivity.class);
                intent.putExtra("new_id",news_id);
                intent.putExtra("cateID",cateId);
                startActivity(intent);

            }
            @JavascriptInterface
            public void Share(String shareHref,String shareImg,String shareTitle,String shareContent){
                UMImage imageurl;
                if (shareImg!=null&&!shareImg.equals("")){
                    imageurl = new UMImage(mContext, shareImg);
                }else {
                    imageurl = new UMImage(mContext, R.drawable.sharelogo);
                }

                final UMWeb web = new UMWeb(shareHref);
                web.setTitle(shareTitle);
                web.setThumb(imageurl);
                web.setDescription(shareContent);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ShareAction(WebActivity.this)
                                    .withMedia(web)
                                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                                    .setCallback(umShareListener)
                                    .open();
                    }
                });
            }
            @JavascriptInterface
            public void GoAddress(String latitude_s, String longitude_s, String zoneName) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        mPop.setOneTxt("高德地图");
                        mPop.setTwoTxt("百度地图");
                        mPop.setThreeTxt("腾讯地图");
                    }
                });
                latitude_l = latitude_s;
                longitude_l = longitude_s;
                zoneName_l = zoneName;
            }

            @JavascriptInterface
            public void ShowImg(final int index, String[] src) {
                final ArrayList list = new ArrayList<>(Arrays.asList(src));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ImageZoom.show(mContext, index, list);
                    }
                });
            }

            @JavascriptInterface
            public void GoBuyTC(String OrderNums, String Price) {
                orderNums = OrderNums;
                price = Price;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        mPop.setZfbTxt("支付宝");
                        mPop.setWXTxt("微信");
                    }
                });
            }

            @JavascriptInterface
            public String GetUserId() {
                return SharePreUtil.get("userGuid");
            }

            @JavascriptInterface
            public void GoTel(final String tel) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CustomDialogPhone mDialog = new CustomDialogPhone(
                                R.layout.dialogphone, mContext, new CustomDialogPhone.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, int confirm) {
                                switch (confirm) {
                                    case R.id.text1:
                                        dialog.dismiss();
                                        break;
                                    case R.id.text2:
                                        Intent intent = new Intent();
                                        intent.setAction(ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL);
                                        intent.setData(Uri.parse("tel:" + tel));
                                        startActivity(intent);
                                        dialog.dismiss();
                                        break;

                                }
                            }
                        }, tel);
                        mDialog.show();
                    }
                });
            }

            @JavascriptInterface
            public void UpLogo() {
                pthotosFiles.clear();
                getGalleryTailoring("选择图片", WebActivity.this, 45);
            }
            @JavascriptInterface
            public void UpActivityImg() {
                pthotosFiles.clear();
                getGalleryTailoring("选择图片", WebActivity.this, 999);
            }

            @JavascriptInterface
            public void UpPic() {
                pthotosFiles.clear();
                getGalleryNoTailoring("选择图片", WebActivity.this);
            }

            //h5获取店铺推广内容
            @JavascriptInterface
            public void ShareShop(){

                // Starts three independent reads of the page: the pTitle text, the pZY text and
                // the src of the third img element (index 2). Callbacks may arrive in any order.
                // Each one stores its value, sets its flag and posts MsgEvent 999, so the last to
                // arrive triggers share().
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.evaluateJavascript("document.getElementById('pTitle').innerText;", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                // evaluateJavascript returns the result JSON-encoded, so a string
                                // comes back wrapped in double quotes; share() strips them.
                                shareTitle=s;
                                android.util.Log.e("webdbg_share_title1",s);
                                share1=true;
                                EventBus.getDefault().post(new MsgEvent(999, null));
                            }
                        });
                        webView.evaluateJavascript("document.getElementById('pZY').innerText;", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                shareContent=s;
                                android.util.Log.e("webdbg_share_content1",s);
                                share2=true;
                                EventBus.getDefault().post(new MsgEvent(999, null));
                            }
                        });
                        webView.evaluateJavascript("document.getElementsByTagName(\"img\")[2].src", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                shareImage=s;
                                share3=true;
                                EventBus.getDefault().post(new MsgEvent(999, null));
                            }
                        });
                    }
                });
            }
        }, "ccByteJS");
    }

    @Subscribe(threadMode= ThreadMode.MAIN)
    public void  getEvent(MsgEvent msg){
        if (msg.getType()==999){
            if (share1&&share2&&share3){
                share();
            }
        }
    }

    /**
     * RxPermissions emits true only when all three permissions are granted, and only then is the
     * camera screen opened.
     */
    private void requestPermission() {
        RxPermissions.getInstance(mContext)
                .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            gotoCamera();
                        } else {
                            Toast.makeText(mContext, "需要打开相机存储录音相关权限才可使用。", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    private void gotoCamera() {
        // An empty groupID is passed when recording starts from this screen.
        Intent intent = new Intent(mContext, VideoActivity.class);
        intent.putExtra("groupID","");
        startActivity(intent);
    }

    // 分享
    private void share() {
        // The shared link is Connector.shareShop plus the id query parameter of newUrl, the last
        // URL this WebView handled. For example, a title that arrived as "\"My shop\"" becomes "My
        // shop" once quotes are removed, and an empty result falls back to "活动分享".
        Uri parse = Uri.parse(newUrl);
        String id = parse.getQueryParameter("id");

        shareImage=shareImage.replaceAll("\"","");
        shareTitle= shareTitle.replaceAll("\"","");
        shareContent=shareContent.replaceAll("\"","");

        UMImage imageurl;
        if (shareImage!=null&&!shareImage.equals("")){
            imageurl = new UMImage(mContext, shareImage);
        }else {
            imageurl = new UMImage(mContext, R.drawable.sharelogo);
        }

        UMWeb web = new UMWeb(Connector.shareShop+id);
        web.setTitle(shareTitle.equals("")?"活动分享":shareTitle);
        web.setThumb(imageurl);
        web.setDescription(shareContent.equals("")?"活动分享":shareContent);

        new ShareAction(WebActivity.this)
                    .withMedia(web)
                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                    .setCallback(umShareListener)
                    .open();
        // Reset after opening the share sheet so the next ShareShop call waits for three fresh
        // results.
        share1=false;
        share2=false;
        share3=false;
    }

    /**
     * Shared by every share sheet in this class; each outcome shows a toast naming the platform,
     * and onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(mContext, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, platform + " 分享失败", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // On the two card-purchase titles, back leaves the screen at once. On other pages, back
        // first steps through the WebView history and leaves only when there is nothing to go back
        // to.
        if (title.equals("我要开卡") || title.equals("立即续费")) {
            return super.onKeyDown(keyCode, event);
        } else {

            if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is blanked, its history cleared and it is detached from its parent before
        // destroy(); setting the field to null prevents any later use of the destroyed view.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
        // Unregistered after super.onDestroy so getEvent stops receiving events once the activity
        // is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setOnItemClick(View view) {
        switch (view.getId()) {
            case R.id.id_btn_cancelo:
                mPop.dismiss();
                break;
            case R.id.oneTxt://高德
                if (ViewUtils.checkMapAppsIsExist(mContext, "com.autonavi.minimap")) {
                    // Coordinates pass through LocationUtil.Bd09ToGcj02 before building this app's
                    // URI, and the same is done for the third map entry; the second entry uses the
                    // stored values unchanged.
                    double[] doubles = LocationUtil.Bd09ToGcj02(Double.parseDouble(latitude_l), Double.parseDouble(longitude_l));
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("androidamap://viewMap?sourceApplication=appname" +
                            "&poiname=" + zoneName_l + "&lat=" + doubles[0] + "&lon=" + doubles[1] + "&dev=0"));
                    startActivity(intent);
                    mPop.dismiss();
                } else {
                    ToastUtil.toast(mContext, "没有安装高德地图");
                }
                break;
            case R.id.twoTxt://百度
                if (ViewUtils.checkMapAppsIsExist(mContext, "com.baidu.BaiduMap")) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse("baidumap://map/marker?location=" + latitude_l + "," + longitude_l + "&title=" + zoneName_l + "&traffic=on&src=andr.baidu.openAPIdemo"));
                    startActivity(intent);
                    mPop.dismiss();
                } else {
                    ToastUtil.toast(mContext, "没有安装百度地图");
                }
                break;
            case R.id.threeTxt://腾讯
                if (ViewUtils.checkMapAppsIsExist(mContext, "com.tencent.map")) {
                    double[] doubles = LocationUtil.Bd09ToGcj02(Double.parseDouble(latitude_l), Double.parseDouble(longitude_l));
                    Intent intent = new Intent();
                    intent.setData(Uri.parse("qqmap://map/marker?marker=coord:" + doubles[0] + "," + doubles[1] + ";title:" + zoneName_l));
                    startActivity(intent);
                    mPop.dismiss();
                } else {
                    ToastUtil.toast(mContext, "没有安装腾讯地图");
                }
                break;
            case R.id.zhifubaoTxt://支付宝支付
                // The amount is only logged here; the Alipay request itself sends orderNums and no
                // price.
                android.util.Log.e("webdbgprice1", new BigDecimal(price).doubleValue() + "");
                getToZFBPay();
                break;
            case R.id.weixinTxt://微信支付
                // The WeChat path passes the stored price and order number straight to WXPayTool,
                // with no server request first.
                new WXPayTool(mContext).pay_WX("套餐购买", price, orderNums);
                break;
        }
    }

    /**
     * money holds the price text taken from the last buyCard.html URL; OrderNum holds the order
     * number returned by getNum.
     */
    private String money;
    private String OrderNum;
    /**
     * Asks the server for a signed Alipay order string for orderNums with cateID "0". On
     * ResultCode "1" it passes payResult to aliPay; otherwise the server message is shown.
     */
    private void getToZFBPay() {
        mDialog.show();
        SharedPreferences shareds = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        final String userGuid = shareds.getString("userGuid", "");
        AndroidNetworking.post(Connector.Url)
                .addBodyParameter("code", Connector.zhifbCode)
                .addBodyParameter("userGuid", userGuid)//支付人的ID
                .addBodyParameter("cateID", "0")
                .addBodyParameter("orderNumber", orderNums)//订单号码
                .addBodyParameter("token", MD5_16_32.MD5(Connector.zhifbCode + userGuid + Connector.Public_key) + "")
                .setTag(Connector.zhifbCode)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mDialog.dismiss();
                        android.util.Log.i("webdbg_zfb", "===>" + response);
                        try {
                            if (response.getString("ResultCode").equals("1")) {
                                String payResult = response.getString("payResult");
                                aliPay(payResult);
                            } else {
                                ToastUtil.toast(WebActivity.this, response.getString("ResultMessage"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        mDialog.dismiss();
                        android.util.Log.i("name", "getErrorCode==" + anError.getErrorCode());
                        android.util.Log.i("name", "getMessage==" + anError.getMessage());
                    }
                });

    }

    /**
     * Created on the main thread as an activity field, so it handles messages on the main looper.
     * That lets the pay thread's result drive toasts and screen changes.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // what 11 is the code aliPay uses for its result, and obj is the Map returned by
                // payV2.
                case 11:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {

                        Toast.makeText(WebActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                        // On success the payment-done screen opens and this activity finishes, so
                        // back does not return to the payment page.
                        Intent intent = new Intent(WebActivity.this, LSYBaomingSuccessfulActivity.class);
                        startActivity(intent);
                        WebActivity.this.finish();
                    } else {
                        Toast.makeText(WebActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    // 得到订单签名，然后发起支付
    private void aliPay(final String orderInfo) {

        // payV2 blocks until the payment UI closes, so it runs on a new worker thread, and its
        // result is handed back to the main thread through mHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(WebActivity.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = 11;
                msg.obj = result;

                // The message with what 11 and the result map is handled in mHandler.handleMessage
                // on the main thread.
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

}
