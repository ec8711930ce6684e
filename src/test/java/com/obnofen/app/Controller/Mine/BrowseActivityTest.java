/*
 * Tests BrowseActivity, the list of browsed activities that the history screen's right button
 * opens. browsed adds an activity to the stub server and a history entry for the test user. That
 * lets the tests control each row's category and link, and the number of rows. Tapping a row
 * routes by category and link: to the activity details, to a web view, to nothing, or to a link
 * with the user GUID appended. The last test covers paging as the list is scrolled to the end, and
 * a refresh that starts over.
 */
package com.obnofen.app.Controller.Mine;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnofen.app.Controller.Activity.LSYActivityDetailsActivity;
import com.obnofen.app.R;
import com.obnofen.app.ServerTest;
import com.obnofen.app.view_utils.LoadListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
import static com.obnofen.app.Fragement.MyNotificationFragementTest.tapRow;
import static com.obnofen.app.Fragement.MyNotificationFragementTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowseActivityTest extends ServerTest {

    /** Adds a browsed activity (a copy of 201) with the given category and link. */
    private void browsed(String id, String category, String turnHref) {
        // A deep copy keeps later property changes off the stored activity 201.
        JsonObject a = server.list("activities").get(0).getAsJsonObject().deepCopy();
        a.addProperty("ID", id);
        a.addProperty("Title", "活动" + id);
        a.addProperty("CategoryID", category);
        a.addProperty("TurnHref", turnHref);
        server.list("activities").add(a);
        // The history entry ties the activity to GUID, so it shows up for the logged-in user.
        JsonObject ref = new JsonObject();
        ref.addProperty("OwnerGuid", GUID);
        ref.addProperty("Kind", "activity");
        ref.addProperty("ID", id);
        server.list("history").add(ref);
    }

    /**
     * Returns only after the list holds exactly the expected number of rows.
     */
    private BrowseActivity open(Intent i, int rows) {
        BrowseActivity b = Robolectric.buildActivity(BrowseActivity.class, i).setup().get();
        ListView l = b.findViewById(R.id.listView);
        waitFor(() -> l.getAdapter().getCount() == rows);
        return b;
    }

    @Test
    public void historyButtonOpensBrowsedActivitiesRoutedByCategory() {
        login();
        // The four entries cover different category and link pairs, so each routing branch is
        // reached by a tap below.
        browsed("205", "4", "201");
        browsed("206", "5", "http://www.newsapp.example/Second/ad.html");
        browsed("207", "0", "");
        browsed("208", "3", "http://www.newsapp.example/Second/activity.html?id=204");
        HistoryActivity h = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        h.findViewById(R.id.nav_right).performClick();
        Intent i = shadowOf(h).getNextStartedActivity();
        assertEquals(BrowseActivity.class.getName(), i.getComponent().getClassName());
        // Six rows are expected for the user with these four entries added.
        BrowseActivity b = open(i, 6);
        ListView l = b.findViewById(R.id.listView);
        assertTrue(texts(l).contains("运河徒步|"));

        i = tapRow(b, l, 0);
        assertEquals(LSYActivityDetailsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("202", i.getStringExtra("act_id"));
        // Row 2 is expected to open details for 201, the activity named by the category-4 entry's
        // TurnHref.
        assertEquals("201", tapRow(b, l, 2).getStringExtra("act_id"));
        i = tapRow(b, l, 3);
        assertEquals(LSYWebViewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("http://www.newsapp.example/Second/ad.html", i.getStringExtra("url"));
        // Row 4 is expected to start no screen at all.
        assertNull(tapRow(b, l, 4));
        // The link is opened with the user's GUID appended as a query parameter.
        assertEquals("http://www.newsapp.example/Second/activity.html?id=204&userGuid=" + GUID, tapRow(b, l, 5).getStringExtra("url"));
    }

    @Test
    public void anActivityOpenedInItsDetailsShowsFirstInBrowsedActivities() {
        login();
        Intent d = new Intent().putExtra("act_id", "201");
        LSYActivityDetailsActivity details = Robolectric.buildActivity(LSYActivityDetailsActivity.class, d).setup().get();
        waitFor(() -> ((TextView) details.findViewById(R.id.titleTxt)).getText().toString().equals("亲子手工课"));
        BrowseActivity b = open(new Intent(), 3);
        assertEquals("201", tapRow(b, b.findViewById(R.id.listView), 0).getStringExtra("act_id"));
    }

    @Test
    public void loadMoreAddsNextPageUntilEndAndRefreshStartsOver() {
        login();
        // Eleven more entries give a history long enough for a second page.
        for (int n = 0; n < 11; n++) browsed("3" + n, "1", "");
        // The first page holds ten rows.
        BrowseActivity b = open(new Intent(), 10);
        LoadListView l = b.findViewById(R.id.listView);
        // Selecting the last loaded row and then reporting an idle scroll state is what makes
        // LoadListView ask for the next page.
        l.setSelection(9);
        waitFor(() -> l.getLastVisiblePosition() == 9);
        l.onScrollStateChanged(l, SCROLL_STATE_IDLE);
        // Three more rows arrive, making 13 in all.
        waitFor(() -> l.getAdapter().getCount() == 13);
        l.setSelection(12);
        waitFor(() -> l.getLastVisiblePosition() == 12);
        l.onScrollStateChanged(l, SCROLL_STATE_IDLE);
        // A scroll past the end asks again, and the server's empty page shows the no-more-data
        // toast while the count stays at 13.
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(13, l.getAdapter().getCount());
        // A refresh drops the extra pages and goes back to the first ten rows.
        b.onRefresh();
        waitFor(() -> l.getAdapter().getCount() == 10);
        assertTrue(texts(l).contains("运河徒步|"));
    }
}
