/*
 * Tests CardWelfareActivity, which shows the stored user's name and level, loads a membership web
 * page and asks the server for card details. open writes the user into the user_info preferences
 * before building the screen. A card holder sees the number and validity and a renew button; a
 * user without a card sees dashes and an open-card button. Other cases check that a page alert is
 * answered and that logging out leaves no trace of the previous user's card or level. The renew
 * button and the page bridge's GoBuyCard both open WebActivity titled for the action.
 */
package com.obnofen.app.Controller.Mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.obnofen.app.Config.Connector;
import com.obnofen.app.Fragement.MineFragmentTest;
import com.obnofen.app.R;
import com.obnofen.app.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardWelfareActivityTest extends ServerTest {

    /**
     * The preferences are committed before building, so onCreate reads this user.
     */
    private CardWelfareActivity open(String guid, String isCar) {
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("userGuid", guid).putString("UserName", "小林").putString("VipTitle", "LV3 热心居民")
                .putString("IsCar", isCar).commit();
        return Robolectric.buildActivity(CardWelfareActivity.class).setup().get();
    }

    private static String text(CardWelfareActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void cardHolderSeesCardNumberAndValidityAndRenews() {
        CardWelfareActivity a = open(GUID, "1");
        assertEquals("小林", text(a, R.id.user_name));
        assertEquals("LV3 热心居民", text(a, R.id.user_level));
        assertTrue(shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl().contains("Second/vip.html"));
        // The number and validity come from the server, so the check waits for them.
        waitFor(() -> text(a, R.id.numTxt).equals("编号：TZ000128"));
        assertEquals("有效期：2024-01-01至2025-12-31", text(a, R.id.timeTxt));
        assertEquals("付费会员", text(a, R.id.user_iscard));
        // The button label holds a line break between its two words.
        assertEquals("立即\n续费", text(a, R.id.user_xufei));
        assertTrue(text(a, R.id.RemarkTxt).contains("福利卡会员专享"));
        a.findViewById(R.id.user_xufei).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("立即续费", next.getStringExtra("title"));
        assertEquals(Connector.getCardFree(GUID), next.getStringExtra("url"));
    }

    @Test
    public void pageAlertIsAnsweredSoItsScriptGoesOn() {
        CardWelfareActivity a = open(GUID, "1");
        boolean[] answered = {false};
        shadowOf((WebView) a.findViewById(R.id.webView)).getWebChromeClient()
                .onJsAlert(null, Connector.huiyuanUrl(), "已领取", new JsResult(r -> answered[0] = true));
        assertTrue(answered[0]);
    }

    @Test
    public void afterLogoutANewUserWithoutCardSeesNoneOfTheLastUsersCardOrLevel() {
        // A copy of the first stored user, with a new GUID and phone and no Card entry, gives a
        // second user without a card.
        JsonObject u = server.list("users").get(0).getAsJsonObject().deepCopy();
        u.addProperty("userGuid", "5f0c1d2e-3a4b-4c5d-8e6f-7a8b9c0d1e2f");
        u.addProperty("userTel", "13900005555");
        u.addProperty("UserName", "小王");
        u.remove("Card");
        server.list("users").add(u);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // The keys "first" and "latitude" are expected to survive logout, while all the user and
        // card data must go.
        prefs.edit().putString("userGuid", GUID).putString("VipTitle", "LV3 热心居民").putString("IsCar", "1")
                .putString("CardNumber", "TZ000128").putString("first", "1").putString("latitude", "39.9").commit();
        // The card screen is built once for the first user, so any state it keeps could leak into
        // the next user's view.
        Robolectric.buildActivity(CardWelfareActivity.class).setup();
        Robolectric.buildActivity(LSYUserSettingActivity.class).setup().get().findViewById(R.id.logoutTxt).performClick();
        // Sorting the keys into a TreeSet makes the comparison independent of map order.
        assertEquals("[first, latitude]", new java.util.TreeSet<>(prefs.getAll().keySet()).toString());
        MineFragmentTest.logIn(new Intent(), "13900005555");
        CardWelfareActivity a = Robolectric.buildActivity(CardWelfareActivity.class).setup().get();
        waitFor(() -> text(a, R.id.user_iscard).equals("未开卡"));
        assertEquals("小王", text(a, R.id.user_name));
        // An empty level shows the stored level of the previous user was cleared.
        assertEquals("", text(a, R.id.user_level));
        // The page is reloaded for the new user's GUID.
        assertTrue(shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("userGuid=" + u.get("userGuid").getAsString()));
    }

    @Test
    public void userWithoutCardSeesDashesAndOpensCardFromPage() throws Exception {
        CardWelfareActivity a = open("9b1e4f22-0c7d-4e3a-8f15-6a2d9c3e7b02", "0");
        waitFor(() -> text(a, R.id.user_iscard).equals("未开卡"));
        assertEquals("编号：----", text(a, R.id.numTxt));
        assertEquals("有效期：----", text(a, R.id.timeTxt));
        assertEquals("我要\n开卡", text(a, R.id.user_xufei));
        // The bridge is the object registered on the WebView under "ccByteJS"; reflection calls
        // its GoBuyCard method directly.
        Object js = shadowOf((WebView) a.findViewById(R.id.webView)).getJavascriptInterface("ccByteJS");
        java.lang.reflect.Method m = js.getClass().getMethod("GoBuyCard");
        // setAccessible lets the call go through even if the bridge class is not public.
        m.setAccessible(true);
        m.invoke(js);
        assertEquals("我要开卡", shadowOf(a).getNextStartedActivity().getStringExtra("title"));
    }
}
