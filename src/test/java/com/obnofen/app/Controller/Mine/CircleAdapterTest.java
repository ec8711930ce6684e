/*
 * Checks the circle rows used in CircleMoreActivity and SearchNewCircleActivity. Each row shows a
 * title, a post and member count line, and an add button. row turns a rendered row into "title
 * content", adding " +" when the add button is visible. tap clicks a row, asserts that
 * CircleHomeActivity opened and returns the Circle_ID it was given. The tests cover switching
 * category, searching, and an empty result where the server's message is shown and the list is
 * cleared.
 */
package com.obnofen.app.Controller.Mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obnofen.app.Controller.Circle.CircleHomeActivity;
import com.obnofen.app.Controller.Circle.CircleMoreActivity;
import com.obnofen.app.Controller.Circle.SearchNewCircleActivity;
import com.obnofen.app.R;
import com.obnofen.app.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CircleAdapterTest extends ServerTest {

    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // The expected strings end without " +", so the add button is expected to be hidden in
        // these rows.
        return ((TextView) row.findViewById(R.id.title)).getText() + " " + ((TextView) row.findViewById(R.id.content)).getText()
                + (row.findViewById(R.id.add).getVisibility() == View.GONE ? "" : " +");
    }

    private static String tap(Activity activity, ListView list, int position) {
        // The view argument is null; only position and ID are passed to the listener.
        list.performItemClick(null, position, position);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CircleHomeActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("Circle_ID");
    }

    @Test
    public void categoryCirclesShowPostsAndMembersAndOpenTheCircle() {
        CircleMoreActivity activity = Robolectric.buildActivity(CircleMoreActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        ListView cates = activity.findViewById(R.id.cateView);
        waitFor(() -> list.getCount() == 1);
        assertEquals("通州吃货 帖子：2\t成员：121", row(list, 0));
        // Category position 1 is expected to list two circles, replacing the single one from the
        // first category.
        cates.performItemClick(null, 1, 1);
        waitFor(() -> list.getCount() == 2);
        assertEquals("摄影爱好者 帖子：2\t成员：80", row(list, 0));
        assertEquals("跑步团 帖子：1\t成员：45", row(list, 1));
        assertEquals("403", tap(activity, list, 1));
    }

    @Test
    public void searchShowsMatchingCirclesOrTheServerMessageOverAnEmptyList() {
        SearchNewCircleActivity activity = Robolectric.buildActivity(SearchNewCircleActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        ((EditText) activity.findViewById(R.id.searchEdit)).setText("运河");
        // The right button of the nav bar starts the search for the typed word.
        activity.findViewById(R.id.nav_right).performClick();
        waitFor(() -> list.getCount() == 1);
        assertEquals("摄影爱好者 帖子：2\t成员：80", row(list, 0));
        assertEquals("402", tap(activity, list, 0));
        ((EditText) activity.findViewById(R.id.searchEdit)).setText("没有这个圈");
        activity.findViewById(R.id.nav_right).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        // A search with no match is expected to empty the list as well as show the toast.
        assertEquals(0, list.getCount());
    }
}
