/*
 * Static view helpers: the status bar color, a mainland mobile number check, WebView mixed-content
 * loading, and an installed-app check by package name.
 */
package com.obnofen.app.view_utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class ViewUtils {

    /** 状态栏设为应用主色 */
    public static void setStatusBar(Activity activity) {
        // Window.setStatusBarColor exists from API 21 onward.
        activity.getWindow().setStatusBarColor(Color.parseColor("#E5222B"));
    }

    /** 大陆手机号：1开头11位 */
    public static boolean isChinaPhoneLegal(String phone) {
        // matches must cover the whole string: a 1, then a digit 3 to 9, then nine digits, 11
        // digits in all. "13800138000" passes; "12800138000" fails at the second digit.
        return phone.matches("^1[3-9]\\d{9}$");
    }

    /** https页面里允许加载http资源 */
    public static void WebViewHttpsSet(WebView webView) {
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }

    /** 是否安装了该包名的应用 */
    public static boolean checkMapAppsIsExist(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when no package of that name is visible,
            // and the catch turns that into false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
