/*
 * Robolectric tests for the news list fragment on the first page of the home activity's tab pager,
 * talking to the test server that ServerTest starts. Each test first calls open(), which fills the
 * fields a, f, list and rows that the helpers title and tapRow read, so open must run before
 * either helper. open builds the home activity, polls until the pager adapter, the fragment's view
 * and ten rows exist, then drains the intents already started. After that, getNextStartedActivity
 * returns only what the test's own taps start. The tests cover routing from rows, banner and type
 * grid, refresh, load-more, offline use, and a reply that arrives after the fragment is gone.
 */
package com.obnofen.app.Fragement;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.obnofen.app.Bean.News;
import com.obnofen.app.Controller.Activity.LSYActivityDetailsActivity;
import com.obnofen.app.Controller.Circle.CircleHomeActivity;
import com.obnofen.app.Controller.LSYHomePageActivity;
import com.obnofen.app.Controller.News.LSYNewsDetailsActivity;
import com.obnofen.app.Controller.Topic.view.NewTopTypeView;
import com.obnofen.app.R;
import com.obnofen.app.ServerTest;
import com.obnofen.app.view_utils.LoadListView;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyNewsFragementTest extends ServerTest {
    private LSYHomePageActivity a;
    private MyNewsFragement f;
    private LoadListView list;
    /**
     * The adapter inside the list's HeaderViewListAdapter, so positions passed to title and tapRow
     * count data rows only, without header or footer views.
     */
    private ListAdapter rows;

    /** The home page's first tab: "推荐" from HeadPortraitFragment's pager, its first page loaded. */
    private void open() {
        a = HeadPortraitFragmentTest.home();
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewpager_tab01);
        // The adapter may not be set yet when setup returns, so it is polled instead of read once.
        waitFor(() -> pager.getAdapter() != null);
        f = (MyNewsFragement) ((MyNewsFragmentMangerAdapter) pager.getAdapter()).getItem(0);
        waitFor(() -> f.getView() != null);
        list = (LoadListView) f.getView().findViewById(R.id.listView);
        rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Ten rows is the full first load; the other tests measure against it (11 after a refresh,
        // 12 after load-more).
        waitFor(() -> rows.getCount() == 10);
        while (shadowOf(a).getNextStartedActivity() != null) ;
    }

    private String title(int i) {
        return ((News) rows.getItem(i)).getTitle();
    }

    private Intent tapRow(int i) {
        // A fresh row view with no recycled view is built and clicked itself, so this exercises a
        // click listener set on the row, not the ListView's item click.
        rows.getView(i, null, list).performClick();
        // Returns the oldest intent not yet read, or null when the tap started nothing, which the
        // offline test relies on.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void showsBannerTypesAndListAndRoutesTaps() {
        open();
        assertEquals("通州新地铁站今日开通", title(0));
        Intent i = tapRow(0);
        assertEquals(LSYNewsDetailsActivity.class.getName(), i.getComponent().getClassName());
        // The userGuid parameter is empty because this test never calls login().
        assertEquals("http://www.newsportal.example/Second/news.html?id=101&userGuid=", i.getStringExtra("url"));
        assertEquals("http://www.newsapp.example/img/n101_0.png", i.getStringExtra("imgs"));
        assertEquals("周末市集活动回顾", title(3));
        assertTrue(tapRow(3).getBooleanExtra("backtop", false));
        assertEquals("商家推广：夏季美食节", title(6));
        assertEquals("http://www.newsapp.example/Second/shopInfo.html?id=301", tapRow(6).getStringExtra("url"));
        // The ad tap also reports the ad in the background, so poll until the server holds exactly
        // one adStats entry; its id 107 is not the shop id 301 in the url.
        waitFor(() -> server.list("adStats").size() == 1);
        assertEquals("107", server.list("adStats").get(0).getAsJsonObject().get("id").getAsString());

        // Banner keeps its ViewPager as child 0; wait for two pages and at least one laid-out
        // child before clicking.
        ViewPager banner = (ViewPager) ((Banner) f.getView().findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> banner.getAdapter().getCount() == 2 && banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(LSYNewsDetailsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("http://www.newsportal.example/Second/news.html?id=101&userGuid=", i.getStringExtra("url"));

        NewTopTypeView types = (NewTopTypeView) f.getView().findViewById(R.id.gridTyeView);
        waitFor(() -> types.getCount() == 4);
        // Position 3, the fourth grid entry, is expected to open a circle home screen for circle
        // 401.
        types.performItemClick(null, 3, 3);
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(CircleHomeActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("401", i.getStringExtra("Circle_ID"));
        types.performItemClick(null, 1, 1);
        i = shadowOf(a).getNextStartedActivity();
        // The intent is actually run, so the details screen makes its own request and its title
        // appears only after polling.
        LSYActivityDetailsActivity details = Robolectric.buildActivity(LSYActivityDetailsActivity.class, i).setup().get();
        TextView actTitle = (TextView) details.findViewById(R.id.titleTxt);
        waitFor(() -> actTitle.length() > 0);
        assertEquals("亲子手工课", actTitle.getText().toString());
    }

    @Test
    public void refreshPutsNextPageOnTopDropsTopItemsAndStopsAtMaxPage() {
        open();
        // The refreshed page goes on top: the row count moves from 10 to 11 and the three expected
        // titles lead the list.
        f.onRefresh();
        waitFor(() -> rows.getCount() == 11);
        assertEquals("交通管制通知", title(0));
        assertEquals("五一假期客流统计", title(1));
        assertEquals("运河公园花海进入最佳观赏期", title(2));
        f.onRefresh();
        // Checked without waitFor, so this toast must be shown inside onRefresh itself, not by a
        // later reply; the count stays at 11.
        assertEquals("暂无新内容", ShadowToast.getTextOfLatestToast());
        assertEquals(11, rows.getCount());
    }

    @Test
    public void scrollingToTheEndAppendsNextPage() {
        open();
        list.setSelection(list.getCount() - 1);
        waitFor(() -> list.getLastVisiblePosition() == list.getCount() - 1);
        // Robolectric does not scroll by itself, so the idle callback is called directly once the
        // last row is visible.
        list.onScrollStateChanged(list, LoadListView.OnScrollListener.SCROLL_STATE_IDLE);
        // New rows are appended at the end: row 0 is unchanged and row 11 holds the next page's
        // item.
        waitFor(() -> rows.getCount() == 12);
        assertEquals("通州新地铁站今日开通", title(0));
        assertEquals("五一假期客流统计", title(11));
    }

    @Test
    public void offlineShowsCachedPageAndAsksForNetwork() throws Exception {
        open();
        HeadPortraitFragmentTest.unreachable(false);
        // A second home activity built while the server is unreachable still shows the first run's
        // title in row 0, so that page comes from what the first open left behind.
        open();
        assertEquals("通州新地铁站今日开通", title(0));
        f.onRefresh();
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
        // Clearing the recorded toast makes the next assertion prove that the tap shows the toast
        // again.
        ShadowToast.reset();
        assertNull(tapRow(0));
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void answerAfterLeavingIsDropped() {
        open();
        // While the test holds the server's monitor, the server cannot build its synchronized
        // answer. The load-more reply therefore arrives only after the fragment is removed; settle
        // then lets it land, and the test passes if nothing throws.
        synchronized (server) {
            f.onLoadMore();
            f.getFragmentManager().beginTransaction().remove(f).commitNow();
        }
        settle(1000);
    }
}
