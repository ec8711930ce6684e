/*
 * Robolectric tests for the personal tab (tab5), logged in and logged out. GATED and OPENS are
 * parallel arrays: each GATED view must open the login screen when logged out and, when logged in,
 * the screen named at the same index of OPENS, so both must keep the same length and order. Other
 * tests check the counts, card, level and message badge against the server's data and the
 * user_info preferences, the 99+ cap, an unknown user, and that logging in from the tab's own
 * entry shows the name after a resume.
 */
package com.obnofen.app.Fragement;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnofen.app.Controller.LSYHomePageActivity;
import com.obnofen.app.Controller.Login.LSYLoginActivity;
import com.obnofen.app.Controller.Mine.WebActivity;
import com.obnofen.app.R;
import com.obnofen.app.ServerTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.obnofen.app.Fragement.IFPlazaFragmentTest.openTab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest extends ServerTest {
    private static final int[] GATED = {R.id.user_level, R.id.user_qiandao, R.id.user_img, R.id.cardView, R.id.user_name,
            R.id.setting, R.id.sjygView, R.id.wdygView, R.id.MyInCome, R.id.SJruzhuView, R.id.shoucangView, R.id.lishiView,
            R.id.my_send_act, R.id.my_join_act, R.id.guanzhu, R.id.fans, R.id.notification, R.id.dongtai, R.id.collection,
            R.id.history, R.id.shoucang_act};
    /**
     * Splitting on single spaces gives 21 simple class names, one per GATED id. Each continuation
     * piece begins with a space, so no two names run together.
     */
    private static final String[] OPENS = ("LevelActivity WebActivity LSYUserInfoActivity CardWelfareActivity LevelActivity LSYUserSettingActivity"
            + " WebActivity WebActivity LSYMyInComeActivity WebOtherActivity CollectionActivity HistoryActivity"
            + " LSYMyActActivity WebActivity WebActivity WebActivity MessageActivity LSYPersonalPageActivity WebActivity WebActivity LSYMyCollectionActActivity").split(" ");
    private ActivityController<LSYHomePageActivity> home;
    private View v;

    private void open(boolean login) {
        ActivityController<LSYHomePageActivity>[] out = new ActivityController[1];
        v = openTab(out, login, R.id.tab5, MineFragment.class);
        home = out[0];
    }

    @After
    public void closeHome() {
        if (home != null) home.pause().stop().destroy();
    }

    private String text(int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Drains queued intents, clicks the view with this id and returns the intent it started, or
     * null if it started none.
     */
    private Intent tap(int id) {
        while (shadowOf(home.get()).getNextStartedActivity() != null) ;
        v.findViewById(id).performClick();
        return shadowOf(home.get()).getNextStartedActivity();
    }

    @Test
    public void loggedInUserSeesCountsCardLevelAndMessageCountCappedAt99() {
        open(true);
        waitFor(() -> text(R.id.user_level).equals("LV3 热心居民"));
        // tv01 to tv03 show the three counts. The user's name, card number and level are also
        // written to the user_info preferences.
        assertEquals("12 34 3", text(R.id.tv01) + " " + text(R.id.tv02) + " " + text(R.id.tv03));
        assertEquals("2024-01-01至2025-12-31", text(R.id.cardTxt));
        assertEquals("4", text(R.id.messageNum));
        assertEquals(View.VISIBLE, v.findViewById(R.id.messageNum).getVisibility());
        SharedPreferences prefs = home.get().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        assertEquals("小林 TZ000128 3", prefs.getString("UserName", "") + " " + prefs.getString("CardNumber", "")
                + " " + prefs.getString("UserLevel", ""));

        settle(1000); // onResume asks twice: the second answer lands before the store changes
        // 100 copies of the first notification are added under the server's lock, with IDs from 90
        // to 999. After the pause and resume the badge caps at 99+, while the full count, 4 + 100
        // = 104, is stored in SystemInfoCount.
        synchronized (server) {
            for (int i = 0; i < 100; i++) {
                JsonObject n = server.list("notifications").get(0).getAsJsonObject().deepCopy();
                n.addProperty("ID", "9" + i);
                server.list("notifications").add(n);
            }
        }
        home.pause().resume();
        waitFor(() -> text(R.id.messageNum).equals("99+"));
        assertEquals("小林", text(R.id.user_name));
        assertEquals("104", prefs.getString("SystemInfoCount", ""));
    }

    @Test
    public void userTheServerDoesNotKnowLeavesTheBadgeHidden() {
        // A userGuid of 0 is stored before the tab opens, with no login. After the answers have
        // had time to land, the badge must still be INVISIBLE.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
                .putString("userGuid", "0").commit();
        open(false);
        settle(1000);
        assertEquals(View.INVISIBLE, v.findViewById(R.id.messageNum).getVisibility());
    }

    @Test
    public void answersAfterLeavingAreDropped() {
        // Here the screen starts logged in before it is left.
        login();
        IFPlazaFragmentTest.leaveBeforeAnswers(server, R.id.tab5, MineFragment.class);
    }

    /** Logs in on the login screen that the intent opens (password 123456) and waits until it closes. */
    public static void logIn(Intent intent, String phone) {
        LSYLoginActivity login = Robolectric.buildActivity(LSYLoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.phoneEdit)).setText(phone);
        ((EditText) login.findViewById(R.id.psdEdit)).setText("123456");
        login.findViewById(R.id.loginBtn).performClick();
        // The wait ends when the login activity is finishing, which is taken as a successful
        // login.
        waitFor(login::isFinishing);
    }

    @Test
    public void afterLoginTheTabShowsTheUsersNameAtOnce() {
        open(false);
        // Tapping the name while logged out gives the login intent, and logIn replays it. After
        // the home screen pauses and resumes, the name must be shown with no wait.
        logIn(tap(R.id.user_name), "13800138000");
        home.pause().resume();
        assertEquals("小林", text(R.id.user_name));
    }

    @Test
    public void loggedOutEveryEntryAsksForLoginExceptFeedback() {
        open(false);
        // Once the badge is hidden, the logged-out state has been applied, so the name and the
        // three counts can be read as their logged-out values.
        waitFor(() -> v.findViewById(R.id.messageNum).getVisibility() == View.INVISIBLE);
        assertEquals("点击登录 0 0 0", text(R.id.user_name) + " " + text(R.id.tv01) + " " + text(R.id.tv02) + " " + text(R.id.tv03));
        for (int id : GATED) {
            // The resource entry name is the assertion message, so a failure names the view that
            // broke.
            assertEquals(v.getResources().getResourceEntryName(id), LSYLoginActivity.class.getName(),
                    tap(id).getComponent().getClassName());
        }
        // feedback is left out of GATED because it opens WebActivity even when logged out.
        Intent feedback = tap(R.id.feedback);
        assertEquals(WebActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("意见反馈", feedback.getStringExtra("title"));
    }

    @Test
    public void loggedInEveryEntryOpensItsScreen() {
        open(true);
        waitFor(() -> text(R.id.user_level).equals("LV3 热心居民"));
        for (int i = 0; i < GATED.length; i++) {
            assertEquals(v.getResources().getResourceEntryName(GATED[i]), OPENS[i],
                    tap(GATED[i]).getComponent().getClassName().replaceAll(".*\\.", ""));
        }
        // fans is checked again for its url, which carries the logged-in GUID and cateID=1.
        assertEquals("http://www.newsportal.example/Third/friends.html?userGuid=" + GUID + "&cateID=1",
                tap(R.id.fans).getStringExtra("url"));
    }
}
