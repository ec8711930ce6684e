/*
 * Robolectric tests drive WebOtherActivity, which loads a page into a WebView and reacts to
 * intercepted page URLs and JavaScript bridge calls, against the test server from ServerTest. Each
 * test first calls open, which logs in and starts the screen. It then feeds a URL through route or
 * a bridge call through js, both helpers shared with WebActivityTest. Results are read back as the
 * next started intent, the latest toast or dialog, or the javascript: URL loaded into the WebView.
 * Records the server stores, such as orders and uploads, are checked for the logged-in user's
 * GUID.
 */
package com.obnofen.app.Controller.Mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnofen.app.Controller.Activity.LSYOrderActivity;
import com.obnofen.app.Controller.Activity.MapSelectActivity;
import com.obnofen.app.Controller.Circle.CircleHomeActivity;
import com.obnofen.app.Controller.Login.LSYLoginActivity;
import com.obnofen.app.R;
import com.obnofen.app.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.obnofen.app.Controller.Mine.WebActivityTest.assertStarted;
import static com.obnofen.app.Controller.Mine.WebActivityTest.js;
import static com.obnofen.app.Controller.Mine.WebActivityTest.route;
import static com.obnofen.app.Controller.Mine.WebActivityTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebOtherActivityTest extends ServerTest {
    /**
     * Base address of the page URLs fed to route, such as group.html or user.html; the buy-card
     * URL at the end of the first test uses a different path.
     */
    private static final String PAGE = "http://www.portal.example/Second/";

    /**
     * Logs in first so that uploads and orders made from the screen carry GUID. The caller's
     * extras are merged after title and url, so they can add keys such as oner or circle_id.
     * setup() takes the activity through create, start and resume before it is returned.
     */
    private WebOtherActivity open(Intent extras) {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebOtherActivity.class)
                .putExtra("title", "圈子").putExtra("url", PAGE + "group.html?id=7").putExtras(extras);
        return Robolectric.buildActivity(WebOtherActivity.class, intent).setup().get();
    }

    @Test
    public void pageLinksOpenScreensAndBuyCardOpensOrder() {
        WebOtherActivity a = open(new Intent());
        // The first page loaded is the url extra that open passed in.
        assertEquals(PAGE + "group.html?id=7", shadowOf(web(a)).getLastLoadedUrl());
        // route returns the intent an intercepted link starts, and the query value is passed on as
        // an extra, for example userGuid=abc becomes userID "abc".
        assertStarted(route(a, PAGE + "user.html?userGuid=abc"), LSYPersonalPageActivity.class, "userID", "abc");
        assertStarted(route(a, PAGE + "groupInfo.html?id=9"), CircleHomeActivity.class, "Circle_ID", "9");
        assertStarted(route(a, PAGE + "NOTLOGIN.html"), LSYLoginActivity.class, null, null);
        // success.html starts nothing, so route returns null; the only visible effect is the
        // toast.
        assertNull(route(a, PAGE + "success.html"));
        assertEquals("邀请码类型激活成功", ShadowToast.getTextOfLatestToast());
        // History is marked as available before goBack.html, which is then expected to call goBack
        // exactly once.
        shadowOf(web(a)).setCanGoBack(true);
        route(a, PAGE + "goBack.html");
        assertEquals(1, shadowOf(web(a)).getGoBackInvocations());
        route(a, PAGE + "share.html?shareHref=x&img=&title=t&remark=r");
        assertEquals("WEIXIN 分享取消了", ShadowToast.getTextOfLatestToast());
        // A page under PAGE that matches no rule is not overridden, so the WebView loads it
        // itself.
        assertFalse(shadowOf(web(a)).getWebViewClient().shouldOverrideUrlLoading(web(a), PAGE + "news.html"));
        // A link to another host is handed to the system as an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, route(a, "http://www.example.com/a.html").getAction());
        route(a, "http://www.portal.example/Card/buyCard.html?price=50");
        // The order is created through the server before the order screen starts, so the test
        // polls with peek, which does not consume the intent, and only then takes it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent order = shadowOf(a).getNextStartedActivity();
        assertStarted(order, LSYOrderActivity.class, "AllPrice", "50");
        // Looks up the stored order by the OrderNum extra to prove it was saved for the logged-in
        // user.
        assertEquals(GUID, WebActivityTest.find(server, "orders", "OrderNumber", order.getStringExtra("OrderNum")).get("userGuid").getAsString());
    }

    @Test
    public void pickedImagesAreUploadedAndHandedToThePage() throws Exception {
        WebActivityTest.putImage("logo.png");
        WebOtherActivity a = open(new Intent());
        // Each row holds the trigger (a page ending in .html, otherwise a bridge method name), the
        // expected cateID and the JS callback. For example, UpLogo should upload with cateID 113
        // and then load javascript:GetLogo("<ImgID>").
        String[][] calls = {{"upImg_pj.html", "19", "getImg"}, {"UpLogo", "113", "GetLogo"}, {"UpPic", "114", "GetPic"}, {"UpActivityImg", "999", "GetImg"}};
        for (String[] c : calls) {
            // The count before the trigger lets the wait detect exactly one new upload.
            int n = server.list("uploads").size();
            if (c[0].endsWith(".html")) route(a, PAGE + c[0]);
            else js(a, c[0]);
            WebActivityTest.pick(a);
            // Also waits for the progress dialog to close, because the callback URL is only
            // checked after that.
            waitFor(() -> server.list("uploads").size() == n + 1 && !a.mDialog.isShowing());
            JsonObject u = WebActivityTest.lastUpload(server);
            assertEquals(c[1], u.get("cateID").getAsString());
            assertEquals(GUID, u.get("userGuid").getAsString());
            // cateID 999 hands the page the image URL; every other category hands it the image id.
            String arg = u.get(c[1].equals("999") ? "ImgURL" : "ImgID").getAsString();
            assertEquals("javascript:" + c[2] + "(\"" + arg + "\")", shadowOf(web(a)).getLastLoadedUrl());
        }
    }

    @Test
    public void bridgeReportsCallsSharesShowsImagesAndOpensMapApps() throws Exception {
        WebOtherActivity a = open(new Intent());
        // Of the two arguments, the second one ("2") becomes the cateID extra of the report
        // screen.
        js(a, "Report", "12", "2");
        assertStarted(shadowOf(a).getNextStartedActivity(), JuBaoActivity.class, "cateID", "2");
        js(a, "GoTel", "13800138000");
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("13800138000", ((TextView) d.findViewById(R.id.phoneTxt)).getText().toString());
        // Tapping the confirm item of the phone dialog opens the dialer with a tel: URI; it does
        // not place the call.
        d.findViewById(R.id.text2).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13800138000", call.getDataString());
        assertEquals(GUID, js(a, "GetUserId"));
        // ShowImg takes a start index and an array of image URLs and shows them in a dialog.
        js(a, "ShowImg", 0, new String[]{PAGE + "1.png"});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        js(a, "Share", PAGE + "a.html", "", "标题", "内容");
        // The share result is delivered through the main looper, so it is drained before the toast
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WEIXIN 分享取消了", ShadowToast.getTextOfLatestToast());
        // Only the package com.baidu.BaiduMap is installed here, so the first popup item only
        // shows a not-installed toast. The second item launches a marker URI that carries the raw
        // 39.9,116.65.
        WebActivityTest.install("com.baidu.BaiduMap");
        js(a, "GoAddress", "39.9", "116.65", "通州区");
        WebActivityTest.popupItem(R.id.oneTxt).performClick();
        assertEquals("没有安装高德地图", ShadowToast.getTextOfLatestToast());
        WebActivityTest.popupItem(R.id.twoTxt).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().startsWith("baidumap://map/marker?location=39.9,116.65&title=通州区"));
        WebActivityTest.install("com.autonavi.minimap");
        WebActivityTest.install("com.tencent.map");
        js(a, "GoAddress", "39.9", "116.65", "通州区");
        WebActivityTest.popupItem(R.id.oneTxt).performClick();
        // With all three map packages installed, the first item gets a longitude of about 116.644
        // (within 0.002) rather than the raw 116.65, so these coordinates are converted before
        // launch.
        assertEquals(116.644, Double.parseDouble(shadowOf(a).getNextStartedActivity().getData().getQueryParameter("lon")), 0.002);
        js(a, "GoAddress", "39.9", "116.65", "通州区");
        WebActivityTest.popupItem(R.id.threeTxt).performClick();
        // The third item's marker latitude also begins with 39.89, so it too differs from the raw
        // 39.9.
        assertTrue(shadowOf(a).getNextStartedActivity().getData().getQueryParameter("marker").startsWith("coord:39.89"));
    }

    @Test
    public void openMapSendsTheChosenPlaceToThePage() throws Exception {
        // The stored position in user_info is what OpenMap falls back to when it is called with
        // empty coordinates.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("latCode", "39.91").putString("lonCode", "116.66").commit();
        WebOtherActivity a = open(new Intent());
        js(a, "OpenMap", "", "", "");
        Intent here = shadowOf(a).getNextStartedActivity();
        assertStarted(here, MapSelectActivity.class, "LatCode", "39.91");
        assertEquals("116.66", here.getStringExtra("LonCode"));
        // When coordinates and a title are given, they are passed to MapSelectActivity instead of
        // the stored ones.
        js(a, "OpenMap", "39.9", "116.65", "万达广场");
        Intent given = shadowOf(a).getNextStartedActivity();
        assertEquals("万达广场", given.getStringExtra("title"));
        MapSelectActivity map = Robolectric.buildActivity(MapSelectActivity.class, given).setup().get();
        // Confirming in the map screen makes the web screen call GetLocation with latitude,
        // longitude and title, in that order.
        map.findViewById(R.id.right).performClick();
        assertEquals("javascript:GetLocation(\"39.9\",\"116.65\",\"万达广场\")", shadowOf(web(a)).getLastLoadedUrl());
    }

    @Test
    public void circleAdminGetsTheSetAdminButton() {
        // oner "11" with circle_id 7 gives the admin case. The button opens groupAdmin.html with
        // the circle id and the logged-in GUID appended.
        WebOtherActivity a = open(new Intent().putExtra("oner", "11").putExtra("circle_id", "7"));
        TextView right = (TextView) a.findViewById(R.id.nav_right);
        assertEquals("设置管理员", right.getText().toString());
        right.performClick();
        Intent admin = shadowOf(a).getNextStartedActivity();
        assertStarted(admin, WebActivity.class, "title", "设置管理员");
        assertEquals("http://www.portal.example/Second/groupAdmin.html?id=7&userGuid=" + GUID, admin.getStringExtra("url"));
        // With oner "0", the same button starts nothing.
        WebOtherActivity member = open(new Intent().putExtra("oner", "0").putExtra("circle_id", "7"));
        member.findViewById(R.id.nav_right).performClick();
        assertNull(shadowOf(member).getNextStartedActivity());
    }
}
