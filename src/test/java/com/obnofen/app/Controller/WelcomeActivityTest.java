/*
 * Robolectric tests of the WelcomeActivity splash screen against the ServerTest server. They cover
 * the first-run agreement dialog, the ad countdown and its skip button, routing when the ad is
 * tapped, and the fallback to home when there is no ad. A separate test checks that a location fix
 * is posted. The SharePreUtil key "first" holds "000" once the agreement is accepted, so the
 * dialog is skipped. Every launch goes through launch, which destroys earlier instances first, and
 * destroyAll tears down whatever is left after each test.
 */
package com.obnofen.app.Controller;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnofen.app.Bean.TopicBean;
import com.obnofen.app.Controller.Activity.ActiveOtherActivity;
import com.obnofen.app.Controller.Activity.LSYActivityDetailsActivity;
import com.obnofen.app.Controller.Circle.CircleHomeActivity;
import com.obnofen.app.Controller.Mine.LSYWebViewActivity;
import com.obnofen.app.Controller.Mine.WebActivity;
import com.obnofen.app.Controller.News.LSYNewsDetailsActivity;
import com.obnofen.app.Controller.Topic.TopictDetailsActivity;
import com.obnofen.app.R;
import com.obnofen.app.ServerTest;
import com.obnofen.app.utils.SharePreUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends ServerTest {
    /**
     * Controllers for every launched splash screen, kept so that each can be driven to destroy,
     * during a later launch or after the test.
     */
    private final List<ActivityController<WelcomeActivity>> started = new ArrayList<>();

    private WelcomeActivity launch() {
        // Destroying earlier instances before a new launch leaves at most one live splash screen.
        for (ActivityController<WelcomeActivity> c : started) c.pause().stop().destroy();
        started.clear();
        // Starts the screen the way the launcher would, with ACTION_MAIN and CATEGORY_LAUNCHER.
        Intent i = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class, i).setup();
        started.add(c);
        return c.get();
    }

    private WelcomeActivity launchWithAd() {
        // Marks the agreement as accepted so that the countdown starts instead of the dialog.
        SharePreUtil.put("first", "000");
        WelcomeActivity a = launch();
        TextView count = a.findViewById(R.id.start_skip_count_down);
        // The countdown label becomes visible with text only once the ad has loaded, so tests
        // start from a running countdown.
        waitFor(() -> count.getVisibility() == View.VISIBLE && count.getText().length() > 0);
        return a;
    }

    /**
     * Consumes the next started intent and returns its class, or null if nothing was started.
     */
    private static Class<?> next(WelcomeActivity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : classOf(i);
    }

    private static Class<?> classOf(Intent i) {
        try {
            return Class.forName(i.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A started component whose class cannot be loaded fails the test instead of returning
            // null.
            throw new AssertionError(e);
        }
    }

    @After
    public void destroyAll() {
        for (ActivityController<WelcomeActivity> c : started) c.pause().stop().destroy();
        // Clears the fake location so that it does not carry over into later tests.
        System.clearProperty("stub.location");
    }

    @Test
    public void firstRunDialogViewExitAgreeThenNoDialog() {
        WelcomeActivity a = launch();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // text1 opens the user agreement page without accepting it, so "first" stays empty.
        d.findViewById(R.id.text1).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(LSYWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.news-site.example/Second/user_agreement.html", web.getStringExtra("url"));
        assertEquals("", SharePreUtil.get("first"));
        // text2 declines, which closes the dialog and finishes the screen.
        d.findViewById(R.id.text2).performClick();
        assertTrue(a.isFinishing());
        assertFalse(d.isShowing());

        // The agreement was not accepted, so the next launch shows the dialog again; text3 accepts
        // it and stores "000".
        a = launch();
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.text3).performClick();
        assertFalse(d.isShowing());
        assertEquals("000", SharePreUtil.get("first"));
        TextView count = a.findViewById(R.id.start_skip_count_down);
        waitFor(() -> count.getVisibility() == View.VISIBLE);
        assertTrue(count.getText().toString().matches("[23]s 跳过")); // 3 s ad: "2s" once the first tick has run

        launch();
        // A third launch opens no new dialog, so the latest dialog is still the one from the
        // second launch.
        assertSame(d, ShadowDialog.getLatestDialog());
    }

    @Test
    public void countdownTicksThenGoesHomeAndSkipGoesHome() {
        WelcomeActivity a = launchWithAd();
        TextView count = a.findViewById(R.id.start_skip_count_down);
        List<String> seen = new ArrayList<>();
        seen.add(count.getText().toString());
        // Each step idles the main looper by 100 ms. The bound of 30 steps caps the countdown at 3
        // s, and the later check of more than 20 steps requires it to last longer than 2 s. Inside
        // the loop, nothing may start before the screen finishes.
        int steps = 0;
        while (!a.isFinishing()) {
            assertNull(next(a));
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // Records only changes of the label, so seen holds each distinct countdown text once.
            if (!seen.get(seen.size() - 1).equals(count.getText().toString())) seen.add(count.getText().toString());
            assertTrue(++steps <= 30);
        }
        assertTrue(steps > 20);
        assertEquals(List.of("2s 跳过", "1s 跳过", "0s 跳过"), seen.subList(seen.size() - 3, seen.size()));
        assertEquals(LSYHomePageActivity.class, next(a));

        a = launchWithAd();
        // Tapping the countdown label skips the rest of the countdown: home opens at once and the
        // screen finishes.
        a.findViewById(R.id.start_skip_count_down).performClick();
        assertEquals(LSYHomePageActivity.class, next(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void noAdOrNoServerGoesHomeAfterTwoSeconds() {
        SharePreUtil.put("first", "000");
        // Removing the splash record leaves the server with no ad to return.
        server.data.remove("splash");
        for (int round = 0; round < 2; round++) {
            WelcomeActivity a = launch();
            TextView count = a.findViewById(R.id.start_skip_count_down);
            // Polling idles the main looper 100 ms at a time until the screen finishes on its own.
            waitFor(() -> {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return a.isFinishing();
            });
            assertEquals(View.INVISIBLE, count.getVisibility());
            assertEquals(LSYHomePageActivity.class, next(a));
            // Before the second round, http.proxyPort is set to 1; the same hidden countdown and
            // home fallback are then expected.
            System.setProperty("http.proxyPort", "1");
        }
    }

    @Test
    public void leavingDuringCountdownDoesNotOpenHomeLater() {
        WelcomeActivity a = launchWithAd();
        // Removing the controller from started keeps destroyAll from destroying it a second time.
        started.remove(0).pause().stop().destroy();
        // Five seconds is longer than the countdown, so any timer left running after destroy would
        // have started home by now.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(next(a));
    }

    /**
     * Edits the ad record's TurnType and TurnValue before the launch so the tap follows that
     * route. The tap starts the target first and home second, so the target intent is taken before
     * home is checked. The target is returned.
     */
    private Intent tapAd(int turnType, String turnValue) {
        JsonObject ad = server.data.getAsJsonObject("splash");
        ad.addProperty("TurnType", turnType);
        ad.addProperty("TurnValue", turnValue);
        WelcomeActivity a = launchWithAd();
        a.findViewById(R.id.rl_splash).performClick();
        assertTrue(a.isFinishing());
        Intent target = shadowOf(a).getNextStartedActivity();
        assertEquals(LSYHomePageActivity.class, next(a));
        return target;
    }

    @Test
    public void adTapRoutesByTurnTypeAndCountsTheClick() {
        // The user's GUID and stored lon/lat feed into URLs built for some turn types, such as
        // type 8's shopInfo URL.
        getPrefs().edit().putString("userGuid", GUID).putString("lonCode", "116.4").putString("latCode", "39.9").commit();
        String news = "http://www.news-site.example/Second/news.html?id=101&userGuid=" + GUID;
        // Types 1, 2 and 3 all resolve "101" to the news detail screen, with url, id, share URL
        // and title filled in from news 101.
        for (int t : new int[]{1, 2, 3}) {
            Intent i = tapAd(t, "101");
            assertEquals(LSYNewsDetailsActivity.class, classOf(i));
            assertEquals(news, i.getStringExtra("url"));
            assertEquals("101", i.getStringExtra("id"));
            assertEquals("http://www.newsapp.example/Second/shareNews.html?id=101", i.getStringExtra("shareurl"));
            assertEquals("通州新地铁站今日开通", i.getStringExtra("title"));
        }
        // Type 6 treats TurnValue as the page URL itself and passes the ad's remark along.
        Intent i = tapAd(6, "http://www.newsapp.example/page.html");
        assertEquals(LSYNewsDetailsActivity.class, classOf(i));
        assertEquals("http://www.newsapp.example/page.html", i.getStringExtra("url"));
        assertEquals("地铁开通", i.getStringExtra("remark"));
        i = tapAd(4, "7");
        assertEquals(LSYActivityDetailsActivity.class, classOf(i));
        assertEquals("7", i.getStringExtra("act_id"));
        i = tapAd(8, "5");
        assertEquals(WebActivity.class, classOf(i));
        assertEquals("http://www.news-site.example/Second/shopInfo.html?id=5&userGuid=" + GUID
                + "&IsIOS=1&lonCode=116.4&latCode=39.9", i.getStringExtra("url"));
        i = tapAd(10, "3");
        assertEquals(ActiveOtherActivity.class, classOf(i));
        assertEquals("3", i.getStringExtra("classID"));
        // Type 10 also stores "tab2" under the key "tab".
        assertEquals("tab2", SharePreUtil.get("tab"));
        i = tapAd(15, "2");
        assertEquals(CircleHomeActivity.class, classOf(i));
        assertEquals("2", i.getStringExtra("Circle_ID"));
        i = tapAd(16, "本地美食");
        assertEquals(TopictDetailsActivity.class, classOf(i));
        assertEquals("本地美食", ((TopicBean) i.getSerializableExtra("topic")).getTitle());

        // Nine taps in all (types 1, 2, 3, 6, 4, 8, 10, 15, 16), so nine click records. Each one
        // names ad id "1" and the user's GUID.
        waitFor(() -> server.list("adStats").size() == 9);
        for (int k = 0; k < 9; k++) {
            JsonObject s = server.list("adStats").get(k).getAsJsonObject();
            assertEquals("1", s.get("id").getAsString());
            assertEquals(GUID, s.get("userGuid").getAsString());
        }
    }

    @Test
    public void locationFixIsPostedWithUserGuid() {
        getPrefs().edit().putString("userGuid", GUID).commit();
        // The fake fix is given as "latitude,longitude"; the posted record must split it into
        // those two fields correctly.
        System.setProperty("stub.location", "31.2304,121.4737");
        SharePreUtil.put("first", "000");
        launch();
        // The location is posted asynchronously after launch, so the test waits for the first
        // record.
        waitFor(() -> server.list("locations").size() > 0);
        JsonObject l = server.list("locations").get(0).getAsJsonObject();
        assertEquals(GUID, l.get("userGuid").getAsString());
        assertEquals("121.4737", l.get("longitude").getAsString());
        assertEquals("31.2304", l.get("latitude").getAsString());
    }

    private static SharedPreferences getPrefs() {
        // Mode 0 is MODE_PRIVATE, the same "user_info" file the screens read the user's GUID and
        // position from.
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0);
    }
}
