/*
 * Robolectric tests for the activities tab (tab2) of the home screen. Each test opens
 * LSYHomePageActivity, clicks the tab, finds the attached EgActivitiesFragment with its list and
 * channel grid, then taps rows, channels, the banner and search, and checks which activity each
 * tap starts and with which extras. open() must run first: it sets the shared fields a, f, list
 * and channels, and it drains earlier intents so started() sees only what the next tap produces.
 * Offline behaviour and late answers are checked with helpers from HeadPortraitFragmentTest and
 * IFPlazaFragmentTest.
 */
package com.obnofen.app.Fragement;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.obnofen.app.Controller.Activity.ActiveOtherActivity;
import com.obnofen.app.Controller.Activity.LSYActivityDetailsActivity;
import com.obnofen.app.Controller.LSYHomePageActivity;
import com.obnofen.app.Controller.Mine.LSYWebViewActivity;
import com.obnofen.app.Controller.News.LSYSearchActiveActivity;
import com.obnofen.app.R;
import com.obnofen.app.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.bgabanner.BGABanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EgActivitiesFragmentTest extends ServerTest {
    private LSYHomePageActivity a;
    private EgActivitiesFragment f;
    private ListView list;
    private GridView channels;

    /** The home page with its "活动" tab chosen; list and channels loaded. */
    private void open() {
        a = HeadPortraitFragmentTest.home();
        a.findViewById(R.id.tab2).performClick();
        // The fragment appears some time after the tab click, so the fragment manager is searched
        // on each check until an EgActivitiesFragment with a view exists. If several match, the
        // last one in the list is kept.
        waitFor(() -> {
            for (Fragment x : a.getSupportFragmentManager().getFragments())
                if (x instanceof EgActivitiesFragment && x.getView() != null) f = (EgActivitiesFragment) x;
            return f != null;
        });
        list = (ListView) f.getView().findViewById(R.id.listView);
        channels = (GridView) f.getView().findViewById(R.id.gridview);
        // Five rows and four channels are the counts the server's data gives, so both requests
        // have answered before any tap. The empty loop that follows then drains every intent
        // already queued, so started() reads only intents from later taps.
        waitFor(() -> list.getCount() == 5 && channels.getCount() == 4);
        while (shadowOf(a).getNextStartedActivity() != null) ;
    }

    /**
     * Pops the next queued intent and asserts its component class. A tap that started nothing
     * gives a null intent and fails here with a NullPointerException rather than an assertion
     * message.
     */
    private Intent started(String screen) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen, i.getComponent().getClassName());
        return i;
    }

    @Test
    public void showsBannerChannelsAndListAndRoutesTaps() {
        open();
        // Rows of the same list lead to different screens: row 1 opens a web page whose url ends
        // with an empty userGuid, and row 2 opens the details screen with act_id 203.
        list.performItemClick(null, 1, 1);
        assertEquals("http://www.newsapp.example/Second/activity.html?id=204&userGuid=",
                started(LSYWebViewActivity.class.getName()).getStringExtra("url"));
        list.performItemClick(null, 2, 2);
        assertEquals("203", started(LSYActivityDetailsActivity.class.getName()).getStringExtra("act_id"));

        channels.performItemClick(null, 0, 0);
        assertEquals("11", started(ActiveOtherActivity.class.getName()).getStringExtra("classID"));

        // The banner's first child is taken as its ViewPager. Its pages are built later, so the
        // test waits for an adapter with two pages and at least one child view before clicking the
        // first page.
        ViewPager banner = (ViewPager) ((BGABanner) f.getView().findViewById(R.id.numBanner)).getChildAt(0);
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2 && banner.getChildCount() > 0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.getChildAt(0).performClick();
        assertEquals("202", started(LSYActivityDetailsActivity.class.getName()).getStringExtra("act_id"));

        f.getView().findViewById(R.id.searchImg).performClick();
        started(LSYSearchActiveActivity.class.getName());
    }

    @Test
    public void aChannelsListRowOpensItsDetails() {
        open();
        channels.performItemClick(null, 0, 0);
        ActiveOtherActivity o = Robolectric.buildActivity(ActiveOtherActivity.class, started(ActiveOtherActivity.class.getName())).setup().get();
        ListView l = o.findViewById(R.id.listView);
        waitFor(() -> l.getCount() == 1);
        Intent i = MyNotificationFragementTest.tapRow(o, l, 0);
        assertEquals(LSYActivityDetailsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("201", i.getStringExtra("act_id"));
    }

    @Test
    public void offlineShowsCachedListAndChannelsAndAsksForNetwork() throws Exception {
        open();
        // The first open() runs online and fills the cache. unreachable(false) then makes requests
        // fail and the device report no network.
        HeadPortraitFragmentTest.unreachable(false);
        // open() stops waiting as soon as f is non-null, so f is cleared here; otherwise the
        // second open() would return at once with the old fragment.
        f = null;
        open();
        // Row 1 still carries the expected title although every request now fails, so the list was
        // filled from stored data.
        assertEquals("社区义诊", ((com.obnofen.app.Bean.LSYActivity) list.getItemAtPosition(1)).getTitle());
        // A manual refresh and a row tap each show the network toast. The reset between them makes
        // the second check see a new toast, and the tap starts no activity.
        f.onRefresh();
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        list.performItemClick(null, 1, 1);
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void answersAfterLeavingAreDropped() {
        IFPlazaFragmentTest.leaveBeforeAnswers(server, R.id.tab2, EgActivitiesFragment.class);
    }
}
