/*
 * Base web page screen. It loads the URL from getUrl into a WebView with JavaScript enabled and
 * sets the nav title from the "title" extra when one is given. Subclasses override getUrl, and can
 * call super.initData and then set their own title. Both the left nav icon and the device back key
 * step back through the WebView's history before closing the screen.
 */
package com.obnofen.app.Controller.News;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obnofen.app.Base.BaseActivity;
import com.obnofen.app.R;
import com.obnofen.app.view_utils.NavView;

public class LSYNewsDetailsActivity extends BaseActivity {
    /**
     * Protected so that subclasses can change the title after super.initData.
     */
    protected NavView navView;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lsynews_details);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        navView = (NavView) findViewById(R.id.NavView);
        navView.setOnNavListener(new NavView.OnNavListener() {
            @Override
            public void onClick(NavView.NavBtnType type) {
                if (type == NavView.NavBtnType.LeftBtnIcon) {
                    onBackPressed();
                }
            }
        });
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load each clicked link itself, so navigation
                // stays inside this screen and builds the history used by goBack.
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            navView.setNavTitle(title);
        }
        // initData runs after initView, so webView already exists when an overriding getUrl is
        // called.
        webView.loadUrl(getUrl());
    }

    protected String getUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    public void onBackPressed() {
        // For example, after two links have been followed, the first two back presses return
        // through the pages and the third closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
