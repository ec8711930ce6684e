/*
 * Robolectric tests for the plaza tab (tab3), plus helpers shared by the other tab tests. openTab
 * builds the home activity, optionally logs in first, clicks a tab and returns the view of the
 * first fragment of the wanted class. open() keeps the controller in home so closeHome() can
 * destroy it after each test. Tests wait on list, banner, grid and recycler counts, then check the
 * ordering buttons, paging by pull-up, refresh on a MessageEvent posted to the EventBus, the
 * offline cache, posting, collections, and where each tap leads by reading the next started
 * intent.
 */
package com.obnofen.app.Fragement;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnofen.app.Bean.MessageEvent;
import com.obnofen.app.Controller.LSYHomePageActivity;
import com.obnofen.app.Controller.Mine.CollectionActivity;
import com.obnofen.app.Controller.Login.LSYLoginActivity;
import com.obnofen.app.Controller.Topic.TopicPullActivity;
import com.obnofen.app.Controller.VideoActivity;
import com.obnofen.app.Controller.WebCurrencyActivity;
import com.obnofen.app.R;
import com.obnofen.app.ServerTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IFPlazaFragmentTest extends ServerTest {
    private ActivityController<LSYHomePageActivity> home;

    /**
     * The controller comes back through the one-element array because the return value is already
     * the fragment view. login() runs before the activity is built, so the screen starts logged
     * in. The first attached fragment of cls wins, and AssertionError is thrown if none is
     * attached.
     */
    public static View openTab(ActivityController<LSYHomePageActivity>[] out, boolean login, int tabId, Class<? extends Fragment> cls) {
        if (login) login();
        out[0] = Robolectric.buildActivity(LSYHomePageActivity.class).setup();
        out[0].get().findViewById(tabId).performClick();
        waitFor(() -> true);
        for (Fragment f : out[0].get().getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + cls);
    }

    /** Opens the tab, then closes the home screen before the stand-in answers; its answers land after that. */
    static void leaveBeforeAnswers(StubServer server, int tabId, Class<? extends Fragment> cls) {
        ActivityController<LSYHomePageActivity>[] out = new ActivityController[1];
        // The server's monitor is held while the tab opens and the screen is destroyed, so answers
        // that need that lock cannot land before the destroy. settle(1000) then lets them arrive
        // at the destroyed screen. The test has no assertions and passes only if nothing throws.
        synchronized (server) {
            openTab(out, false, tabId, cls);
            out[0].pause().stop().destroy();
        }
        settle(1000);
    }

    /** Scrolls the refresh layout's content to its end and drags up there (loads more). */
    static void pullUp(View v) {
        ((ViewGroup) v).getChildAt(0).scrollTo(0, 1 << 20);
        // The content child was just scrolled by 1 << 20 pixels, far beyond any list height, so it
        // sits at its end. The three events share one timestamp and go DOWN at y 400, then MOVE
        // and UP at y 50: a 350-pixel upward drag at x 10.
        long t = SystemClock.uptimeMillis();
        for (int a : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, a, 10, a == MotionEvent.ACTION_DOWN ? 400 : 50, 0));
        }
    }

    static String rowText(ListView list, int position, int textId) {
        // A fresh row is built from the adapter with no convert view, so rows that were never laid
        // out on screen, such as position 11, can still be read.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    private View open(boolean login) {
        ActivityController<LSYHomePageActivity>[] out = new ActivityController[1];
        View v = openTab(out, login, R.id.tab3, IFPlazaFragment.class);
        home = out[0];
        return v;
    }

    @After
    public void closeHome() {
        if (home != null) home.pause().stop().destroy();
    }

    @Test
    public void answersAfterLeavingAreDropped() {
        leaveBeforeAnswers(server, R.id.tab3, IFPlazaFragment.class);
    }

    @Test
    public void viewMadeAgainRefreshesOnTheEvent() {
        // Detaching and reattaching recreates the fragment's view. The MessageEvent with code 2
        // must then refill the new view's list to six rows.
        ListView first = open(false).findViewById(R.id.listView);
        waitFor(() -> first.getCount() == 6);
        FragmentManager fm = home.get().getSupportFragmentManager();
        for (Fragment f : fm.getFragments()) {
            if (!(f instanceof IFPlazaFragment)) continue;
            // commitNow applies each transaction at once, so f.getView() below returns the
            // recreated view, not the old one.
            fm.beginTransaction().detach(f).commitNow();
            fm.beginTransaction().attach(f).commitNow();
            ListView list = f.getView().findViewById(R.id.listView);
            EventBus.getDefault().post(new MessageEvent(2, ""));
            waitFor(() -> list.getCount() == 6);
        }
    }

    @Test
    public void plazaShowsBannerTypesTopicsAndPostsInThreeOrders() {
        View v = open(false);
        ListView list = v.findViewById(R.id.listView);
        ViewPager banner = (ViewPager) ((ViewGroup) v.findViewById(R.id.numBanner)).getChildAt(0);
        RecyclerView topics = v.findViewById(R.id.id_recyclerview_horizontal);
        AdapterView<?> types = v.findViewById(R.id.gridTyeView);
        // Waits for all four parts: six posts, a banner adapter, three topics and five circle
        // types.
        waitFor(() -> list.getCount() == 6 && banner.getAdapter() != null
                && topics.getAdapter().getItemCount() == 3 && types.getCount() == 5);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals("#周末去哪儿# 新开的火锅店不错", rowText(list, 0, R.id.news_title));
        // rb2 and rb3 choose other orders of the same posts. Each wait checks that the first row's
        // title becomes the one that order puts on top. After rb3 there are still six rows and
        // zhishi3Img is shown.
        v.findViewById(R.id.rb2).performClick();
        waitFor(() -> rowText(list, 0, R.id.news_title).equals("烧烤摊推荐"));
        v.findViewById(R.id.rb3).performClick();
        waitFor(() -> rowText(list, 0, R.id.news_title).equals("#周末去哪儿# 带娃去哪玩？"));
        assertEquals(6, list.getCount());
        assertEquals(View.VISIBLE, v.findViewById(R.id.zhishi3Img).getVisibility());
    }

    /** Six older posts (12 in all, two pages); opens the plaza and loads both pages. */
    private View openWithTwoPages() {
        // Each copy of the second post gets an ID from 90 to 95, its own title and a January 2020
        // date. With the six posts already stored this makes 12: a first page of 10 and a second
        // page of 2.
        for (int i = 0; i < 6; i++) {
            JsonObject p = server.list("posts").get(1).getAsJsonObject().deepCopy();
            p.addProperty("ID", "9" + i);
            p.addProperty("Remark", "旧帖" + i);
            p.addProperty("Title", "旧帖" + i);
            p.addProperty("TimeDate", "2020-01-0" + (i + 1));
            server.list("posts").add(p);
        }
        View v = open(false);
        ListView list = v.findViewById(R.id.listView);
        // Ten rows are the first page; the pull-up loads the remaining two.
        waitFor(() -> list.getCount() == 10);
        pullUp(v.findViewById(R.id.refreshLayout));
        waitFor(() -> list.getCount() == 12);
        return v;
    }

    @Test
    public void loadMorePagesUntilTheEndAndMessageEventRefreshes() {
        View v = openWithTwoPages();
        ListView list = v.findViewById(R.id.listView);
        // Row 11 holds the copy made with i = 0, the one with the earliest date, which fits
        // newest-first order.
        assertEquals("旧帖0", rowText(list, 11, R.id.news_title));
        // A third pull-up finds nothing more: it shows the end-of-data toast and leaves the 12
        // rows.
        pullUp(v.findViewById(R.id.refreshLayout));
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, list.getCount());

        JsonObject p = server.list("posts").get(0).getAsJsonObject().deepCopy();
        p.addProperty("Remark", "刚发的帖子");
        p.addProperty("Title", "刚发的帖子");
        p.addProperty("TimeDate", "2030-01-01 08:00");
        // The list is changed under the server's lock, so it is not altered while the server reads
        // it for a request.
        synchronized (server) {
            server.list("posts").add(p);
        }
        // MessageEvent code 2 reloads from the first page. The new post, dated 2030, comes first
        // and the list drops back to one page of 10.
        EventBus.getDefault().post(new MessageEvent(2, ""));
        waitFor(() -> rowText(list, 0, R.id.news_title).equals("刚发的帖子"));
        assertEquals(10, list.getCount());
    }

    @Test
    public void offlineRefreshShowsTheCachedFirstPageOnce() throws Exception {
        View v = openWithTwoPages();
        ListView list = v.findViewById(R.id.listView);
        String first = rowText(list, 0, R.id.news_title);
        // After going offline and posting the refresh event, the wait ends once the row count or
        // the top title changes. The list must then be the cached first page, 10 rows with the
        // same top title, so that page replaced the 12 rows instead of being added to them.
        HeadPortraitFragmentTest.unreachable(false);
        EventBus.getDefault().post(new MessageEvent(2, ""));
        waitFor(() -> list.getCount() != 12 || !rowText(list, 0, R.id.news_title).equals(first));
        assertEquals(10, list.getCount());
        assertEquals(first, rowText(list, 0, R.id.news_title));
    }

    @Test
    public void postMadeOnThePostScreenShowsAsTopicLinkRowAndCollectedInCollections() {
        View v = open(true);
        ListView list = v.findViewById(R.id.listView);
        waitFor(() -> list.getCount() == 6);
        // The post screen is its own activity. Submitting its text adds a seventh post, which the
        // plaza list shows with no manual refresh.
        TopicPullActivity pull = Robolectric.buildActivity(TopicPullActivity.class).setup().get();
        ((EditText) pull.findViewById(R.id.contentEdit)).setText("#运河随手拍# 夕阳");
        pull.findViewById(R.id.nav_right).performClick();
        waitFor(() -> list.getCount() == 7);
        CharSequence title = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.news_title)).getText();
        assertEquals("#运河随手拍# 夕阳", title.toString());
        // A hashtag title gets exactly one ClickableSpan, for the topic.
        assertEquals(1, ((Spanned) title).getSpans(0, title.length(), ClickableSpan.class).length);

        // The new post sits at index 6 of the server's list, after the six seeded posts. A
        // collection entry for it owned by GUID makes it appear in CollectionActivity's list,
        // which is read through MyNotificationFragementTest's helpers.
        JsonObject ref = new JsonObject();
        ref.addProperty("OwnerGuid", GUID);
        ref.addProperty("Kind", "post");
        ref.addProperty("ID", server.list("posts").get(6).getAsJsonObject().get("ID").getAsString());
        server.list("collections").add(ref);
        CollectionActivity c = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        assertTrue(MyNotificationFragementTest.texts(MyNotificationFragementTest.list(c, "*1", 2)).contains("#运河随手拍# 夕阳|"));
    }

    @Test
    public void postTapOpensItsWebPage() {
        View v = open(true);
        ListView list = v.findViewById(R.id.listView);
        waitFor(() -> list.getCount() == 6);
        list.getAdapter().getView(1, null, list).performClick();
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(WebCurrencyActivity.class.getName(), intent.getComponent().getClassName());
        // The url ends with the logged-in GUID after userGuid=.
        assertEquals("http://www.news-app.example/Second/group.html?id=502&userGuid=" + GUID, intent.getStringExtra("url"));
    }

    /**
     * Drains earlier intents, then taps the view, or the AdapterView item at position. The started
     * intent is described as its simple class name, the Circle_ID and url extras (null when
     * absent), and a trailing topic when a topic extra exists.
     */
    private String tap(View view, int position) {
        while (shadowOf(home.get()).getNextStartedActivity() != null) ;
        if (view instanceof AdapterView) ((AdapterView<?>) view).performItemClick(null, position, position);
        else view.performClick();
        Intent i = shadowOf(home.get()).getNextStartedActivity();
        // The regex removes everything up to the last dot, so a name such as
        // .Controller.Mine.WebActivity becomes WebActivity.
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + i.getStringExtra("Circle_ID") + " "
                + i.getStringExtra("url") + (i.hasExtra("topic") ? " topic" : "");
    }

    @Test
    public void bannerCircleTypesAndTopicsOpenTheirScreens() {
        View v = open(false);
        ViewPager banner = (ViewPager) ((ViewGroup) v.findViewById(R.id.numBanner)).getChildAt(0);
        RecyclerView topics = v.findViewById(R.id.id_recyclerview_horizontal);
        AdapterView<?> types = v.findViewById(R.id.gridTyeView);
        // Here the test waits for laid-out children rather than adapter counts, because banner
        // pages and topics are clicked as views.
        waitFor(() -> banner.getChildCount() == 2 && topics.getChildCount() == 3 && types.getCount() == 5);
        assertEquals("CircleHomeActivity 401 null", tap(banner.getChildAt(0), 0));
        assertEquals("WebActivity null http://www.newsapp.example/GroupRule.html", tap(banner.getChildAt(1), 0));
        assertEquals("CircleHomeActivity 401 null", tap(types, 0));
        // Item 4, the fifth and last type, opens the more-circles screen instead of a circle.
        assertEquals("CircleMoreActivity null null", tap(types, 4));
        assertEquals("TopictDetailsActivity null null topic", tap(topics.getChildAt(1), 0));
        assertEquals("SearchNewCircleActivity null null", tap(v.findViewById(R.id.searchImg), 0));
        assertEquals("MoreTopicActivity null null", tap(v.findViewById(R.id.moreView), 0));
    }

    /**
     * Opens the send dialog from sendImg and taps the choice with the given id. It returns the
     * next started intent, or null when that choice started nothing.
     */
    private Intent send(int which) {
        while (shadowOf(home.get()).getNextStartedActivity() != null) ;
        home.get().findViewById(R.id.sendImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(which).performClick();
        waitFor(() -> true);
        return shadowOf(home.get()).getNextStartedActivity();
    }

    @Test
    public void sendDialogAsksForLoginFirst() {
        // Logged out, both choices lead to the login screen.
        open(false);
        assertEquals(LSYLoginActivity.class.getName(), send(R.id.text1).getComponent().getClassName());
        assertEquals(LSYLoginActivity.class.getName(), send(R.id.text2).getComponent().getClassName());
    }

    @Test
    public void sendDialogOpensPostScreenAndVideoOnlyWithPermissions() {
        open(true);
        assertEquals(TopicPullActivity.class.getName(), send(R.id.text1).getComponent().getClassName());
        // Without camera, audio and storage permissions the video choice starts nothing and shows
        // a toast. Once the shadow application grants them, the same choice opens VideoActivity
        // with a groupID extra.
        assertEquals(null, send(R.id.text2));
        assertEquals("需要打开相机存储录音相关权限才可使用。", ShadowToast.getTextOfLatestToast());
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = send(R.id.text2);
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.hasExtra("groupID"));
    }
}
