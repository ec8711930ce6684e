/*
 * Shows the user's membership card page. The header fields come from values cached in
 * SharePreUtil, a WebView loads the page from Connector.huiyuanUrl(), and getNum posts a request
 * whose reply fills the card number, validity, status and remark. The renew button and the page's
 * JavaScript call GoBuyCard both open WebActivity with the same title rule and URL. onCreate binds
 * the views before getNum runs, because its callback writes into those TextViews. onDestroy
 * detaches and destroys the WebView.
 */
package com.obnofen.app.Controller.Mine;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.obnofen.app.Config.AppConfig;
import com.obnofen.app.Config.Connector;
import com.obnofen.app.R;
import com.obnofen.app.Tools.MD5_16_32;
import com.obnofen.app.utils.SharePreUtil;
import com.obnofen.app.view_utils.BImageView;
import com.obnofen.app.view_utils.NavView;
import com.obnofen.app.view_utils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/**
 * Extends AppCompatActivity directly, so it uses CardWelfareActivity.this and SharePreUtil instead
 * of any shared context field.
 */
public class CardWelfareActivity extends AppCompatActivity {
    private BImageView user_img;
    /**
     * Card fields that the getNum callback overwrites; until then they show their layout text.
     */
    private TextView user_name,user_xufei,user_iscard,user_level,RemarkTxt,numTxt,timeTxt;
    /**
     * Kept as a field so onKeyDown and onDestroy can reach it; onDestroy sets it to null.
     */
    private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_welfare);
        initView();
        // Runs after initView, so the TextViews exist before the getNum reply arrives.
        initWebView();
        getNum();
    }
    private void initView() {
        user_img= (BImageView) findViewById(R.id.user_img);
        user_xufei= (TextView) findViewById(R.id.user_xufei);
        user_name= (TextView) findViewById(R.id.user_name);
        user_iscard= (TextView) findViewById(R.id.user_iscard);
        user_level= (TextView) findViewById(R.id.user_level);
        RemarkTxt= (TextView) findViewById(R.id.RemarkTxt);
        numTxt= (TextView) findViewById(R.id.numTxt);
        timeTxt= (TextView) findViewById(R.id.timeTxt);
        NavView navView=(NavView) findViewById(R.id.NavView);
        navView.setOnNavListener(new NavView.OnNavListener() {
            @Override
            public void onClick(NavView.NavBtnType type) {
                if (type == NavView.NavBtnType.LeftBtnIcon) {
                    finish();
                }
            }
        });

        // The header is filled from cached preferences, not from the card request, so it shows
        // whatever was last saved.
        user_img.setV(SharePreUtil.get("UserVipType"));
        ImageLoader.getInstance().displayImage(SharePreUtil.get("UserImgURL"), user_img,
                AppConfig.defOptionsSide);
        user_name.setText(SharePreUtil.get("UserName"));
        user_level.setText(SharePreUtil.get("VipTitle"));
        user_xufei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //续费
                Intent intent = new Intent(CardWelfareActivity.this, WebActivity.class);
                // When IsCar is "0" the title offers to open a card, otherwise to renew; the URL
                // comes from Connector.getCardFree with the saved userGuid.
                intent.putExtra("title", SharePreUtil.get("IsCar").equals("0") ? "我要开卡" : "立即续费");
                intent.putExtra("url", Connector.getCardFree(SharePreUtil.get("userGuid")));
                startActivity(intent);
            }
        });
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.webView);
        // The shared ViewUtils setup runs first; the settings below are applied on top of it.
        ViewUtils.WebViewHttpsSet(webView);

        WebSettings webSettings = webView.getSettings();
        // setMixedContentMode exists only from API 21 on, so it is guarded by a version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setPluginState(WebSettings.PluginState.ON);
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

        // No cache, so the page is fetched fresh on each load.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //加载 url
       webView.loadUrl(Connector.huiyuanUrl());
        //滚动条覆盖在内容之上
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        //禁用长按事件
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's default long-press
                // handling does not run.
                return true;
            }
        });
        // Alerts are confirmed at once and reported as handled, so no dialog appears and the
        // page's script carries on.
        class MyWebChromeClient extends WebChromeClient {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }
        }
        webView.setWebChromeClient(new MyWebChromeClient());
        // Exposed to page scripts as "ccByteJS". Only methods marked @JavascriptInterface can be
        // called, and WebView calls them on a background thread, not the UI thread. GoBuyCard
        // repeats the renew button's intent.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void GoBuyCard() {
                //续费
                Intent intent = new Intent(CardWelfareActivity.this, WebActivity.class);
                intent.putExtra("title", SharePreUtil.get("IsCar").equals("0") ? "我要开卡" : "立即续费");
                intent.putExtra("url", Connector.getCardFree(SharePreUtil.get("userGuid")));
                startActivity(intent);
            }
        }, "ccByteJS");
    }

    //点击返回上一页面而不是退出浏览器
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history; only when there is none does the default
        // handling close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Blanks the content and clears history, then removes the view from its parent before
            // destroy(), so the WebView is out of the layout when it is torn down.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    private void getNum(){
        // The token is the MD5 of cardCode, then userGuid, then Public_key, joined as one string;
        // the tag reuses cardCode.
        AndroidNetworking.post("http://www.news-service.example/ajax/appInterface.ashx")
                .addBodyParameter("code",Connector.cardCode)
                .addBodyParameter("userGuid",SharePreUtil.get("userGuid"))
                .addBodyParameter("cateID","1")
                .addBodyParameter("token", MD5_16_32.MD5(Connector.cardCode+SharePreUtil.get("userGuid")+Connector.Public_key))
                .setTag(Connector.cardCode)
                .setPriority(Priority.MEDIUM)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("devuser_code_84",response.toString());
                try {
                    // Remark is read before any field is written, so if it is missing the
                    // exception leaves the whole card section untouched. It is rendered as HTML
                    // last.
                    String remark=response.getString("Remark");
                    // When IsHaveCard is "0", dashes stand in for the number and dates. Otherwise
                    // validity reads as BeginTime and EndTime joined by "至", for example
                    // "有效期：A至B".
                    if(response.getString("IsHaveCard").equals("0")){
                        numTxt.setText("编号：----");
                        timeTxt.setText("有效期：----");
                        user_iscard.setText("未开卡");
                        user_xufei.setText("我要\n开卡");
                    }else{
                        numTxt.setText("编号："+response.getString("CardNumber"));
                        timeTxt.setText("有效期："+response.getString("BeginTime")+"至"+response.getString("EndTime"));
                        user_iscard.setText("付费会员");
                        user_xufei.setText("立即\n续费");
                    }
                    RemarkTxt.setText(Html.fromHtml(remark));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError anError) {
                // A network failure is only logged; the card fields keep their layout text.
                Log.i("name", "getMessage==" + anError.getMessage());
            }
        });
    }
}
