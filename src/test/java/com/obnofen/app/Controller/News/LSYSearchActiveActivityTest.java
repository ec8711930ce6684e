/*
 * A single Robolectric test types "通州" into LSYSearchActiveActivity, taps the search button and
 * waits for the server's two matching activities to fill the list. Tapping each row then shows
 * that results open different screens. The first row opens LSYWebViewActivity with an
 * activity.html URL, and the second opens LSYActivityDetailsActivity with its id as act_id.
 */
package com.obnofen.app.Controller.News;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.obnofen.app.Bean.LSYActivity;
import com.obnofen.app.Controller.Activity.LSYActivityDetailsActivity;
import com.obnofen.app.Controller.Mine.LSYWebViewActivity;
import com.obnofen.app.R;
import com.obnofen.app.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LSYSearchActiveActivityTest extends ServerTest {

    @Test
    public void searchShowsMatchingActivitiesAndRoutesByCategory() {
        LSYSearchActiveActivity a = Robolectric.buildActivity(LSYSearchActiveActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.editText)).setText("通州");
        a.findViewById(R.id.right).performClick();
        ListView list = (ListView) a.findViewById(R.id.listView);
        // Results arrive asynchronously from the server, so the test polls until both rows are
        // present.
        waitFor(() -> list.getCount() == 2);
        assertEquals("社区义诊", ((LSYActivity) list.getItemAtPosition(0)).getTitle());
        assertEquals("亲子手工课", ((LSYActivity) list.getItemAtPosition(1)).getTitle());
        list.performItemClick(null, 0, 0);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(LSYWebViewActivity.class.getName(), i.getComponent().getClassName());
        // This test never logs in, so the userGuid parameter in the built URL is empty.
        assertEquals("http://www.newsapp.example/Second/activity.html?id=204&userGuid=", i.getStringExtra("url"));
        list.performItemClick(null, 1, 1);
        i = shadowOf(a).getNextStartedActivity();
        assertEquals(LSYActivityDetailsActivity.class.getName(), i.getComponent().getClassName());
        // The second row routes by its id, 201, rather than by a URL.
        assertEquals("201", i.getStringExtra("act_id"));
    }
}
