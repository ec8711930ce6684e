/*
 * Robolectric tests of LSYSearchNewsActivity against the ServerTest server. One test starts a
 * search with the right-hand button, opens the single match and then checks that loading more
 * pages ends with a toast. The other test starts searches with the Enter key and checks the empty
 * view. Results always arrive asynchronously, so each check on the list or toast waits with
 * waitFor.
 */
package com.obnofen.app.Controller.News;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.obnofen.app.Bean.News;
import com.obnofen.app.R;
import com.obnofen.app.ServerTest;
import com.obnofen.app.view_utils.LoadListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LSYSearchNewsActivityTest extends ServerTest {

    @Test
    public void searchShowsMatchesOpensTappedOneAndEndsPaging() {
        LSYSearchNewsActivity a = Robolectric.buildActivity(LSYSearchNewsActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.editText)).setText("地铁");
        a.findViewById(R.id.right).performClick();
        LoadListView list = (LoadListView) a.findViewById(R.id.listView);
        waitFor(() -> list.getCount() == 1);
        assertEquals("通州新地铁站今日开通", ((News) list.getItemAtPosition(0)).getTitle());
        // The tap goes to a row view built from the adapter, not to the list's item-click path.
        // That row's click opens the news detail screen.
        list.getAdapter().getView(0, null, list).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(LSYNewsDetailsActivity.class.getName(), i.getComponent().getClassName());
        // No login happens in this test, so userGuid is empty in the detail URL.
        assertEquals("http://www.news-app.example/Second/news.html?id=101&userGuid=", i.getStringExtra("url"));
        // Reporting an idle scroll state asks the list for the next page; with only one match, the
        // server returns nothing more.
        list.onScrollStateChanged(list, ListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        // After the paging attempt the list still holds only the single match.
        assertEquals(1, list.getCount());
    }

    @Test
    public void noMatchShowsEmptyViewAndNextSearchHidesIt() {
        LSYSearchNewsActivity a = Robolectric.buildActivity(LSYSearchNewsActivity.class).setup().get();
        EditText edit = (EditText) a.findViewById(R.id.editText);
        View empty = a.findViewById(R.id.empty);
        edit.setText("火星");
        // Pressing Enter in the field starts the search, just as the button does in the other
        // test.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        edit.setText("社区");
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Checked without waiting: a new search hides the empty view at once, before its results
        // arrive.
        assertEquals(View.GONE, empty.getVisibility());
        ListView list = (ListView) a.findViewById(R.id.listView);
        waitFor(() -> list.getCount() == 1);
        assertEquals("社区开展垃圾分类宣传", ((News) list.getItemAtPosition(0)).getTitle());
    }
}
