/*
 * Robolectric tests for the notification lists in MessageActivity's tabs, plus three static
 * helpers that MySccircleFragementTest reuses. list finds a pager page by its fragment's "tags"
 * argument and waits for an exact row count; texts flattens a view tree's text; tapRow clicks a
 * row and returns the intent it started. The tests check tab contents and row routing for a
 * logged-in user, the empty view when no user is stored, load-more past the last page, and a reply
 * that arrives after the activity is destroyed.
 */
package com.obnofen.app.Fragement;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnofen.app.Controller.Mine.MessageActivity;
import com.obnofen.app.Controller.News.LSYNewsDetailsActivity;
import com.obnofen.app.R;
import com.obnofen.app.ServerTest;
import com.obnofen.app.view_utils.LoadListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyNotificationFragementTest extends ServerTest {
    /** The list of the pager's page whose fragment has these tags, once it holds n rows. */
    public static ListView list(FragmentActivity a, String tags, int n) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Every fragment in the manager must have arguments, or this throws before a match is
            // found.
            if (tags.equals(f.getArguments().getString("tags"))) {
                ListView l = f.getView().findViewById(R.id.listView);
                // The count must match exactly; more or fewer rows make the wait time out.
                waitFor(() -> l.getAdapter().getCount() == n);
                return l;
            }
        }
        throw new AssertionError("no page " + tags);
    }

    /** All texts shown in v, joined by "|". */
    public static String texts(View v) {
        // Depth-first: a TextView gives its text plus "|", a group joins its children's results in
        // order, and any other view gives "". Example: a row holding TextViews "A" and "B" yields
        // "A|B|".
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** Taps row i of the list; returns what it started (null if nothing). */
    public static Intent tapRow(FragmentActivity a, ListView l, int i) {
        // Goes through the ListView's item click with position and id both i, unlike the row-level
        // click used in MyNewsFragementTest.
        l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void tabsShowNotificationsOfTheirKindAndRowsRouteByTurnType() {
        // Logging in before the activity is built makes its requests carry GUID, which later shows
        // up in the tapped urls.
        login();
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("评论", tabs.getTabAt(1).getText());
        ListView system = list(a, "1", 2);
        assertTrue(texts(system).contains("系统通知：福利卡即将到期|2024-05-06 10:00|"));
        tabs.getTabAt(1).select();
        ListView comments = list(a, "2", 1);
        assertTrue(texts(comments).contains("老王评论了你的帖子"));

        Intent news = tapRow(a, system, 1);
        assertEquals(LSYNewsDetailsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("http://www.news-portal.example/Second/news.html?id=102&userGuid=" + GUID, news.getStringExtra("url"));
        assertEquals("http://www.news-portal.example/Second/group.html?id=501&userGuid=" + GUID,
                tapRow(a, comments, 0).getStringExtra("url"));
    }

    @Test
    public void emptyViewWhenNothingAndLoadMorePastEndKeepsRows() {
        // Built before login, so the first page's empty view is expected to become visible.
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        View empty = a.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.emptyView);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);

        login();
        a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView l = list(a, "1", 2);
        // Row 1 is the last of the two rows; once it is visible, the idle scroll state triggers
        // load-more.
        l.setSelection(1);
        waitFor(() -> l.getLastVisiblePosition() == 1);
        ((LoadListView) l).onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, l.getAdapter().getCount());
        // The empty view is looked up from the list's grandparent and must stay hidden, because
        // the rows remain.
        assertEquals(View.GONE, ((View) l.getParent().getParent()).findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void answerAfterLeavingIsDropped() {
        login();
        ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class).setup();
        list(c.get(), "1", 2);
        // Holding the server's monitor blocks its answer until the activity has been destroyed;
        // settle then lets the late reply land, and the test passes if nothing throws.
        synchronized (server) {
            ((MyNotificationFragement) c.get().getSupportFragmentManager().getFragments().get(0)).onLoadMore();
            c.pause().stop().destroy();
        }
        settle(1000);
    }
}
