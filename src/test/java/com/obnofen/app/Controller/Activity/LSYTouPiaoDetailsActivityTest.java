/*
 * Tests the vote entries screen reached from an activity's details. fromDetails, also used by
 * MapActivityTest, opens the details for an id, waits for its title, taps the given view, and
 * returns the intent that the tap started. The test adds a copy of the first vote under activity
 * 201 and checks that activity 203's grid shows only its own four entries.
 */
package com.obnofen.app.Controller.Activity;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obnofen.app.R;
import com.obnofen.app.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.obnofen.app.Fragement.MyNotificationFragementTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LSYTouPiaoDetailsActivityTest extends ServerTest {

    /** Opens the activity's details, waits for them, taps the view (an id of that screen); returns what it started. */
    static Intent fromDetails(String actId, int viewId) {
        LSYActivityDetailsActivity d = Robolectric.buildActivity(LSYActivityDetailsActivity.class,
                new Intent().putExtra("act_id", actId)).setup().get();
        TextView title = d.findViewById(R.id.titleTxt);
        // Waiting for a non-empty title ensures the tap acts on loaded details rather than the
        // empty layout.
        waitFor(() -> title.getText().length() > 0);
        d.findViewById(viewId).performClick();
        // The intent is only recorded, and the caller builds the target activity from it; the
        // result is null if the tap started nothing.
        return shadowOf(d).getNextStartedActivity();
    }

    private GridView open(String actId) {
        Intent i = fromDetails(actId, R.id.baomingTxt);
        assertEquals(LSYTouPiaoDetailsActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(LSYTouPiaoDetailsActivity.class, i).setup().get().findViewById(R.id.gridview);
    }

    @Test
    public void voteActivityShowsItsEntriesInGrid() {
        // deepCopy leaves the original vote row untouched, and the copy under another activity
        // must not appear in 203's grid.
        JsonObject other = server.list("votes").get(0).getAsJsonObject().deepCopy();
        other.addProperty("ActivityID", "201");
        other.addProperty("Title", "别的活动");
        server.list("votes").add(other);
        GridView grid = open("203");
        waitFor(() -> grid.getChildCount() == 4);
        // The expected entries run from most to fewest votes: 77, 56, 42, 13.
        assertEquals("果果|77票|小米粒|56票|豆豆|42票|乐乐|13票|", texts(grid));
    }
}
