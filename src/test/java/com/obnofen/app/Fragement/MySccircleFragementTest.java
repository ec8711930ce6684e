/*
 * Robolectric tests for the collection and history screens, using list and texts from
 * MyNotificationFragementTest and always logged in as GUID. The collection test checks the news
 * and circle tabs and where their rows lead. The history test adds two news references to the
 * server's history list before building the screen, then checks each row's url and whether it
 * carries backtop.
 */
package com.obnofen.app.Fragement;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.obnofen.app.Controller.Mine.CollectionActivity;
import com.obnofen.app.Controller.Mine.HistoryActivity;
import com.obnofen.app.Controller.News.LSYNewsDetailsActivity;
import com.obnofen.app.Controller.WebCurrencyActivity;
import com.obnofen.app.R;
import com.obnofen.app.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.obnofen.app.Fragement.MyNotificationFragementTest.list;
import static com.obnofen.app.Fragement.MyNotificationFragementTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MySccircleFragementTest extends ServerTest {
    /**
     * Prefix of a news detail url; tests append the id, then "&userGuid=" and GUID.
     */
    private static final String NEWS = "http://www.news-portal.example/Second/news.html?id=";

    private static Intent tap(ListView l, int i) {
        l.getAdapter().getView(i, null, l).performClick();
        // Reads the intent from the application's shadow, so no activity reference is needed here.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void collectionTabsListCollectedNewsAndCirclesAndRouteRows() {
        login();
        CollectionActivity a = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        assertEquals("新闻", tabs.getTabAt(0).getText());
        assertEquals("圈子", tabs.getTabAt(1).getText());
        ListView news = list(a, "0", 2);
        assertTrue(texts(news).contains("通州新地铁站今日开通|"));
        assertTrue(texts(news).contains("社区开展垃圾分类宣传|"));
        Intent i = tap(news, 0);
        assertEquals(LSYNewsDetailsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(NEWS + "101&userGuid=" + GUID, i.getStringExtra("url"));
        assertEquals("通州新地铁站今日开通", i.getStringExtra("title"));

        // The collected-circles page has tags "*1" and one row, which opens a WebCurrencyActivity
        // with the circle's url.
        i = tap(list(a, "*1", 1), 0);
        assertEquals(WebCurrencyActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("http://www.news-portal.example/Second/group.html?id=502&userGuid=" + GUID, i.getStringExtra("url"));
    }

    @Test
    public void historyListsBrowsedNewsRoutedByTurnType() {
        login();
        // Seeded before the activity is built, because its first request reads this list; each
        // entry has the OwnerGuid, Kind and ID fields.
        for (String id : new String[]{"104", "107"}) {
            JsonObject ref = new JsonObject();
            ref.addProperty("OwnerGuid", GUID);
            ref.addProperty("Kind", "news");
            ref.addProperty("ID", id);
            server.list("history").add(ref);
        }
        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView l = list(a, "1", 4);
        assertTrue(texts(l).contains("运河公园花海进入最佳观赏期|"));
        assertEquals(NEWS + "105&userGuid=" + GUID, tap(l, 1).getStringExtra("url"));
        Intent i = tap(l, 2);
        assertEquals(NEWS + "104&userGuid=" + GUID, i.getStringExtra("url"));
        // Row 2 carries backtop true, while row 3, the shop link, has no backtop extra at all.
        assertTrue(i.getBooleanExtra("backtop", false));
        i = tap(l, 3);
        assertEquals("http://www.newsapp.example/Second/shopInfo.html?id=301", i.getStringExtra("url"));
        assertFalse(i.hasExtra("backtop"));
    }
}
