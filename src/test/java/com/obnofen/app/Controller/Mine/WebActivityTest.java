/*
 * Tests WebActivity: routing of page links, the "ccByteJS" JavaScript bridge, image picking and
 * upload, phone calls, map apps, card orders and payment. start logs in and opens the screen on a
 * test page. route feeds a URL to the WebViewClient and returns whatever screen that started. js
 * calls a bridge method the way a page would, off the main thread, then runs what it posted. The
 * public static helpers (web, route, js, pick, find, popupItem, install and others) are written so
 * other tests can reuse them against any activity with R.id.webView. The stub server records
 * orders and uploads, which the tests read back to check what was sent.
 */
package com.obnofen.app.Controller.Mine;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obnofen.app.Controller.Activity.ActiveOtherActivity;
import com.obnofen.app.Controller.Activity.LSYActivityDetailsActivity;
import com.obnofen.app.Controller.Activity.LSYOrderActivity;
import com.obnofen.app.Controller.Circle.CircleHomeActivity;
import com.obnofen.app.Controller.Login.LSYLoginActivity;
import com.obnofen.app.R;
import com.obnofen.app.ServerTest;
import com.yuyh.library.imgsel.ImgSelActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.FutureTask;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest extends ServerTest {
    /**
     * Base URL of the in-app pages; the link checks below append page names to it.
     */
    private static final String PAGE = "http://www.newsapp.example/Second/";

    public static WebView web(Activity a) {
        return (WebView) a.findViewById(R.id.webView);
    }

    /** Calls a bridge method as a page does: on a thread of its own, then lets the main thread run what it posted. */
    public static Object js(Activity a, String name, Object... args) throws Exception {
        Object o = shadowOf(web(a)).getJavascriptInterface("ccByteJS");
        // The first public method with this name is called, so overloads are not told apart.
        for (Method m : o.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                // Bridge methods run on a thread other than the main thread, so the call is made
                // on a new thread as a page would.
                FutureTask<Object> call = new FutureTask<>(() -> m.invoke(o, args));
                new Thread(call).start();
                // get blocks until the call returns. An exception thrown by the method comes back
                // wrapped in an ExecutionException.
                Object result = call.get();
                // Idling the main looper runs the work the bridge method posted, so its effects
                // can be asserted right away.
                shadowOf(Looper.getMainLooper()).idle();
                return result;
            }
        }
        // Reached when no public method has this name.
        throw new AssertionError(name);
    }

    public static Intent route(Activity a, String url) {
        WebViewClient client = shadowOf(web(a)).getWebViewClient();
        // The client must claim the URL, returning true; a URL it leaves to the WebView fails
        // here.
        assertTrue(url, client.shouldOverrideUrlLoading(web(a), url));
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the link started no screen.
        return shadowOf(a).getNextStartedActivity();
    }

    public static void assertStarted(Intent i, Class<?> c, String key, String value) {
        assertEquals(c.getName(), i.getComponent().getClassName());
        // A null key checks only which screen was started.
        if (key != null) assertEquals(value, i.getStringExtra(key));
    }

    public static File putImage(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // An 8×8 PNG in the public Pictures folder gives the image picker a file to list.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Runs the picker the screen started, taps the first image (and confirms), hands its result back. */
    public static void pick(Activity a) {
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        ImgSelActivity p = Robolectric.buildActivity(ImgSelActivity.class, r.intent).setup().get();
        ViewGroup page = (ViewGroup) ((ViewGroup) p.findViewById(android.R.id.content)).getChildAt(0);
        ((GridView) page.getChildAt(1)).performItemClick(null, 0, 0);
        // The confirm tap is skipped when the item click already finished the picker.
        if (!p.isFinishing()) ((ViewGroup) page.getChildAt(0)).getChildAt(2).performClick();
        // The picker's result code and intent are handed back to the screen, which then uploads
        // the image.
        shadowOf(a).receiveResult(r.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    /** Asks the server for an order number with 83, as the card page does. */
    public static String order83() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.newsapp.example/ajax/appInterface.ashx").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("code=83&cateID=1&userGuid=" + GUID).getBytes(StandardCharsets.UTF_8));
        }
        // Only the OrderNumber field of the JSON reply is read.
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject().get("OrderNumber").getAsString();
    }

    public static JsonObject find(StubServer s, String list, String key, String value) {
        // Returns the first entry whose field, read as a string, equals the value, or null when
        // none does.
        for (JsonElement e : s.list(list)) {
            if (e.getAsJsonObject().has(key) && e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    public static JsonObject lastUpload(StubServer s) {
        // Assumes at least one upload has been recorded.
        return s.list("uploads").get(s.list("uploads").size() - 1).getAsJsonObject();
    }

    public static TextView popupItem(int id) {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup must be on screen, or clicks on its items would test nothing.
        assertTrue(pop.isShowing());
        return (TextView) pop.getContentView().findViewById(id);
    }

    public static void install(String pkg) {
        // Registers a bare package so the app's check for installed apps sees it.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Login comes first so the page URL and bridge calls have the user's GUID.
     */
    private ActivityController<WebActivity> start() {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("title", "活动").putExtra("url", PAGE + "index.html?id=8");
        return Robolectric.buildActivity(WebActivity.class, intent).setup();
    }

    private WebActivity open() {
        return start().get();
    }

    @Test
    public void closedScreenLeavesEventBus() {
        ActivityController<WebActivity> c = start();
        // The screen registers with EventBus while alive and must unregister when destroyed.
        assertTrue(EventBus.getDefault().isRegistered(c.get()));
        c.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(c.get()));
    }

    @Test
    public void pageLinksOpenTheirScreens() {
        WebActivity a = open();
        // The URL from the intent is loaded as given.
        assertEquals(PAGE + "index.html?id=8", shadowOf(web(a)).getLastLoadedUrl());
        assertStarted(route(a, PAGE + "activity.html?id=5"), LSYActivityDetailsActivity.class, "act_id", "5");
        assertStarted(route(a, PAGE + "activityClass.html?id=3"), ActiveOtherActivity.class, "classID", "3");
        assertStarted(route(a, PAGE + "user.html?userGuid=abc"), LSYPersonalPageActivity.class, "userID", "abc");
        assertStarted(route(a, PAGE + "groupInfo.html?id=7"), CircleHomeActivity.class, "Circle_ID", "7");
        assertStarted(route(a, PAGE + "NoLogin.html"), LSYLoginActivity.class, null, null);
        assertStarted(route(a, PAGE + "notlogin.html"), LSYLoginActivity.class, null, null);
        // success.html starts no screen and only shows a toast.
        assertNull(route(a, PAGE + "success.html"));
        assertEquals("邀请码类型激活成功", ShadowToast.getTextOfLatestToast());
        // goBack.html calls goBack only when the WebView can go back, so that is enabled first.
        shadowOf(web(a)).setCanGoBack(true);
        route(a, PAGE + "goBack.html");
        assertEquals(1, shadowOf(web(a)).getGoBackInvocations());
        route(a, PAGE + "share.html?shareHref=" + Uri.encode(PAGE + "a.html") + "&title=t&remark=r");
        // The share flow ends in the test environment with the cancelled message.
        assertEquals("WEIXIN 分享取消了", ShadowToast.getTextOfLatestToast());
        // Other pages under the same base are left to the WebView.
        assertFalse(shadowOf(web(a)).getWebViewClient().shouldOverrideUrlLoading(web(a), PAGE + "news.html"));
        // Links on an unrelated host go to an outside app through ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, route(a, "http://www.example.com/a.html").getAction());
    }

    @Test
    public void telLinkAndGoTelAskBeforeCalling() throws Exception {
        WebActivity a = open();
        // A tel: link opens a confirm dialog instead of dialling at once.
        assertNull(route(a, "tel:01088886666"));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("01088886666", ((TextView) d.findViewById(R.id.phoneTxt)).getText().toString());
        d.findViewById(R.id.text2).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        // Without CALL_PHONE permission the confirm button only opens the dialer.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:01088886666", call.getDataString());
        js(a, "GoTel", "13800138000");
        d = ShadowDialog.getLatestDialog();
        assertEquals("13800138000", ((TextView) d.findViewById(R.id.phoneTxt)).getText().toString());
        d.findViewById(R.id.text1).performClick();
        // text1 closes the dialog without starting anything.
        assertFalse(d.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        js(a, "GoTel", "13800138000");
        ShadowDialog.getLatestDialog().findViewById(R.id.text2).performClick();
        // With CALL_PHONE granted, the same confirm places the call directly with ACTION_CALL.
        assertEquals("android.intent.action.CALL", shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void buyCardLinkGetsOrderNumberAndOpensOrder() {
        WebActivity a = open();
        // The link starts nothing at once; the order number is fetched first and the order screen
        // follows.
        assertNull(route(a, "http://www.newsapp.example/Card/buyCard.html?price=99"));
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent order = shadowOf(a).getNextStartedActivity();
        assertStarted(order, LSYOrderActivity.class, "AllPrice", "99");
        assertEquals("1", order.getStringExtra("count"));
        // The order screen's number must match an order stored on the server for this user.
        JsonObject o = find(server, "orders", "OrderNumber", order.getStringExtra("OrderNum"));
        assertEquals(GUID, o.get("userGuid").getAsString());
    }

    @Test
    public void pickedImagesAreUploadedAndHandedToThePage() throws Exception {
        File img = putImage("shop.png");
        WebActivity a = open();
        route(a, PAGE + "upImg_pj.html");
        pick(a);
        waitFor(() -> server.list("uploads").size() == 1);
        JsonObject up = lastUpload(server);
        // The page upload is expected to be sent with category "19" and the user's GUID.
        assertEquals("19", up.get("cateID").getAsString());
        assertEquals(GUID, up.get("userGuid").getAsString());
        assertTrue(up.get("File").getAsString().endsWith(img.getName()));
        // The upload's image ID is handed back to the page by loading a javascript: URL that calls
        // getImg.
        waitFor(() -> ("javascript:getImg(\"" + up.get("ImgID").getAsString() + "\")").equals(shadowOf(web(a)).getLastLoadedUrl()));
        // Each entry pairs a bridge method with the cateID its upload must carry and the page
        // function that receives the result.
        String[][] calls = {{"UpLogo", "113", "GetLogo"}, {"UpPic", "114", "GetPic"}, {"UpActivityImg", "999", "GetImg"}};
        for (String[] c : calls) {
            int n = server.list("uploads").size();
            js(a, c[0]);
            pick(a);
            // The check also waits for the progress dialog to close, so the callback to the page
            // has been loaded.
            waitFor(() -> server.list("uploads").size() == n + 1 && !a.mDialog.isShowing());
            JsonObject u = lastUpload(server);
            assertEquals(c[1], u.get("cateID").getAsString());
            // For cateID 999 the page receives the image URL; for the others, the image ID.
            String arg = u.get(c[1].equals("999") ? "ImgURL" : "ImgID").getAsString();
            assertEquals("javascript:" + c[2] + "(\"" + arg + "\")", shadowOf(web(a)).getLastLoadedUrl());
        }
    }

    @Test
    public void bridgeReportsSharesShowsImagesAndGivesUserId() throws Exception {
        WebActivity a = open();
        js(a, "Report", "12", "1");
        Intent report = shadowOf(a).getNextStartedActivity();
        assertStarted(report, JuBaoActivity.class, "new_id", "12");
        assertEquals("1", report.getStringExtra("cateID"));
        js(a, "Share", PAGE + "a.html", "", "标题", "内容");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WEIXIN 分享取消了", ShadowToast.getTextOfLatestToast());
        // ShowImg takes an index and an array of URLs and is expected to show a dialog.
        js(a, "ShowImg", 1, new String[]{PAGE + "1.png", PAGE + "2.png"});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // GetUserId returns the logged-in user's GUID to the page.
        assertEquals(GUID, js(a, "GetUserId"));
    }

    @Test
    public void goAddressOffersMapAppsThatAreInstalled() throws Exception {
        WebActivity a = open();
        // Only the AMap and Tencent map packages are installed, so the Baidu item must report it
        // is missing.
        install("com.autonavi.minimap");
        install("com.tencent.map");
        js(a, "GoAddress", "39.9", "116.65", "通州区");
        // The Baidu item is offered even when Baidu Maps is not installed.
        assertEquals("百度地图", popupItem(R.id.twoTxt).getText().toString());
        popupItem(R.id.twoTxt).performClick();
        assertEquals("没有安装百度地图", ShadowToast.getTextOfLatestToast());
        popupItem(R.id.oneTxt).performClick();
        Uri amap = shadowOf(a).getNextStartedActivity().getData();
        assertEquals("androidamap", amap.getScheme());
        // The coordinates passed on differ slightly from the input; 39.9 must come out near 39.894
        // and 116.65 near 116.644, within 0.002.
        assertEquals(39.894, Double.parseDouble(amap.getQueryParameter("lat")), 0.002);
        assertEquals(116.644, Double.parseDouble(amap.getQueryParameter("lon")), 0.002);
        js(a, "GoAddress", "39.9", "116.65", "通州区");
        popupItem(R.id.threeTxt).performClick();
        // The marker parameter is split on ':', ',' and ';'; fields 1 and 2 are the coordinates
        // and field 4 is the place name.
        String[] qq = shadowOf(a).getNextStartedActivity().getData().getQueryParameter("marker").split("[:,;]");
        assertEquals(39.894, Double.parseDouble(qq[1]), 0.002);
        assertEquals(116.644, Double.parseDouble(qq[2]), 0.002);
        assertEquals("通州区", qq[4]);
    }

    @Test
    public void goBuyTCPaysByAlipayOrWeChat() throws Exception {
        // The order is created on the server first, so GoBuyTC has a real number to pay.
        String num = order83();
        WebActivity a = open();
        js(a, "GoBuyTC", num, "9.9");
        assertEquals("支付宝", popupItem(R.id.zhifubaoTxt).getText().toString());
        popupItem(R.id.zhifubaoTxt).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed Alipay payment is expected to leave the order's PayType at "0".
        assertEquals("0", find(server, "orders", "OrderNumber", num).get("PayType").getAsString());
        popupItem(R.id.weixinTxt).performClick();
        // Choosing WeChat afterwards from the same popup sets PayType to "1" and leaves the screen
        // open.
        waitFor(() -> "1".equals(find(server, "orders", "OrderNumber", num).get("PayType").getAsString()));
        assertFalse(a.isFinishing());
    }

    /** A page that answers every script: shop title, summary and an empty image. */
    @Implements(WebView.class)
    public static class ShopPageWebView extends ShadowWebView {
        /**
         * Keeps the base shadow's handling, then answers at once with a JSON-quoted string.
         * Scripts that mention pTitle get the shop title, those that mention pZY get the summary,
         * and the rest get an empty string. The callback must not be null.
         */
        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            super.evaluateJavascript(script, callback);
            callback.onReceiveValue(script.contains("pTitle") ? "\"小店\"" : script.contains("pZY") ? "\"简介\"" : "\"\"");
        }
    }

    @Test
    @Config(shadows = ShopPageWebView.class)
    public void shareShopReadsThePageThenShares() throws Exception {
        WebActivity a = open();
        js(a, "ShareShop");
        // Idling runs the share that was posted after the page values were read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WEIXIN 分享取消了", ShadowToast.getTextOfLatestToast());
    }
}
